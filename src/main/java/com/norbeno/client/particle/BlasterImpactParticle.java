package com.norbeno.client.particle;

import com.norbeno.particle.BlasterImpactOptions;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Blaster-hit decal: a flipbook quad oriented along the hit normal, spawned
 * from {@link BlasterImpactOptions}.
 *
 * <p>A single particle spans the whole lifetime, stepping through the sprite
 * frames, and keeps a constant render size.</p>
 *
 * <p>When the options name an entity, the decal is anchored to it: the
 * position and orientation are re-derived from that entity each tick, using
 * its current yaw. Once the anchor is removed, the decal stays at its last
 * position.</p>
 */
public final class BlasterImpactParticle extends class_4003 {
    /** Total lifetime in ticks. */
    private static final int LIFETIME_TICKS = 20;

    /** Constant render size (world units). */
    private static final float SURFACE_SIZE = 0.045F;

    /**
     * Kept so the frame can be re-picked from the age every tick.
     */
    private final class_4002 sprites;
    /** Per-particle in-plane spin so consecutive hits don't look identical. */
    private final float roll;
    /** Entity the decal follows; null when not anchored. */
    @Nullable
    private class_1297 anchor;
    /** Hit offset from the anchor, before applying the anchor's yaw. */
    private final class_243 anchorOffset;
    /** Hit normal, before applying the anchor's yaw. */
    private final class_243 anchorNormal;
    /**
     * Starts from the unrotated normal and is recomputed on each follow while anchored.
     */
    private Quaternionf surfaceRotation;

    private BlasterImpactParticle(class_638 level, double x, double y, double z, BlasterImpactOptions options,
            @Nullable class_1297 anchor, class_4002 sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        field_3847 = LIFETIME_TICKS;
        field_17867 = SURFACE_SIZE;
        field_3844 = 0.0F; // no gravity
        field_3862 = false;
        field_3852 = 0.0D;
        field_3869 = 0.0D;
        field_3850 = 0.0D;
        // Random angle in [0, 2pi). A draw of 0.25 gives pi/2.
        roll = field_3840.method_43057() * (float) (Math.PI * 2.0D);
        this.anchor = anchor;

        Vector3f normal = new Vector3f(options.normal());
        // Squared length under 1e-6 means length under 0.001. Normalizing that would be unstable,
        // so straight up is used instead.
        if (normal.lengthSquared() < 1.0E-6F) {
            normal.set(0.0F, 1.0F, 0.0F);
        } else {
            normal.normalize();
        }
        this.anchorNormal = new class_243(normal.x(), normal.y(), normal.z());
        this.anchorOffset = new class_243(
                options.offset().x(), options.offset().y(), options.offset().z());
        // For an anchored decal this is replaced at once by followAnchor below.
        this.surfaceRotation = rotationFor(anchorNormal);
        if (anchor != null) {
            followAnchor();
            // Start the previous position at the anchored position so the
            // first frame doesn't interpolate in from the spawn point.
            field_3858 = field_3874;
            field_3838 = field_3854;
            field_3856 = field_3871;
        }
        // Age 0 of a 19-step range selects the first frame.
        method_18141(sprites.method_18138(0, LIFETIME_TICKS - 1));
    }

    @Override
    public void method_3070() {
        // Roll the previous position forward before moving the particle.
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        // Age is incremented before the check, so ages 1..19 are ticked and the particle is
        // removed on reaching 20.
        if (++field_3866 >= field_3847) {
            method_3085();
            return;
        }
        if (anchor != null) {
            // Clearing the anchor stops all later follow calls, leaving position and rotation as
            // last set.
            if (anchor.method_31481()) {
                // Anchor removed: freeze at the last known position.
                anchor = null;
            } else {
                followAnchor();
            }
        }
        method_18141(sprites.method_18138(field_3866, field_3847 - 1));
    }

    private void followAnchor() {
        // Hit offset rotated by the anchor's current yaw -> world position,
        // so the decal stays on the hull while the anchor turns.
        float yaw = BlasterImpactOptions.anchorYaw(anchor);
        class_243 offset = BlasterImpactOptions.rotateAroundY(anchorOffset, yaw);
        method_3063(
                anchor.method_23317() + offset.field_1352,
                anchor.method_23318() + offset.field_1351,
                anchor.method_23321() + offset.field_1350);
        // The normal turns with the anchor too.
        surfaceRotation = rotationFor(BlasterImpactOptions.rotateAroundY(anchorNormal, yaw));
    }

    /**
     * Maps local +Z onto the normal. The roll is applied after that, so it spins the quad within
     * its own plane.
     */
    private Quaternionf rotationFor(class_243 normal) {
        return new Quaternionf()
                .rotationTo(0.0F, 0.0F, 1.0F, (float) normal.field_1352, (float) normal.field_1351, (float) normal.field_1350)
                .rotateZ(roll);
    }

    @Override
    public void method_3074(class_4588 consumer, class_4184 camera, float partialTicks) {
        // Alpha is restored after drawing so the fade never accumulates across frames.
        float savedAlpha = field_3841;
        // No size scaling — see SURFACE_SIZE. Hold full alpha until 65% of the
        // lifetime, then fade out smoothstep-eased.
        float progress = class_3532.method_15363((field_3866 + partialTicks) / field_3847, 0.0F, 1.0F);
        // Progress 0.825 gives fade 0.5 and alpha 0.5. Progress 1 gives alpha 0.
        float fade = class_3532.method_15363((progress - 0.65F) / 0.35F, 0.0F, 1.0F);
        field_3841 = 1.0F - fade * fade * (3.0F - 2.0F * fade);
        method_60373(consumer, camera, surfaceRotation, partialTicks);
        field_3841 = savedAlpha;
    }

    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    protected int method_3068(float partialTicks) {
        // Full block and sky light packed, so the decal is drawn fully bright whatever the
        // surroundings.
        return 0xF000F0;
    }

    public record Provider(class_4002 sprites) implements class_707<BlasterImpactOptions> {
        @Override
        public class_703 method_3090(
                BlasterImpactOptions options, class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // When no entity has that id, the anchor is null and the decal stays where it spawned.
            class_1297 anchor = options.isAnchoredToEntity() ? level.method_8469(options.entityId()) : null;
            return new BlasterImpactParticle(level, x, y, z, options, anchor, this.sprites);
        }
    }
}
