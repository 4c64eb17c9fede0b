package com.norbeno.entity.goal;

import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.item.blaster.BlasterAudio;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BoltColor;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3419;

// Shared server-side blaster firing for mobs: spawns a bolt from the held
// blaster's BlasterData and holds fire when an ally is in the firing lane.
public final class BlasterMobCombat {
    // Blocks of clearance added around each ally's hitbox when checking the
    // bolt's straight line of travel.
    private static final double FRIENDLY_FIRE_MARGIN = 0.35D;
    // How far past the target point the friendly-fire lane extends.
    private static final double TARGET_OVERSHOOT = 1.0D;

    private BlasterMobCombat() {
    }

    /**
     * True only when a bolt was spawned. Returns false on the client, with no blaster, with the
     * target at the muzzle, or with an ally in the lane.
     */
    public static boolean fire(class_1308 shooter, class_1309 target) {
        if (shooter.method_37908().field_9236 || !BlasterItem.isBlaster(shooter.method_6047())) {
            return false;
        }

        class_1799 blaster = shooter.method_6047();
        BlasterData data = BlasterDataManager.get(blaster);
        class_243 from = new class_243(shooter.method_23317(), shooter.method_23320() - 0.15D, shooter.method_23321());
        class_243 targetPoint = new class_243(target.method_23317(), target.method_23320() - 0.2D, target.method_23321());
        class_243 direction = targetPoint.method_1020(from);
        // Guards the normalize below: a squared length under 1e-6 means a gap under 0.001 blocks.
        if (direction.method_1027() < 1.0E-6D) {
            return false;
        }
        // The lane extends 1 block past the aim point, so an ally just behind the target also
        // blocks fire.
        class_243 to = targetPoint.method_1019(direction.method_1029().method_1021(TARGET_OVERSHOOT));

        if (hasFriendlyInFiringLane(shooter, from, to)) {
            // Hold fire while an ally is in the lane.
            return false;
        }

        BlasterBoltEntity bolt = new BlasterBoltEntity(shooter.method_37908(), shooter);
        bolt.method_5814(from.field_1352, from.field_1351, from.field_1350);
        bolt.setColor(BoltColor.rgb(data.boltColor()));
        bolt.setLength(1.2F);
        bolt.setDamage(data.damage());
        bolt.shoot(direction.field_1352, direction.field_1351, direction.field_1350, data.projectileSpeed(), data.spread());
        shooter.method_37908().method_8649(bolt);

        shooter.method_37908().method_43128(
            null,
            shooter.method_23317(), shooter.method_23318(), shooter.method_23321(),
            BlasterAudio.fire(data),
            class_3419.field_15254,
            0.9F,
            data.randomizedFirePitch(shooter.method_59922())
        );
        return true;
    }

    // True when a live ally, other than the shooter's vehicle, has a hitbox
    // (inflated by FRIENDLY_FIRE_MARGIN) crossing the segment from 'from' to 'to'.
    private static boolean hasFriendlyInFiringLane(class_1308 shooter, class_243 from, class_243 to) {
        if (!(shooter instanceof BlasterFriendlyFireAware friendlyFireAware)) {
            return false;
        }

        // The segment's box, padded by the margin, only narrows the entity query. The exact
        // segment test follows.
        class_238 searchBox = new class_238(
                Math.min(from.field_1352, to.field_1352),
                Math.min(from.field_1351, to.field_1351),
                Math.min(from.field_1350, to.field_1350),
                Math.max(from.field_1352, to.field_1352),
                Math.max(from.field_1351, to.field_1351),
                Math.max(from.field_1350, to.field_1350)
        ).method_1014(FRIENDLY_FIRE_MARGIN);

        for (class_1297 candidate : shooter.method_37908().method_8333(
                shooter,
                searchBox,
                entity -> entity != shooter.method_5854()
                        && entity.method_5805()
                        && friendlyFireAware.isFriendlyFireAlly(entity)
        )) {
            if (crossesFiringLane(candidate.method_5829(), from, to)) {
                return true;
            }
        }
        return false;
    }

    static boolean crossesFiringLane(class_238 candidateBounds, class_243 from, class_243 to) {
        // Pads the ally box by the same margin as the search box. Any padded box the segment
        // crosses therefore lies inside the search box.
        return candidateBounds.method_1014(FRIENDLY_FIRE_MARGIN).method_992(from, to).isPresent();
    }
}
