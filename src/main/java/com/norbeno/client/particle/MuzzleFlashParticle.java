package com.norbeno.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1059;
import net.minecraft.class_1060;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;
import net.minecraft.class_757;
import net.minecraft.class_9381;

/**
 * Muzzle flash: a short-lived, additively blended quad tinted by the color
 * options. It moves with the velocity it was spawned with and shrinks over
 * its 2-3 tick lifetime.
 */
public class MuzzleFlashParticle extends class_4003 {
    /**
     * Additive blending over the particle atlas: the flash adds light to
     * whatever is behind it.
     */
    private static final class_3999 ADDITIVE = new class_3999() {
        // Depth writes are off so the flash does not hide particles drawn behind it. With ONE as
        // the destination factor, overlapping flashes brighten rather than cover each other.
        public class_287 method_18130(class_289 tesselator, class_1060 texManager) {
            RenderSystem.depthMask(false);
            RenderSystem.setShader(class_757::method_34546);
            RenderSystem.setShaderTexture(0, class_1059.field_17898);
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(770, 1); // SRC_ALPHA, ONE
            return tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1584);
        }

        @Override
        public String toString() {
            return "SWBB_ADDITIVE";
        }
    };

    private final float initialSize;

    protected MuzzleFlashParticle(
            class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
            class_9381 emitted, class_4002 sprites) {
        super(level, x, y, z);
        method_18140(sprites);
        field_3861 = emitted.method_58259();
        field_3842 = emitted.method_58263();
        field_3859 = emitted.method_58264();
        field_3841 = 0.75F;
        // Small and short-lived (2-3 ticks), with a random size jitter.
        this.initialSize = 0.16F + field_3840.method_43057() * 0.10F;
        this.field_17867 = initialSize;
        // The bounded draw yields 0 or 1, so the lifetime is 2 or 3 ticks.
        field_3847 = 2 + field_3840.method_43048(2);
        field_3844 = 0.0F; // no gravity
        field_3862 = false;
        // The spawn velocity becomes the particle's motion.
        field_3852 = xSpeed;
        field_3869 = ySpeed;
        field_3850 = zSpeed;
        // Strong friction: the velocity falls off quickly each tick.
        this.field_28786 = 0.6F;
    }

    @Override
    public float method_18132(float partialTicks) {
        // Shrink linearly to 15% of the initial size over the lifetime.
        float progress = (field_3866 + partialTicks) / field_3847;
        // For a 2-tick life at age 1 with partial 0, progress is 0.5 and the size is 0.575 of the
        // initial size. The clamp caps the end at 0.15.
        return initialSize * (1.0F - class_3532.method_15363(progress, 0.0F, 1.0F) * 0.85F);
    }

    @Override
    public class_3999 method_18122() {
        return ADDITIVE;
    }

    @Override
    protected int method_3068(float partialTicks) {
        // Full block and sky light packed, so the flash ignores local lighting.
        return 0xF000F0;
    }

    public record Provider(class_4002 sprites) implements class_707<class_9381> {
        @Override
        public class_703 method_3090(
                class_9381 options, class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new MuzzleFlashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options, this.sprites);
        }
    }
}
