package com.norbeno.space.client;

import net.minecraft.class_243;
import net.minecraft.class_5294;

/** Client dimension effects for space: no clouds, black fog and no foggy areas. */
public class SpaceDimensionEffects extends class_5294 {
    public SpaceDimensionEffects() {
        // The NaN cloud height means no clouds are rendered, as the class comment states.
        super(Float.NaN, false, class_5294.class_5401.field_25639, false, false);
    }

    @Override
    public class_243 method_28112(class_243 skyColor, float sunHeight) {
        // Always returns the zero vector, so fog stays black whatever the sky colour and sun
        // height.
        return class_243.field_1353;
    }

    @Override
    public boolean method_28110(int skyX, int skyY) {
        return false;
    }
}
