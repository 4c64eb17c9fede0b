/*
 * Defines a tameable mount that seats up to three riders and turns the jump input into a timed
 * straight-line charge. The charge state is kept in two synced values: a tick counter and a locked
 * yaw. method_45343 sets both values and the launch velocity. The per-tick method_5773 counts the
 * timer down and, on the server, hits whatever the charge touches; finishCharge resets everything.
 * While the counter is positive, the rotation, input and speed overrides hold the ridden movement
 * to the stored heading at double speed.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.animation.ChargeHeadPose;
import com.norbeno.entity.goal.ProtectBanthaBabyGoal;
import com.norbeno.space.SpaceDimensions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1341;
import net.minecraft.class_1347;
import net.minecraft.class_1353;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1391;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1429;
import net.minecraft.class_1492;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Rideable bantha that can carry several passengers. The mount's jump input
 * starts a straight-line charge that knocks aside and damages what it hits.
 */
public final class BanthaEntity extends class_1492 implements ChargeHeadPose {
    public static final double MAX_HEALTH = 80.0D;
    public static final double WALK_SPEED = 0.16D;
    public static final double ATTACK_DAMAGE = 8.0D;
    public static final int MAX_PASSENGERS = 3;

    /**
     * A charge lasts MIN_CHARGE_TICKS plus up to EXTRA_CHARGE_TICKS scaled by jump power, so
     * between 21 and 40 ticks.
     */
    private static final int MIN_CHARGE_TICKS = 20;
    private static final int EXTRA_CHARGE_TICKS = 20;
    private static final float CHARGE_SPEED_MULTIPLIER = 2.0F;
    private static final float CHARGE_DAMAGE = 1.0F;
    private static final float CHARGE_HEAD_PITCH = 45.0F;

    /**
     * A positive value means a charge is running, and it counts the remaining ticks; zero means
     * idle.
     */
    private static final class_2940<Integer> CHARGE_TICKS =
            class_2945.method_12791(BanthaEntity.class, class_2943.field_13327);
    /**
     * Yaw in degrees captured when the charge starts; chargeForward and the rotation override both
     * read it.
     */
    private static final class_2940<Float> CHARGE_YAW =
            class_2945.method_12791(BanthaEntity.class, class_2943.field_13320);

    // 3 seats on Banthas.
    private static final List<class_243> SEATS = List.of(
            new class_243( 0.0, 1.5,  -0.0625),
            new class_243( 0.0, 1.5,  0.625),
            new class_243( 0.0, 1.5, 1.4375)
    );

    /** Per-charge dedup so each target can only be charge-hit once. */
    private final Set<UUID> chargeHits = new HashSet<>();

    public BanthaEntity(class_1299<? extends BanthaEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public float method_49476() {
        return 1.0F;
    }

    public static class_5132.class_5133 createAttributes() {
        return method_26898()
                .method_26868(class_5134.field_23716, MAX_HEALTH)
                .method_26868(class_5134.field_23719, WALK_SPEED)
                .method_26868(class_5134.field_23721, ATTACK_DAMAGE)
                .method_26868(class_5134.field_23717, 24.0D);
    }

    /**
     * Left empty, so this method does no work for banthas.
     */
    @Override
    protected void method_6001(class_5819 random) {}

    @Override
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(2, new class_1341(this, 0.8D, BanthaEntity.class));
        field_6201.method_6277(3, new class_1366(this, 1.0D, true));
        field_6201.method_6277(4, new class_1391(this, 0.9D, class_1856.method_8091(class_1802.field_17528), false));
        field_6201.method_6277(5, new class_1353(this, 0.9D));
        field_6201.method_6277(6, new class_1394(this, 0.65D));
        field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F));
        field_6201.method_6277(8, new class_1376(this));
        // Retaliation goal that a baby never starts and that never calls baby banthas in as
        // helpers.
        field_6185.method_6277(1, new class_1399(this) {
            @Override
            public boolean method_6264() {
                return !BanthaEntity.this.method_6109() && super.method_6264();
            }

            @Override
            protected void method_6319(class_1308 ally, class_1309 attacker) {
                if (!(ally instanceof BanthaEntity otherBantha && otherBantha.method_6109())) {
                    super.method_6319(ally, attacker);
                }
            }
        }.method_6318(new Class[0]));
        field_6185.method_6277(2, new ProtectBanthaBabyGoal(this));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Both charge values start idle: no ticks left and yaw 0.
        builder.method_56912(CHARGE_TICKS, 0);
        builder.method_56912(CHARGE_YAW, 0.0F);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        int chargeTicks = field_6011.method_12789(CHARGE_TICKS);
        if (chargeTicks > 0) {
            // A charge continues only while a player controls the mount; any other controller ends
            // it at once.
            if (method_5642() instanceof class_1657) {
                if (!method_37908().field_9236) damageChargeContacts();
                // At 1 the charge ends instead of dropping to 0, so finishCharge also clears the
                // hit set and horizontal speed.
                if (chargeTicks == 1) finishCharge();
                else field_6011.method_12778(CHARGE_TICKS, chargeTicks - 1);
            } else {
                finishCharge();
            }
        }
    }

    /**
     * Resets the counter and the hit set, and zeroes horizontal velocity while keeping the
     * vertical part so a falling bantha keeps falling.
     */
    private void finishCharge() {
        field_6011.method_12778(CHARGE_TICKS, 0);
        chargeHits.clear();
        class_243 movement = method_18798();
        method_18800(0.0D, movement.field_1351, 0.0D);
    }

    @Override
    protected void method_5793(class_1297 passenger) {
        // Captured before super runs, because once the rider is removed the controlling passenger
        // may no longer be this one.
        boolean controllingPassenger = passenger == method_5642();
        super.method_5793(passenger);
        if (controllingPassenger && isCharging()) finishCharge();
    }

    private void damageChargeContacts() {
        // Hits need real speed: squared speed below 0.04 (about 0.2 per tick) does no damage, so a
        // charge stalled against a wall harms nothing.
        if (method_18798().method_37268() < 0.04D) return;

        // Only the first passenger counts as rider here, and the player-only step at the end uses
        // it.
        class_1309 rider = method_31483() instanceof class_1309 living ? living : null;
        for (class_1309 target : method_37908().method_8390(
                class_1309.class,
                method_5829().method_1009(0.65D, 0.25D, 0.65D),
                this::canHitWhileCharging)) {
            // add returns false for an id already seen, so each target is processed at most once
            // per charge. The id stays recorded even if the damage below is refused, so that
            // target is not retried.
            if (!chargeHits.add(target.method_5667())) continue;
            // If the damage is refused, the target gets no knockback either, and it stays recorded
            // as hit.
            if (!target.method_5643(method_48923().method_48812(this), CHARGE_DAMAGE)) continue;

            class_243 forward = chargeForward();
            // Perpendicular to forward in the horizontal plane: forward (x,0,z) becomes (-z,0,x).
            class_243 side = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
            // Dot product of the offset from the bantha onto side, giving which side of the path
            // the target stands on. At yaw 0, forward is (0,0,1) and side is (-1,0,0), so a target
            // 0.5 to the east gives -0.5.
            double lateralOffset = target.method_19538()
                    .method_1020(method_19538())
                    .method_1026(side);
            // Targets within 0.05 of the centre line get a side from the parity of method_5628, so
            // dead-centre hits still split left and right.
            double sideSign = Math.abs(lateralOffset) > 0.05D
                    ? Math.signum(lateralOffset)
                    : ((target.method_5628() & 1) == 0 ? 1.0D : -1.0D);
            // For the east target above, the sign is -1 and the push is (1.1,0,0.3): outward plus
            // a little forward. The 0.65 below adds lift.
            class_243 throwDirection = side.method_1021(1.1D * sideSign)
                    .method_1019(forward.method_1021(0.3D));
            target.method_5762(throwDirection.field_1352, 0.65D, throwDirection.field_1350);
            if (rider instanceof class_1657 player) target.method_29505(player);
        }
    }

    private boolean canHitWhileCharging(class_1309 target) {
        // Excluded targets: the bantha itself, other banthas and its own passengers.
        if (target == this || target instanceof BanthaEntity || method_5626(target)) return false;
        UUID owner = method_6139();
        // The owner recorded by method_6139 is never hit.
        if (owner != null && owner.equals(target.method_5667())) return false;
        // A bantha ridden by a Tusken does not hit Tuskens; with any other rider, Tuskens can be
        // hit.
        return !(method_31483() instanceof TuskenEntity) || !(target instanceof TuskenEntity);
    }

    public boolean isCharging() {
        return field_6011.method_12789(CHARGE_TICKS) > 0;
    }

    @Override
    public boolean isChargeHeadPoseActive() {
        return isCharging();
    }

    @Override
    public float chargeHeadPitchDegrees() {
        return CHARGE_HEAD_PITCH;
    }

    @Override
    protected class_241 method_49489(class_1309 rider) {
        // While charging, the rotation comes from the stored yaw with a zero first component, so
        // turning the view does not steer.
        return isCharging()
                ? new class_241(0.0F, field_6011.method_12789(CHARGE_YAW))
                : super.method_49489(rider);
    }

    @Override
    protected class_243 method_49482(class_1657 player, class_243 movementInput) {
        // A fixed straight-ahead input of (0,0,1) replaces the rider's input, so strafing and
        // reversing are ignored during a charge.
        return isCharging() ? new class_243(0.0D, 0.0D, 1.0D) : super.method_49482(player, movementInput);
    }

    @Override
    protected float method_49485(class_1657 player) {
        // The same doubled speed is used for the launch velocity in method_45343. With the default
        // 0.16 walk speed, a charge moves at 0.32.
        float speed = (float) method_45325(class_5134.field_23719);
        return isCharging() ? speed * CHARGE_SPEED_MULTIPLIER : speed;
    }

    // The mount's jump input starts a charge instead of a jump.

    public void method_6154(int power) {
        // Gated by method_6153, so jump input is ignored while untamed, unsaddled, a baby or
        // already charging.
        if (!method_6153()) return;
        // Maps the 0–100 input to 0.05–1; for example, 50 becomes 0.5 and 0 is raised to 0.05.
        field_6976 = class_3532.method_15363(power / 100.0F, 0.05F, 1.0F);
    }

    @Override
    protected void method_45343(float power, class_243 travelVector) {
        // Guards against a second jump input restarting or extending a running charge.
        if (isCharging()) return;
        float meterPower = class_3532.method_15363(power, 0.05F, 1.0F);
        float yaw = method_5642() instanceof class_1657 player ? player.method_36454() : method_36454();
        // CHARGE_YAW must be set before chargeForward below reads it.
        field_6011.method_12778(CHARGE_YAW, yaw);
        // Example: meterPower 0.5 gives 20 + floor(10) = 30 ticks; full power gives 40.
        field_6011.method_12778(CHARGE_TICKS, MIN_CHARGE_TICKS + class_3532.method_15375(EXTRA_CHARGE_TICKS * meterPower));
        // The mount's rotation is set to the charge yaw so that body, head and heading all agree
        // when the charge begins.
        method_36456(yaw);
        method_5847(yaw);
        method_5636(yaw);

        class_243 forward = chargeForward();
        class_243 movement = method_18798();
        double speed = method_45325(class_5134.field_23719) * CHARGE_SPEED_MULTIPLIER;
        // Launches immediately at charge speed along the heading and keeps the current vertical
        // velocity.
        method_18800(forward.field_1352 * speed, movement.field_1351, forward.field_1350 * speed);
        field_6007 = true;
        // Clears the hit set so targets hit in an earlier charge can be hit again.
        chargeHits.clear();
    }

    private class_243 chargeForward() {
        // Converts degrees to radians. The vector (-sin, 0, cos) gives (0,0,1) at yaw 0 and
        // (-1,0,0) at yaw 90.
        float radians = field_6011.method_12789(CHARGE_YAW) * 0.017453292F;
        return new class_243(-class_3532.method_15374(radians), 0.0D, class_3532.method_15362(radians));
    }

    // Charging needs a tame, saddled adult that is not already charging.
    public boolean method_6153() {
        // The final isCharging check also makes the jump meter unavailable while a charge is
        // running.
        return method_6727() && method_6725() && !method_6109() && !isCharging();
    }

    /**
     * Both are left empty, so these inputs have no effect for this mount.
     */
    public void method_6155(int power) {}

    public void method_6156() {}

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Only an untamed adult holding the taming item can be tamed. Taming is instant: it
        // records the owner, calls method_5971, fully heals and uses up one item.
        if (!method_6727() && !method_6109() && stack.method_31574(class_1802.field_17528)) {
            if (!method_37908().field_9236) {
                method_6752(player);
                this.method_5971();
                method_6025(method_6063());
                stack.method_57008(1, player);
            }
            // Both sides return the same result value from method_29236, but only the server
            // changes state.
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Untamed banthas ignore every other interaction.
        if (!method_6727()) return class_1269.field_5811;

        // Extra riders board here only when someone is already aboard, a seat is free and the hand
        // is empty; a first rider goes through the superclass.
        if (!player.method_21823() && this.method_5782() && this.method_5685().size() < MAX_PASSENGERS && stack.method_7960()) {
            if (!method_37908().field_9236) player.method_5804(this);
            return class_1269.method_29236(method_37908().field_9236);
        }

        return super.method_5992(player, hand);
    }

    @Override
    protected boolean method_5818(class_1297 passenger) {
        // The same three-rider cap is used here as in interaction, so other mounting paths also
        // stop at three. Babies and untamed banthas take no passengers.
        return method_6727() && !method_6109() && passenger instanceof class_1309
                && this.method_5685().size() < MAX_PASSENGERS;
    }

    @Override
    protected void method_5865(class_1297 passenger, class_1297.class_4738 moveFunction) {
        // The seat follows the rider's position in the passenger list: the first passenger, who
        // controls the mount, takes seat 0 at the front.
        int seatIndex = method_5685().indexOf(passenger);
        
        if (seatIndex >= 0 && seatIndex < SEATS.size()) {
            // Rotates the seat offset by the body yaw so seats turn with the bantha; at yaw 0,
            // seat 1 sits 0.625 along +z.
            class_243 seat = SEATS.get(seatIndex)
                    .method_1024(-method_36454() * 0.017453292F);
            moveFunction.accept(passenger,
                    method_23317() + seat.field_1352,
                    method_23318() + seat.field_1351,
                    method_23321() + seat.field_1350);
            return;
        }
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        return stack.method_31574(class_1802.field_17528);
    }

    /**
     * Breeding needs a different bantha, and method_6734 must hold for both.
     */
    @Override
    public boolean method_6474(class_1429 other) {
        return other instanceof BanthaEntity bantha
                && other != this && method_6734() && bantha.method_6734();
    }

    @Override
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 otherParent) {
        // The child is a fresh bantha from the registered type; it is null if creation fails.
        return SwbbEntities.BANTHA.get().method_5883(level);
    }

    @Override
    public int method_5945() {
        return 6;
    }

    public static boolean checkBanthaSpawnRules(
            class_1299<? extends BanthaEntity> type,
            class_5425 level,
            class_3730 spawnType,
            class_2338 pos,
            class_5819 random) {
        // Natural spawns are limited to the Tatooine dimension; other spawn types skip this check.
        if (spawnType == class_3730.field_16459
                && !level.method_8410().method_27983().equals(SpaceDimensions.TATOOINE)) {
            return false;
        }
        class_2338 ground = pos.method_10074();
        // The block below must have a sturdy upward face, and the light reported at the spawn
        // position must be above 8.
        return level.method_8320(ground).method_26206(level, ground, class_2350.field_11036)
                && level.method_22335(pos, 0) > 8;
    }

    @Override
    public class_1924 method_48926() {
        return super.method_37908();
    }
}
