// Stand-in for Minecraft's fog renderer: only what swbb uses (and the methods swbb's mixin targets, by the names it gives); not Minecraft's code.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public final class class_758 {
    private class_758() {
    }

    /** Sets the fog for this frame: it ends at the render distance and starts at nine tenths of it (at once in thick fog). */
    public static void setupFog(class_4184 camera, class_4596 fogMode, float renderDistance, boolean thickFog,
            float partialTick) {
        RenderSystem.setShaderFogStart(thickFog ? 0.0F : renderDistance * 0.9F);
        RenderSystem.setShaderFogEnd(renderDistance);
    }

    /** Sets the fog and clear colour for this frame; colours are not kept by the stand-in, so this is a no-op. */
    public static void setupColor(class_4184 camera, float partialTick, class_638 level, int renderDistance,
            float darkenWorldAmount) {
    }

    /** What the fog is set up for. */
    public enum class_4596 {
        /** The sky. */
        field_20945,
        /** The terrain. */
        field_20946
    }
}
