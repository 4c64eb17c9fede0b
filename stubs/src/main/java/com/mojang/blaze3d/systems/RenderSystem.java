// Stand-in for blaze3d's render system (global GL state): only what swbb uses; not Mojang's code. GL calls are no-ops; values with a getter are kept.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    /** No fog until set: it starts at 0 and ends infinitely far. */
    private static float shaderFogStart = 0.0F;
    private static float shaderFogEnd = Float.MAX_VALUE;
    private static final float[] shaderFogColor = {0.0F, 0.0F, 0.0F, 1.0F};
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static final Matrix4f projectionMatrix = new Matrix4f();

    private RenderSystem() {
    }

    /** Checks that GL may be touched here; the stand-in has no GL thread, so any thread passes. */
    public static void assertOnRenderThread() {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    /** GL blend factors by their GL constant. */
    public static void blendFunc(int source, int destination) {
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 sourceRgb, GlStateManager.class_4534 destinationRgb,
            GlStateManager.class_4535 sourceAlpha, GlStateManager.class_4534 destinationAlpha) {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void glDeleteBuffers(int id) {
    }

    public static void setShader(Supplier<class_5944> shader) {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    /** The current shader colour (red, green, blue, alpha). */
    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    public static void setShaderFogColor(float red, float green, float blue) {
        shaderFogColor[0] = red;
        shaderFogColor[1] = green;
        shaderFogColor[2] = blue;
    }

    /** The current fog colour (red, green, blue, alpha). */
    public static float[] getShaderFogColor() {
        return shaderFogColor;
    }

    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }
}
