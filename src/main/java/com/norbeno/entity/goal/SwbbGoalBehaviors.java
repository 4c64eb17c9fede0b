/*
 * Static installers that add goals to two goal sets per mob: one for behaviour and one for
 * targeting, each entry keyed by the integer priority passed to method_6277. The baselines are
 * meant to be combined with the targeting installers. installVehicleBaseline calls
 * installMonsterHunter itself. installNeutralAnger, installHostileToEverything and
 * installMonsterHunter add only to the target set, at priority 2 or 3, and never touch their goals
 * argument. The sentient and droid baselines first call installSlidingDoorUse, which adds a door
 * goal at priority 1 only when the mob's navigation is a class_1409.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.base.SwbbDroidEntity;
import com.norbeno.entity.base.SwbbGroundVehicleEntity;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.entity.npc.SettlementNpc;

import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1338;
import net.minecraft.class_1347;
import net.minecraft.class_1355;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1379;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1409;
import net.minecraft.class_1531;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_5354;
import net.minecraft.class_5398;

public final class SwbbGoalBehaviors {
    /**
     * The private constructor leaves the class as a holder of static methods only.
     */
    private SwbbGoalBehaviors() {}

    public static void installSentientBaseline(class_1314 mob, class_1355 goals, class_1355 targets) {
        installSlidingDoorUse(mob, goals);
        goals.method_6277(0, new class_1347(mob));
        goals.method_6277(2, new class_1366(mob, 1.0, false));
        goals.method_6277(5, new class_1379(mob, 0.8));
        goals.method_6277(6, new class_1361(mob, class_1657.class, 8.0F));
        goals.method_6277(7, new class_1376(mob));
        targets.method_6277(1, new class_1399(mob).method_6318());
    }

    public static void installDroidBaseline(class_1314 mob, class_1355 goals, class_1355 targets) {
        installSlidingDoorUse(mob, goals);
        goals.method_6277(0, new class_1347(mob));
        goals.method_6277(1, new class_1338<>(mob, class_1588.class, 8.0F, 1.0, 1.25));
        // SettlementStrollGoal needs the SwbbDroidEntity type, so a non-droid mob passed here gets
        // only the generic stroll at priority 6.
        if (mob instanceof SwbbDroidEntity droid) {
            goals.method_6277(5, new SettlementStrollGoal(droid));
        }
        goals.method_6277(6, new class_1379(mob, 0.7) {
            @Override
            public boolean method_6264() {
                // The anonymous subclass narrows the start check: a SettlementNpc may start it
                // only while its role is NpcRole.UNASSIGNED, and any other mob falls through to
                // the parent's check alone.
                return (!(field_6566 instanceof SettlementNpc settlementNpc)
                        || settlementNpc.settlementState().role() == NpcRole.UNASSIGNED) && super.method_6264();
            }
        });
        goals.method_6277(7, new class_1361(mob, class_1657.class, 6.0F));
        goals.method_6277(8, new class_1376(mob));
    }

    public static void installSlidingDoorUse(class_1314 mob, class_1355 goals) {
        // Door use is added only for class_1409 navigation, matching UseSlidingDoorGoal's
        // constructor, which throws for any other kind. method_6363(true) is set on that same
        // navigation before the goal is added.
        if (mob.method_5942() instanceof class_1409 navigation) {
            navigation.method_6363(true);
            // Priority 1 is shared with the class_1338 goal that installDroidBaseline adds at 1.
            goals.method_6277(1, new UseSlidingDoorGoal(mob));
        }
    }

    public static <T extends class_1314 & class_5354> void installNeutralAnger(
            T mob,
            class_1355 goals,
            class_1355 targets) {
        // The method reference mob::method_29515 is the predicate that decides which class_1657
        // candidates are taken, so the mob's own class_5354 logic controls who is targeted.
        targets.method_6277(2, new class_1400<>(mob, class_1657.class, 10, true, false, mob::method_29515));
        targets.method_6277(3, new class_5398<>(mob, true));
    }

    public static void installHostileToEverything(class_1314 mob, class_1355 goals, class_1355 targets) {
        targets.method_6277(2, new class_1400<>(
                mob,
                class_1309.class,
                10,
                true,
                false,
                candidate -> !(candidate instanceof class_1531)));
    }

    public static void installMonsterHunter(class_1314 mob, class_1355 goals, class_1355 targets) {
        targets.method_6277(2, new class_1400<>(mob, class_1588.class, true));
    }

    public static void installVehicleBaseline(SwbbGroundVehicleEntity vehicle, class_1355 goals, class_1355 targets) {
        goals.method_6277(0, new class_1347(vehicle));
        goals.method_6277(2, new class_1366(vehicle, 0.9, false));
        goals.method_6277(4, new class_1379(vehicle, 0.55, 80) {
            @Override
            public boolean method_6264() {
                // Patrolling needs the vehicle's patrol flag and an empty method_5685 result. Both
                // are checked before the parent, so the parent's check is skipped while either
                // fails.
                return vehicle.isPatrolEnabled() && vehicle.method_5685().isEmpty() && super.method_6264();
            }
        });
        goals.method_6277(5, new class_1376(vehicle));
        targets.method_6277(1, new class_1399(vehicle));
        // This adds the class_1588 target goal at target priority 2, below the class_1399 goal at
        // 1.
        installMonsterHunter(vehicle, goals, targets);
    }
}
