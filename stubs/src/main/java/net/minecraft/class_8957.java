// Stand-in for Minecraft's shaped recipe pattern (a grid of ingredients written as key letters and pattern rows): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class class_8957 {
    /** The key letters and pattern rows as written in data. */
    private record Data(Map<String, class_1856> key, List<String> pattern) {
    }

    private static final Codec<String> KEY_CODEC = Codec.STRING.comapFlatMap(
            key -> key.length() == 1 && !key.equals(" ")
                    ? DataResult.success(key)
                    : DataResult.error(() -> "Invalid key entry: '" + key + "' is an invalid symbol (must be 1 character only)."),
            key -> key);

    private static final MapCodec<Data> DATA_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.unboundedMap(KEY_CODEC, class_1856.field_46096).fieldOf("key").forGetter(Data::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
    ).apply(instance, Data::new));

    /**
     * Reads "key" and "pattern"; every row must be as wide as the first and every letter must be
     * in the key. A pattern received over the network has no key and rows, so it writes nothing.
     */
    public static final MapCodec<class_8957> field_47321 = new MapCodec<>() {
        @Override
        public <T> DataResult<class_8957> decode(DynamicOps<T> ops, MapLike<T> input) {
            return DATA_CODEC.decode(ops, input).flatMap(class_8957::fromData);
        }

        @Override
        public <T> RecordBuilder<T> encode(class_8957 pattern, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            // For a pattern without key and rows, Minecraft's codec fails with an error, whereas
            // this stub returns the prefix unchanged.
            return pattern.data.map(data -> DATA_CODEC.encode(data, ops, prefix)).orElse(prefix);
        }
    };

    /** Sends width, height and the ingredients row by row. */
    public static final class_9139<class_9129, class_8957> field_48359 = class_9139.method_56437(
            (buffer, pattern) -> {
                class_9135.field_48550.encode(buffer, pattern.width);
                class_9135.field_48550.encode(buffer, pattern.height);
                for (class_1856 ingredient : pattern.ingredients) {
                    class_1856.field_48355.encode(buffer, ingredient);
                }
            },
            buffer -> {
                int width = class_9135.field_48550.decode(buffer);
                int height = class_9135.field_48550.decode(buffer);
                class_2371<class_1856> ingredients = class_2371.method_10213(width * height, class_1856.field_9017);
                for (int index = 0; index < ingredients.size(); index++) {
                    ingredients.set(index, class_1856.field_48355.decode(buffer));
                }
                return new class_8957(width, height, ingredients, Optional.empty());
            });

    private final int width;
    private final int height;
    private final class_2371<class_1856> ingredients;
    private final Optional<Data> data;

    private class_8957(int width, int height, class_2371<class_1856> ingredients, Optional<Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
    }

    /**
     * Builds the grid exactly as written, with spaces kept as empty slots, no limit on rows or
     * columns, and key letters the pattern never uses ignored. Minecraft instead trims blank outer
     * rows and columns, rejects patterns over three rows or three columns, and fails when the key
     * defines letters the pattern never uses.
     */
    private static DataResult<class_8957> fromData(Data data) {
        List<String> rows = data.pattern();
        if (rows.isEmpty()) {
            return DataResult.error(() -> "Invalid pattern: empty pattern not allowed");
        }
        int width = rows.get(0).length();
        for (String row : rows) {
            if (row.length() != width) {
                return DataResult.error(() -> "Invalid pattern: each row must be the same width");
            }
        }
        class_2371<class_1856> ingredients = class_2371.method_10213(width * rows.size(), class_1856.field_9017);
        for (int y = 0; y < rows.size(); y++) {
            for (int x = 0; x < width; x++) {
                String symbol = String.valueOf(rows.get(y).charAt(x));
                if (symbol.equals(" ")) {
                    continue;
                }
                class_1856 ingredient = data.key().get(symbol);
                if (ingredient == null) {
                    return DataResult.error(() -> "Pattern references symbol '" + symbol + "' but it's not defined in the key");
                }
                ingredients.set(x + y * width, ingredient);
            }
        }
        return DataResult.success(new class_8957(width, rows.size(), ingredients, Optional.of(data)));
    }

    public int method_55118() {
        return width;
    }

    public int method_55119() {
        return height;
    }

    public class_2371<class_1856> method_55120() {
        return ingredients;
    }

    /** Whether the grid holds the pattern somewhere, as written or mirrored, with nothing else around it. */
    public boolean method_55121(class_9694 input) {
        for (int left = 0; left + width <= input.method_59991(); left++) {
            for (int top = 0; top + height <= input.method_59992(); top++) {
                if (matchesAt(input, left, top, false) || matchesAt(input, left, top, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(class_9694 input, int left, int top, boolean mirrored) {
        for (int x = 0; x < input.method_59991(); x++) {
            for (int y = 0; y < input.method_59992(); y++) {
                int px = x - left;
                int py = y - top;
                class_1856 expected = class_1856.field_9017;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    expected = ingredients.get((mirrored ? width - px - 1 : px) + py * width);
                }
                if (!expected.method_8093(input.method_59985(x, y))) {
                    return false;
                }
            }
        }
        return true;
    }
}
