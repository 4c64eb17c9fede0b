// Stand-in for Minecraft's colour particle options (a particle tinted with an ARGB colour): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class class_9381 implements class_2394 {
    private final class_2396<class_9381> type;
    private final int color;

    private class_9381(class_2396<class_9381> type, int color) {
        this.type = type;
        this.color = color;
    }

    /** Options of the type with the ARGB colour. */
    public static class_9381 method_58256(class_2396<class_9381> type, int color) {
        return new class_9381(type, color);
    }

    /** Reads and writes the colour under "color". */
    public static MapCodec<class_9381> method_58254(class_2396<class_9381> type) {
        return Codec.INT.fieldOf("color").xmap(color -> new class_9381(type, color), options -> options.color);
    }

    /** Sends the colour as a four-byte int. */
    public static class_9139<? super class_9129, class_9381> method_58261(class_2396<class_9381> type) {
        return class_9135.field_49675.method_56432(color -> new class_9381(type, color), options -> options.color);
    }

    /** Red part, 0 to 1. */
    public float method_58259() {
        return (color >> 16 & 0xFF) / 255.0F;
    }

    /** Green part, 0 to 1. */
    public float method_58263() {
        return (color >> 8 & 0xFF) / 255.0F;
    }

    /** Blue part, 0 to 1. */
    public float method_58264() {
        return (color & 0xFF) / 255.0F;
    }

    @Override
    public class_2396<class_9381> method_10295() {
        return type;
    }
}
