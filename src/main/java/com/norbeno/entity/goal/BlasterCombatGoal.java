/*
 * Drives a blaster-wielding mob each tick: it picks one of three movement modes and then calls
 * tryFire. If the mob holds position, it returns to its anchor. If it was recently hurt, it may
 * take cover. Otherwise it chases, or stops and strafes once in range. tryFire couples a shotDelay
 * countdown with an aimTime counter and an on-target check. AUTO blasters fire bursts sized from
 * the fire delay. Every other mode fires single shots. Both are followed by a randomized recovery
 * delay. shotDelay, burstLeft and the cover fields carry state across ticks, and method_6270
 * resets the per-engagement state.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.animation.BlasterAiming;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterFireMode;
import com.norbeno.item.blaster.BlasterItem;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1603;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

// Server-side combat AI for a mob wielding a blaster. Drives fire-mode
// awareness (auto bursts, single shots that pause), aim discipline (an
// on-target check before every shot and an aim timer before firing),
// randomized recovery, strafing, position holding, and brief cover after
// being hit.
public class BlasterCombatGoal<T extends class_1314 & class_1603> extends class_1352 {
    // A mob only fires while its look direction is within about 20 degrees
    // of the straight line to the target.
    private static final double ON_TARGET_DOT = 0.94;

    private final T mob;
    private final double speedModifier;
    /**
     * Counts consecutive ticks with line of sight, and resets to 0 when sight is lost. Five ticks
     * are needed before strafing or firing.
     */
    private int seeTime;
    /**
     * -1 means not strafing. Otherwise it counts strafing ticks up to 20, where the strafe
     * directions may flip.
     */
    private int strafeTime = -1;
    private boolean strafeClockwise;
    private boolean strafeBackwards;
    /**
     * Ticks left before the next fire attempt. It is decremented by tryFire every tick, including
     * while moving to cover or holding position.
     */
    private int shotDelay;
    /**
     * Shots remaining in the current AUTO burst, refilled by burstSize after the last one.
     */
    private int burstLeft;
    /**
     * Consecutive engaged ticks; firing needs at least 9.
     */
    private int aimTime;

    /**
     * Chosen cover spot, or null when not in cover. coverHold counts the ticks spent there.
     * coverCooldown blocks a new cover attempt until it reaches 0.
     */
    private class_2338 coverPos;
    private int coverHold;
    private int coverCooldown;

    public BlasterCombatGoal(T mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        // Takes both the field_18405 and field_18406 controls, so other goals needing either one
        // cannot run alongside it.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    private boolean hasBlaster() {
        // The held item must be a blaster. A mob implementing FiniteBlasterAmmoMob must also
        // report ammo. Other mobs are treated as never running out.
        return BlasterItem.isBlaster(this.mob.method_6047())
            && (!(this.mob instanceof FiniteBlasterAmmoMob finiteAmmoMob) || finiteAmmoMob.hasBlasterAmmo());
    }

    private BlasterData blaster() {
        return BlasterDataManager.get(this.mob.method_6047());
    }

    @Override
    public boolean method_6264() {
        class_1309 target = this.mob.method_5968();
        return target != null && target.method_5805() && this.hasBlaster();
    }

    @Override
    public boolean method_6266() {
        // Keeps running after the target is lost or dies, for as long as navigation is not idle
        // (method_6357), so a path started here can finish.
        return this.method_6264() || !this.mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        BlasterData data = this.blaster();
        this.burstLeft = this.burstSize(data);
        // The first attempt waits 8 to 15 ticks, since method_43048(8) yields 0 to 7.
        this.shotDelay = 8 + this.mob.method_59922().method_43048(8);
        this.aimTime = 0;
    }

    @Override
    public void method_6270() {
        this.seeTime = 0;
        this.strafeTime = -1;
        this.coverPos = null;
        this.coverHold = 0;
        this.aimTime = 0;
        this.setAiming(false);
        this.mob.method_5942().method_6340();
        this.mob.method_19540(false);
    }

    // Ticks every game tick so aim and fire timing stay exact.
    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        class_1309 target = this.mob.method_5968();
        if (target == null) {
            return;
        }

        BlasterData data = this.blaster();
        // Engagement range is 70% of the blaster range, but never below 8. Range 30 gives 21, and
        // range 10 gives 7, which is raised to 8. Comparisons use squared distances.
        double range = Math.max(8.0D, data.range() * 0.7D);
        double rangeSqr = range * range;
        double distSqr = this.mob.method_5649(target.method_23317(), target.method_23318(), target.method_23321());
        boolean canSee = this.mob.method_5985().method_6369(target);

        if (canSee) {
            this.seeTime++;
        } else {
            this.seeTime = 0;
        }

        if (this.coverCooldown > 0) {
            this.coverCooldown--;
        }

        // While holding position, the mob walks back if it is farther than holdRadius from the
        // anchor, and stands still otherwise. Cover and strafing are cancelled, but it still aims
        // and fires.
        if (this.mob instanceof PositionHoldingMob holder && holder.shouldHoldPosition()) {
            class_2338 anchor = holder.holdPosition();
            if (anchor != null && !this.mob.method_24515().method_19771(anchor, holder.holdRadius())) {
                this.mob.method_5942().method_6337(anchor.method_10263() + 0.5D, anchor.method_10264(), anchor.method_10260() + 0.5D, this.speedModifier);
            } else {
                this.mob.method_5942().method_6340();
            }
            this.coverPos = null;
            this.coverHold = 0;
            this.strafeTime = -1;
            this.mob.method_5988().method_6226(target, 30.0F, 30.0F);
            this.tryFire(target, data, distSqr, rangeSqr, canSee);
            return;
        }

        // While moving to or holding cover, the strafe and chase logic is skipped entirely; the
        // mob only looks and fires.
        if (this.updateCover(target, distSqr, rangeSqr)) {
            this.mob.method_5988().method_6226(target, 30.0F, 30.0F);
            this.tryFire(target, data, distSqr, rangeSqr, canSee);
            return;
        }

        // Stopping to strafe needs both range and 5 ticks of sight. Otherwise the mob paths to the
        // target and strafing is reset to -1.
        boolean inRange = distSqr <= rangeSqr && this.seeTime >= 5;
        if (inRange) {
            this.mob.method_5942().method_6340();
            this.strafeTime++;
        } else {
            this.mob.method_5942().method_6335(target, this.speedModifier);
            this.strafeTime = -1;
        }

        // Every 20 strafing ticks, each direction flips independently with a 30% chance.
        if (this.strafeTime >= 20) {
            if (this.mob.method_59922().method_43057() < 0.3F) {
                this.strafeClockwise = !this.strafeClockwise;
            }
            if (this.mob.method_59922().method_43057() < 0.3F) {
                this.strafeBackwards = !this.strafeBackwards;
            }
            this.strafeTime = 0;
        }

        if (this.strafeTime > -1) {
            // The squared thresholds put the band at half the range and about 87% of it. With
            // range 20, the mob backs off inside 10 blocks and closes in beyond about 17.3.
            if (distSqr > rangeSqr * 0.75D) {
                this.strafeBackwards = false;
            } else if (distSqr < rangeSqr * 0.25D) {
                this.strafeBackwards = true;
            }
            // Strafe values: 0.5 forward or backward, and 0.5 to one side depending on
            // strafeClockwise.
            this.mob.method_5962().method_6243(this.strafeBackwards ? -0.5F : 0.5F, this.strafeClockwise ? 0.5F : -0.5F);
            this.mob.method_5951(target, 30.0F, 30.0F);
        } else {
            this.mob.method_5988().method_6226(target, 30.0F, 30.0F);
        }

        this.tryFire(target, data, distSqr, rangeSqr, canSee);
    }

    private void tryFire(class_1309 target, BlasterData data, double distSqr, double rangeSqr, boolean canSee) {
        // Same in-range test as the strafe logic, plus current line of sight.
        boolean engaged = canSee && this.seeTime >= 5 && distSqr <= rangeSqr;
        this.setAiming(engaged);
        this.aimTime = engaged ? this.aimTime + 1 : 0;
        if (engaged) {
            this.mob.method_5951(target, 30.0F, 30.0F);
        }

        // Post-decrement: a shotDelay of N skips N calls and attempts on the next one, leaving
        // shotDelay at -1 until it is reassigned below.
        if (this.shotDelay-- > 0) {
            return;
        }

        if (!engaged) {
            // When not engaged, it retries after 2 skipped ticks rather than losing the whole
            // recovery time.
            this.shotDelay = 2;
            return;
        }

        // Aim discipline: the mob has to aim for 9 ticks before shooting, and
        // its look has to be on the target for every shot.
        if (this.aimTime < 9 || !this.onTarget(target)) {
            // An aim or on-target failure skips one tick and then checks again.
            this.shotDelay = 1;
            return;
        }

        this.mob.method_19540(true);

        // Ratio of distance to engagement range, at most 1 because engaged requires distSqr <=
        // rangeSqr. For example, 12 blocks out of a range of 24 gives 0.5.
        float distanceFactor = (float) Math.sqrt(distSqr) / (float) Math.sqrt(rangeSqr);
        // The shot itself is the mob's class_1603 method_7105 implementation.
        this.mob.method_7105(target, distanceFactor);

        // Mid-burst AUTO shots follow after fireDelay (at least 1 tick). The last shot of a burst,
        // or any shot in another mode, refills the burst and waits out recoveryDelay.
        if (data.fireMode() == BlasterFireMode.AUTO && this.burstLeft > 1) {
            this.burstLeft--;
            this.shotDelay = Math.max(1, data.fireDelay());
        } else {
            this.burstLeft = this.burstSize(data);
            this.shotDelay = this.recoveryDelay(data);
        }
    }

    // Mirrors the engaged state into the mob's aiming flag, if it has one.
    private void setAiming(boolean aiming) {
        if (this.mob instanceof BlasterAiming blasterAiming) {
            blasterAiming.setBlasterAiming(aiming);
        }
    }

    private boolean onTarget(class_1309 target) {
        // Uses eye-to-eye direction, normalized below, and compares it with the look vector built
        // from method_36455 and field_6241.
        class_243 toTarget = target.method_33571().method_1020(this.mob.method_33571());
        double distance = toTarget.method_1033();
        // Eyes that nearly coincide count as on target, which also avoids dividing by zero.
        if (distance < 0.0001D) {
            return true;
        }
        class_243 look = class_243.method_1030(this.mob.method_36455(), this.mob.field_6241);
        return look.method_1026(toTarget.method_1021(1.0D / distance)) >= ON_TARGET_DOT;
    }

    private int burstSize(BlasterData data) {
        if (data.fireMode() != BlasterFireMode.AUTO) {
            return 1;
        }
        // Roughly 18 ticks of fire, with at least 3 shots, plus 0 or 1 extra, capped at 8.
        // fireDelay 3 gives 6 or 7, fireDelay 10 gives round(1.8)=2, raised to 3 then 3 or 4, and
        // fireDelay 1 gives 18, capped to 8.
        int base = Math.max(3, Math.round(18.0F / Math.max(1, data.fireDelay())));
        return Math.min(8, base + this.mob.method_59922().method_43048(2));
    }

    private int recoveryDelay(BlasterData data) {
        if (data.fireMode() == BlasterFireMode.AUTO) {
            // AUTO recovery is 22 to 41 ticks. Other modes wait 12 plus fireDelay plus 0 to 11, so
            // fireDelay 5 gives 17 to 28.
            return 22 + this.mob.method_59922().method_43048(20);
        }
        return 12 + data.fireDelay() + this.mob.method_59922().method_43048(12);
    }

    // Cover behavior: when hurt within the last 60 ticks while in range, the
    // mob sometimes moves to a nearby spot whose line of sight to the target
    // is blocked and holds it briefly before resuming the strafe loop.
    private boolean updateCover(class_1309 target, double distSqr, double rangeSqr) {
        // While the mob is walking to the spot and navigation is still busy, coverHold does not
        // count down, so the cover persists until the path ends.
        if (this.coverPos != null) {
            if (this.mob.method_24515().method_19771(this.coverPos, 1.8D)) {
                this.mob.method_5942().method_6340();
                // Pre-decrement: coverHold counts down while the mob is within 1.8 blocks of the
                // spot, or while navigation toward it has stopped short.
                if (--this.coverHold <= 0) {
                    this.coverPos = null;
                }
            } else if (this.mob.method_5942().method_6357()) {
                if (--this.coverHold <= 0) {
                    this.coverPos = null;
                } else {
                    this.mob.method_5942().method_6337(this.coverPos.method_10263() + 0.5D, this.coverPos.method_10264(), this.coverPos.method_10260() + 0.5D, this.speedModifier);
                }
            }
            return this.coverPos != null;
        }

        // Recently hurt means an attacker is recorded (method_6065) and fewer than 60 ticks have
        // passed between method_6117 and the current field_6012.
        boolean recentlyHurt = this.mob.method_6065() != null && this.mob.field_6012 - this.mob.method_6117() < 60;
        boolean engaged = distSqr <= rangeSqr;
        if (!recentlyHurt || !engaged || this.coverCooldown > 0) {
            return false;
        }

        // Only 45% of eligible ticks try for cover. A failed roll blocks another roll for 40
        // ticks.
        if (this.mob.method_59922().method_43057() > 0.45F) {
            this.coverCooldown = 40;
            return false;
        }

        class_2338 spot = this.findCover(target);
        // The 60 to 119 tick cooldown is set whether or not a spot is found.
        this.coverCooldown = 60 + this.mob.method_59922().method_43048(60);
        if (spot == null) {
            return false;
        }

        this.coverPos = spot;
        // Cover is held for 20 to 49 counted ticks.
        this.coverHold = 20 + this.mob.method_59922().method_43048(30);
        this.mob.method_5942().method_6337(spot.method_10263() + 0.5D, spot.method_10264(), spot.method_10260() + 0.5D, this.speedModifier);
        return true;
    }

    /**
     * Tries up to 12 random offsets of -4 to 4 in x and z at the mob's own height, skipping its
     * own block. A spot qualifies when a block raycast from its raised eye point (eye height minus
     * 0.5) toward the target's eye hits a block, and navigation can build a path to it. Returns
     * null when no spot qualifies.
     */
    private class_2338 findCover(class_1309 target) {
        class_243 targetEye = target.method_33571();
        class_2338 origin = this.mob.method_24515();
        for (int i = 0; i < 12; i++) {
            int dx = this.mob.method_59922().method_43048(9) - 4;
            int dz = this.mob.method_59922().method_43048(9) - 4;
            if (dx == 0 && dz == 0) {
                continue;
            }
            class_2338 candidate = origin.method_10069(dx, 0, dz);
            class_243 candEye = class_243.method_24953(candidate).method_1031(0.0D, this.mob.method_5751() - 0.5D, 0.0D);
            class_239 hit = this.mob.method_37908().method_17742(new class_3959(candEye, targetEye, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this.mob));
            if (hit.method_17783() == class_239.class_240.field_1332 && this.mob.method_5942().method_6348(candidate, 0) != null) {
                return candidate;
            }
        }
        return null;
    }
}
