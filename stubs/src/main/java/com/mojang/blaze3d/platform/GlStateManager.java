// Stand-in for blaze3d's GL state manager: only the blend factor names swbb uses; not Mojang's code.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    /** Blend source factors. */
    public enum class_4535 {
        ONE,
        SRC_ALPHA
    }

    /** Blend destination factors. */
    public enum class_4534 {
        ONE,
        ZERO
    }
}
