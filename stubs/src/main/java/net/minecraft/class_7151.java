// Stand-in for Minecraft's structure type (the codec of one kind of structure): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

@FunctionalInterface
public interface class_7151<S extends class_3195> {
    /** The game's jigsaw structure type ({@code minecraft:jigsaw}). */
    class_7151<Jigsaw> JIGSAW = () -> Jigsaw.CODEC;

    /** Reads and writes structures of this kind. */
    MapCodec<S> codec();

    /**
     * A jigsaw structure: a start piece drawn from its {@code start_pool}, turned at random, with
     * its corner at the start chunk's middle, {@code start_height.absolute} blocks above the
     * ground when {@code project_start_to_heightmap} is given (else above y 0). Pieces joined to
     * the start piece's connectors are not modelled.
     */
    final class Jigsaw extends class_3195 {
        static final MapCodec<Jigsaw> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                method_42697(instance),
                class_3785.field_24954.fieldOf("start_pool").forGetter(structure -> structure.startPool),
                Codec.INT.fieldOf("absolute").codec().optionalFieldOf("start_height", 0)
                        .forGetter(structure -> structure.startHeight),
                Codec.STRING.optionalFieldOf("project_start_to_heightmap")
                        .forGetter(structure -> structure.heightmap))
                .apply(instance, Jigsaw::new));

        private final class_6880<class_3785> startPool;
        private final int startHeight;
        private final Optional<String> heightmap;

        Jigsaw(class_3195.class_7302 settings, class_6880<class_3785> startPool, int startHeight,
                Optional<String> heightmap) {
            super(settings);
            this.startPool = startPool;
            this.startHeight = startHeight;
            this.heightmap = heightmap;
        }

        @Override
        protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
            class_1923 chunk = context.comp_568();
            int x = chunk.method_33940();
            int z = chunk.method_33942();
            int ground = heightmap.isEmpty() ? 0 : context.comp_562().method_16397(x, z,
                    class_2902.class_2903.field_13194, context.comp_569(), context.comp_564());
            class_2338 corner = new class_2338(x, ground + startHeight, z);
            class_3784 element = startPool.comp_349().method_16631(context.comp_566());
            class_2470 rotation = class_2470.method_16548(context.comp_566());
            if (element == class_3777.field_16663) {
                return Optional.empty();
            }
            return Optional.of(new class_3195.class_7150(corner, pieces -> pieces.method_35462(new class_3790(
                    context.comp_565(), element, corner, element.method_19308(), rotation,
                    element.method_16628(context.comp_565(), corner, rotation), class_5434.field_52235))));
        }

        @Override
        public class_7151<?> method_41618() {
            return JIGSAW;
        }
    }
}
