// Stand-in for Minecraft's dust particle options (a coloured dust speck of some size): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Vector3f;

public final class class_2390 implements class_2394 {
    /** The dust particle type. */
    private static final class_2396<class_2390> TYPE = new class_2396<>(false) {
        @Override
        public com.mojang.serialization.MapCodec<class_2390> method_29138() {
            return com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(instance -> instance.group(
                    class_5699.field_40723.fieldOf("color").forGetter(class_2390::method_33112),
                    com.mojang.serialization.Codec.FLOAT.fieldOf("scale").forGetter(class_2390::method_33113)
            ).apply(instance, class_2390::new));
        }

        @Override
        public class_9139<? super class_9129, class_2390> method_56179() {
            return class_9139.method_56435(class_9135.field_48558, class_2390::method_33112,
                    class_9135.field_48552, class_2390::method_33113, class_2390::new);
        }
    };

    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // The scale is kept as given in this stub; Minecraft's dust options clamp it to 0.01..4.0.
        this.scale = scale;
    }

    public Vector3f method_33112() {
        return color;
    }

    public float method_33113() {
        return scale;
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
