/*
 * Adjusts sky, fog, clear colour and cloud drawing for planet-surface dimensions, using a density
 * that AtmosphereManager.transition derives from the camera's field_1351 coordinate and the
 * level's PlanetarySystemDefinition. Each entry point first resolves the system with
 * PlanetarySystems.forSurface and leaves rendering unchanged when the level has none. The class
 * holds no state. The fog methods read back the current RenderSystem fog values and change them,
 * so their result depends on what ran earlier in the same pass.
 */
package com.norbeno.space.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.space.AtmosphereManager;
import com.norbeno.space.PlanetarySystemDefinition;
import com.norbeno.space.PlanetarySystems;
import com.norbeno.space.SpaceDimensions;

import net.minecraft.class_243;
import net.minecraft.class_291;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5944;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/** Stateless pass-specific helpers for the custom shared-space sky. */
public final class AtmosphereRenderer {
    private AtmosphereRenderer() {}

    /**
     * Draws the atmosphere through SpaceSkyRenderer at the current density. Nothing is drawn for a
     * level without a surface system.
     */
    public static void renderSkyOverlay(class_638 level, Matrix4f modelView, Matrix4f projection, float partialTick, class_4184 camera) {
        PlanetarySystemDefinition system = PlanetarySystems.forSurface(level.method_27983()).orElse(null);
        if (system == null) return;
        float density = AtmosphereManager.transition(camera.method_19326().field_1351, system);
        SpaceSkyRenderer.renderAtmosphere(level, modelView, projection, partialTick, camera, density);
    }

    /**
     * Runs two steps in order: a per-planet fog tightening inside a height band, then a density
     * blend that pushes fog outwards. The blend reads the fog values back from RenderSystem, so
     * when both steps apply it starts from the tightened values.
     */
    public static void applyFog(class_4184 camera, float farPlane) {
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) {
            return;
        }
        // Applies only when field_1351 is between 48 and Tatooine's atmosphereStartY(). Math.min
        // lets the fog only move closer: with farPlane 192 the start is capped at 105.6 and the
        // end at 188.16.
        if (SpaceDimensions.TATOOINE.equals(level.method_27983())
                && camera.method_19326().field_1351 > 48.0
                && camera.method_19326().field_1351 < PlanetarySystems.TATOOINE.atmosphereStartY()) {
            float previousStart = RenderSystem.getShaderFogStart();
            float previousEnd = RenderSystem.getShaderFogEnd();
            RenderSystem.setShaderFogStart(Math.min(previousStart, farPlane * 0.55f));
            RenderSystem.setShaderFogEnd(Math.min(previousEnd, farPlane * 0.98f));
        }
        // Same pattern for Naboo above 40. With farPlane 192 the start is capped at 0.35 × 192 =
        // 67.2 and the end at 1.15 × 192 = 220.8.
        if (SpaceDimensions.NABOO.equals(level.method_27983())
                && camera.method_19326().field_1351 > 40.0
                && camera.method_19326().field_1351 < PlanetarySystems.NABOO.atmosphereStartY()) {
            float start = RenderSystem.getShaderFogStart();
            float end = RenderSystem.getShaderFogEnd();
            RenderSystem.setShaderFogStart(Math.min(start, farPlane * 0.35f));
            RenderSystem.setShaderFogEnd(Math.min(end, farPlane * 1.15f));
        }
        PlanetarySystemDefinition system = PlanetarySystems.forSurface(level.method_27983()).orElse(null);
        if (system == null) return;
        float density = AtmosphereManager.transition(camera.method_19326().field_1351, system);
        if (density <= 0.0f) return;
        float atmosphereStart = RenderSystem.getShaderFogStart();
        float atmosphereEnd = RenderSystem.getShaderFogEnd();
        // Linear blend from the current values toward twice (start) and eight times (end) the far
        // plane. With farPlane 192, start 100, end 180 and density 0.5, the start becomes 100 +
        // (384 - 100) × 0.5 = 242 and the end 180 + (1536 - 180) × 0.5 = 858.
        RenderSystem.setShaderFogStart(atmosphereStart + (farPlane * 2.0f - atmosphereStart) * density);
        RenderSystem.setShaderFogEnd(atmosphereEnd + (farPlane * 8.0f - atmosphereEnd) * density);
    }

    /** Darkens the clear and fog colour towards black as the camera leaves a planet's atmosphere. */
    public static void applyFogColor(class_4184 camera, float partialTick, class_638 level) {
        PlanetarySystemDefinition system = PlanetarySystems.forSurface(level.method_27983()).orElse(null);
        if (system == null) return;
        float density = AtmosphereManager.transition(camera.method_19326().field_1351, system);
        if (density <= 0.0f) return;
        class_243 fogColor = level.method_23777(camera.method_19326(), partialTick);
        // Each channel of the sky colour is scaled by 1 - density, so density 0.25 keeps 75% of
        // it. The clear colour and the fog colour get the same values, and clear alpha stays at 1.
        float keep = 1.0f - density;
        RenderSystem.clearColor(
                (float) fogColor.field_1352 * keep,
                (float) fogColor.field_1351 * keep,
                (float) fogColor.field_1350 * keep,
                1.0f
        );
        RenderSystem.setShaderFogColor(
                (float) fogColor.field_1352 * keep,
                (float) fogColor.field_1351 * keep,
                (float) fogColor.field_1350 * keep
        );
    }

    /** Keep orbit cloud geometry invisible until the slice has a meaningful atmosphere density. */
    public static void drawClouds(class_291 buffer, Matrix4f modelView, Matrix4f projection, class_5944 shader) {
        // Without a level or a surface system the clouds draw unchanged. The height used here
        // comes from the client's own camera rather than from a parameter.
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) {
            buffer.method_34427(modelView, projection, shader);
            return;
        }
        PlanetarySystemDefinition system = PlanetarySystems.forSurface(minecraft.field_1687.method_27983()).orElse(null);
        if (system == null) {
            buffer.method_34427(modelView, projection, shader);
            return;
        }
        float visibility = AtmosphereManager.cloudVisibility(
                minecraft.field_1773.method_19418().method_19326().field_1351, system);
        // Near-zero visibility skips the draw entirely instead of submitting an almost transparent
        // pass.
        if (visibility <= 0.01f) {
            return;
        }
        // The clone keeps the restore values apart from the array RenderSystem returns. Alpha is
        // scaled by visibility, so 0.5 turns an alpha of 1.0 into 0.5. All four channels are put
        // back after the draw so later passes are not faded.
        float[] previous = RenderSystem.getShaderColor().clone();
        RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3] * visibility);
        buffer.method_34427(modelView, projection, shader);
        RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3]);
    }

    public static boolean isSpace(class_638 level) {
        return PlanetarySystems.isSpace(level.method_27983());
    }
}
