// Stand-in for Minecraft's structure pool element (a template a pool can place, with its projection): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * A pool element placing the template at {@code location} (from the template manager). The codec
 * writes {@code location} and {@code projection}; the empty element has no location.
 */
public class class_3784 {
    public static final Codec<class_3784> field_24953 = RecordCodecBuilder.create(instance -> instance.group(
            class_2960.field_25139.optionalFieldOf("location").forGetter(element -> element.location),
            class_3785.class_3786.field_24956.optionalFieldOf("projection", class_3785.class_3786.field_16687)
                    .forGetter(element -> element.projection))
            .apply(instance, (location, projection) -> location.isPresent()
                    ? new class_3784(location, projection) : class_3777.field_16663));

    private final Optional<class_2960> location;
    private final class_3785.class_3786 projection;

    protected class_3784(Optional<class_2960> location, class_3785.class_3786 projection) {
        this.location = location;
        this.projection = projection;
    }

    /** A function making an element for the template id with a given projection. */
    public static Function<class_3785.class_3786, class_3784> method_30434(String id) {
        return projection -> new class_3784(Optional.of(class_2960.method_60654(id)), projection);
    }

    private class_3499 template(class_3485 templates) {
        return location.map(templates::method_15091)
                .orElseGet(() -> new class_3499(new class_2382(0, 0, 0), List.of()));
    }

    /** The box the element fills with its corner at the position, turned by the rotation. */
    public class_3341 method_16628(class_3485 templates, class_2338 pos, class_2470 rotation) {
        return template(templates).boundingBox(pos, rotation);
    }

    /**
     * The element's jigsaw connectors (its jigsaw blocks), turned by the rotation and placed at the
     * position, in template order.
     */
    public List<class_3499.class_3501> method_16627(class_3485 templates, class_2338 pos, class_2470 rotation,
            class_5819 random) {
        List<class_3499.class_3501> connectors = new ArrayList<>();
        for (class_3499.class_3501 block : template(templates).placedBlocks(pos, rotation)) {
            if (block.comp_1342().method_26204() instanceof class_3748) {
                connectors.add(block);
            }
        }
        return connectors;
    }

    /** Places the element's template with its corner at the position, turned by the rotation. */
    public void place(class_3485 templates, class_1937 level, class_2338 pos, class_2470 rotation) {
        template(templates).place(level, pos, rotation);
    }

    /** How far the element sits into the ground: 1 block. */
    public int method_19308() {
        return 1;
    }

    @Override
    public String toString() {
        return "Single[" + location.map(Object::toString).orElse("empty") + "]";
    }
}
