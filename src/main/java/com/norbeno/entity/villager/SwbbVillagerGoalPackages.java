/*
 * Builds the brain behavior lists that SwbbVillagerEntity villagers run in their core, idle and
 * meet activities, each entry pairing a leading integer with a class_7893 behavior. Which list a
 * villager gets depends on its NpcRole: visitors and bounties get a short fixed core list,
 * unassigned villagers fall back to class_4129's idle package, and other roles get settlement
 * stroll and socialize behaviors. The vanilla core package from class_4129 is passed through
 * replacePanicTrigger, so its class_4113 entry becomes a SwbbVillagerPanicTrigger that
 * SwbbVillagerEntity can switch off. idle and meet share the look group built by fullLookBehavior
 * and both end with the same integer 99 entry.
 */
package com.norbeno.entity.villager;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.entity.npc.SettlementStroll;
import com.norbeno.entity.npc.SocializeWithSettlementNpc;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_3852;
import net.minecraft.class_4101;
import net.minecraft.class_4107;
import net.minecraft.class_4108;
import net.minecraft.class_4109;
import net.minecraft.class_4110;
import net.minecraft.class_4112;
import net.minecraft.class_4113;
import net.minecraft.class_4116;
import net.minecraft.class_4118;
import net.minecraft.class_4119;
import net.minecraft.class_4120;
import net.minecraft.class_4122;
import net.minecraft.class_4125;
import net.minecraft.class_4127;
import net.minecraft.class_4129;
import net.minecraft.class_4130;
import net.minecraft.class_4140;
import net.minecraft.class_4214;
import net.minecraft.class_7893;

public final class SwbbVillagerGoalPackages {
    private SwbbVillagerGoalPackages() {
    }

    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> core(SwbbVillagerEntity villager, class_3852 profession, float speed) {
        NpcRole role = villager.npcRole();
        // Only these two roles bypass the vanilla core list; every other role, UNASSIGNED
        // included, reaches method_19020 below.
        if (role == NpcRole.VISITOR || role == NpcRole.BOUNTY) {
            // Visitors and bounties skip the vanilla core package and keep a light panic/look loop.
            return ImmutableList.of(
                    Pair.of(0, new class_4125(0.8F)),
                    Pair.of(0, class_4107.method_46964()),
                    Pair.of(0, new class_4110(45, 90)),
                    Pair.of(0, new SwbbVillagerPanicTrigger()),
                    Pair.of(0, class_4214.method_47204()),
                    Pair.of(1, new class_4112()),
                    Pair.of(3, new class_4108(speed))
            );
        }

        // Other roles keep the vanilla core package for their profession and speed, changed only
        // by the panic replacement.
        ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> vanillaCore = class_4129.method_19020(profession, speed);
        return replacePanicTrigger(vanillaCore);
    }

    private static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> replacePanicTrigger(ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> vanillaCore) {
        ImmutableList.Builder<Pair<Integer, ? extends class_7893<? super class_1646>>> builder = ImmutableList.builder();
        // Entry order and each leading integer are kept. Behaviors that are instances of
        // class_4113 are swapped for a new SwbbVillagerPanicTrigger, and all other entries are
        // reused as they are. Because SwbbVillagerPanicTrigger itself extends class_4113, one
        // already in the list would also be replaced by a fresh instance.
        for (Pair<Integer, ? extends class_7893<? super class_1646>> entry : vanillaCore) {
            if (entry.getSecond() instanceof class_4113) {
                builder.add(Pair.of(entry.getFirst(), new SwbbVillagerPanicTrigger()));
            } else {
                builder.add(entry);
            }
        }
        return builder.build();
    }

    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> idle(SwbbVillagerEntity villager, class_3852 profession, float speed) {
        // Only UNASSIGNED uses the class_4129 list; VISITOR and BOUNTY skip the vanilla core but
        // still get the settlement idle list below.
        if (villager.npcRole() == NpcRole.UNASSIGNED) {
            // Unassigned villagers use the vanilla idle package.
            return class_4129.method_19024(profession, speed);
        }

        // Inside class_4118 the pairs are written behavior first and integer second, the reverse
        // of the outer integer-then-behavior pairs, so the two orders must not be swapped when
        // editing.
        return ImmutableList.of(
                // Settlement NPCs get a light social/stroll loop.
                Pair.of(2, new class_4118(ImmutableList.of(
                        Pair.of(SocializeWithSettlementNpc.create(10, speed, 2), 4),
                        Pair.of(SettlementStroll.create(speed, 30), 5),
                        Pair.of(class_4120.method_47104(speed, 2), 1),
                        Pair.of(new class_4101(30, 70), 2)
                ))),
                Pair.of(3, class_4109.method_47082(class_1299.field_6097, 4)),
                Pair.of(3, new class_4130(400, 1600)),
                fullLookBehavior(),
                Pair.of(99, class_4127.method_47184())
        );
    }

    /**
     * meet takes no villager or profession, so it is the same for every role; its first entry is
     * given class_4140.field_18440, the same value the class_4116 entry inside the group receives.
     */
    public static ImmutableList<Pair<Integer, ? extends class_7893<? super class_1646>>> meet(float speed) {
        return ImmutableList.of(
                Pair.of(2, class_4122.method_47102(class_4140.field_18440, speed, 6, 100, 400)),
                Pair.of(3, new class_4118(ImmutableList.of(
                        Pair.of(SocializeWithSettlementNpc.create(12, speed, 2), 5),
                        Pair.of(class_4116.method_47153(class_4140.field_18440, 0.4F, 12), 3),
                        Pair.of(new class_4101(30, 60), 1)
                ))),
                Pair.of(3, class_4109.method_47082(class_1299.field_6097, 4)),
                Pair.of(3, new class_4130(400, 1600)),
                fullLookBehavior(),
                Pair.of(99, class_4127.method_47184())
        );
    }

    /**
     * Builds a new class_4118 on every call, so idle and meet each hold their own instance at
     * integer 5; the two method_47061 entries share the 8.0 range, with class_1311.field_6294
     * given 3 and field_6302 given 1.
     */
    private static Pair<Integer, class_7893<class_1309>> fullLookBehavior() {
        return Pair.of(5, new class_4118(ImmutableList.of(
                Pair.of(class_4119.method_47057(class_1299.field_6097, 8.0F), 3),
                Pair.of(class_4119.method_47061(class_1311.field_6294, 8.0F), 3),
                Pair.of(class_4119.method_47061(class_1311.field_6302, 8.0F), 1),
                Pair.of(new class_4101(30, 60), 3)
        )));
    }
}
