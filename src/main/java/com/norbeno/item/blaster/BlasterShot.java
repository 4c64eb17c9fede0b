/*
 * Fires one blaster shot on the server. It spawns a bolt entity configured from the gun's data,
 * scatters a short streak of muzzle-flash particles along the aim line, and plays the gun's fire
 * sound at the muzzle. Supercharged shots get a longer, harder-hitting bolt.
 */
package com.norbeno.item.blaster;

import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.particle.SwbbParticles;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_9381;

/**
 * One shot: the server-side bolt plus a particle flash at the muzzle, the fire sound included.
 */
public final class BlasterShot {
    /**
     * Flash particles spawned per shot, placed 0, 0.1 and 0.2 blocks ahead of the muzzle.
     */
    private static final int FLASH_PARTICLES = 3;
    /** Blocks between the staggered flash points along the bore. */
    private static final double FLASH_STEP = 0.1;
    /** Blocks/tick the flash streaks forward. */
    private static final double FLASH_SPEED = 0.06;

    private BlasterShot() {
    }

    public static void fire(class_3222 shooter, BlasterData data, class_243 muzzle, class_243 direction,
                            float spreadMultiplier, boolean supercharged) {
        class_3218 level = shooter.method_51469();
        // Normalized so the flash step and speed below are in blocks, whatever the length of the
        // caller's direction.
        class_243 aim = direction.method_1029();
        BlasterBoltEntity bolt = new BlasterBoltEntity(level, shooter);
        bolt.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350);
        bolt.setColor(BoltColor.rgb(data.boltColor()));
        bolt.setLength(supercharged ? 1.6F : 1.2F);
        // Supercharge scales damage by 1.5, so a gun with damage 8 deals 12.
        bolt.setDamage(supercharged ? data.damage() * 1.5F : data.damage());
        bolt.setRange(data.range());
        bolt.shoot(aim.field_1352, aim.field_1351, aim.field_1350, data.projectileSpeed(),
                data.spread() * spreadMultiplier);
        level.method_8649(bolt);

        // A few staggered particles streaking down the bore, tinted with the gun's bolt color.
        class_9381 flash = class_9381.method_58256(SwbbParticles.MUZZLE_FLASH.get(),
                0xFF000000 | BoltColor.rgb(data.boltColor()));
        // Every particle shares one velocity along the aim, and the flash color above carries a
        // full alpha byte so it is opaque.
        for (int i = 0; i < FLASH_PARTICLES; i++) {
            class_243 point = muzzle.method_1019(aim.method_1021(i * FLASH_STEP));
            class_243 velocity = aim.method_1021(FLASH_SPEED);
            // A count of 0 with speed 1.0 makes the three values after it the particle's own
            // motion rather than a random spread.
            level.method_14199(flash, point.field_1352, point.field_1351, point.field_1350, 0,
                    velocity.field_1352, velocity.field_1351, velocity.field_1350, 1.0D);
        }

        float pitch = data.randomizedFirePitch(shooter.method_59922());
        level.method_43128(null, muzzle.field_1352, muzzle.field_1351, muzzle.field_1350,
                BlasterAudio.fire(data), class_3419.field_15248, 1.0F, pitch);
    }
}
