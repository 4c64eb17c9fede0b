// Stand-in for Minecraft's structure template manager (templates by id): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Templates by id: {@code data/<ns>/structure/<path>.nbt} of the data packs is template
 * {@code ns:path}, a gzip NBT compound of the game's template layout ({@code size}, {@code palette}
 * of {@code Name} and {@code Properties}, {@code blocks} with {@code pos}, {@code state} and
 * {@code nbt}, {@code entities} with {@code pos} and {@code nbt}). An unknown id gives an empty
 * template of size 0.
 */
public class class_3485 {
    private final Map<class_2960, class_3499> templates = new LinkedHashMap<>();

    /** A manager with no templates. */
    public class_3485() {
    }

    /** A manager holding every template of the resources. */
    public class_3485(class_3300 resources) {
        class_7654 finder = new class_7654("structure", ".nbt");
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
            try (InputStream in = file.getValue().method_14482()) {
                templates.put(finder.method_45115(file.getKey()), template(class_26.readCompressed(in)));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file.getKey(), e);
            }
        }
    }

    /** The template with the id, or an empty one. */
    public class_3499 method_15091(class_2960 id) {
        return templates.getOrDefault(id, new class_3499(new class_2382(0, 0, 0), List.of()));
    }

    private static class_3499 template(class_2487 tag) {
        List<class_2680> palette = new ArrayList<>();
        for (class_2520 entry : tag.method_10554("palette", 10)) {
            class_2487 state = (class_2487) entry;
            class_2680 placed = class_7923.field_41175.method_10223(class_2960.method_60654(state.method_10558("Name")))
                    .method_9564();
            class_2487 properties = state.method_10562("Properties");
            for (String name : properties.method_10541()) {
                placed = placed.withProperty(name, properties.method_10558(name));
            }
            palette.add(placed);
        }
        List<class_3499.class_3501> blocks = new ArrayList<>();
        for (class_2520 entry : tag.method_10554("blocks", 10)) {
            class_2487 block = (class_2487) entry;
            blocks.add(new class_3499.class_3501(pos(block.method_10554("pos", 3)),
                    palette.get(block.method_10550("state")),
                    block.method_10545("nbt") ? block.method_10562("nbt") : null));
        }
        List<class_3499.Entity> entities = new ArrayList<>();
        for (class_2520 entry : tag.method_10554("entities", 10)) {
            class_2487 entity = (class_2487) entry;
            class_2499 pos = entity.method_10554("pos", 6);
            entities.add(new class_3499.Entity(new class_243(number(pos, 0).doubleValue(),
                    number(pos, 1).doubleValue(), number(pos, 2).doubleValue()), entity.method_10562("nbt")));
        }
        class_2338 size = pos(tag.method_10554("size", 3));
        return new class_3499(size, blocks, entities);
    }

    private static class_2338 pos(class_2499 list) {
        return new class_2338(number(list, 0).intValue(), number(list, 1).intValue(), number(list, 2).intValue());
    }

    private static Number number(class_2499 list, int index) {
        return ((class_2514) list.get(index)).method_10702();
    }
}
