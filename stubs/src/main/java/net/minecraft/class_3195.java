// Stand-in for Minecraft's structure (a kind of generated structure and its settings): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * A structure: its settings and how it lays itself out. {@link #method_38676} finds where a start
 * in a chunk would go and how to collect its pieces; {@link #createStart} runs that into a start.
 */
public abstract class class_3195 {
    private final class_7302 config;

    protected class_3195(class_7302 config) {
        this.config = config;
    }

    /** The settings field group every structure's codec starts with. */
    public static <S extends class_3195> RecordCodecBuilder<S, class_7302> method_42697(RecordCodecBuilder.Instance<S> instance) {
        return class_7302.CODEC.forGetter(class_3195::config);
    }

    public class_7302 config() {
        return config;
    }

    /** Where this structure would start for the context, and how its pieces are collected. */
    protected abstract Optional<class_7150> method_38676(class_7149 context);

    /** The kind of this structure. */
    public abstract class_7151<?> method_41618();

    /**
     * Lays the structure out for the context: the start holding the collected pieces, or empty
     * when the structure does not start there.
     */
    public Optional<class_3449> createStart(class_7149 context) {
        return method_38676(context).map(position -> {
            class_6626 collector = new class_6626();
            position.generator().accept(collector);
            return new class_3449(this, context.comp_568(), 0, collector.pieces());
        });
    }

    /** What a structure reads while it is laid out in a chunk. */
    public record class_7149(class_2794 comp_562, class_7138 comp_564, class_3485 comp_565, class_5819 comp_566,
            long comp_567, class_1923 comp_568, class_5539 comp_569) {
    }

    /** Where a structure starts and how its pieces are collected. */
    public record class_7150(class_2338 position, Consumer<class_6626> generator) {
    }

    /**
     * A structure's settings: the biomes it may start in (a biome id or {@code #tag}), its
     * generation step and how the terrain adapts around it.
     */
    public record class_7302(String biomes, class_2893.class_2895 step, String terrainAdaptation) {
        public static final MapCodec<class_7302> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.fieldOf("biomes").forGetter(class_7302::biomes),
                class_2893.class_2895.CODEC.optionalFieldOf("step", class_2893.class_2895.field_13173)
                        .forGetter(class_7302::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(class_7302::terrainAdaptation))
                .apply(instance, class_7302::new));
    }
}
