// Stand-in for Minecraft's NBT format adapter for codecs: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Lets codecs write and read NBT: maps become compounds, lists become lists, strings become
 * string tags and numbers keep their kind (an int stays an int tag); booleans are byte tags.
 */
public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    /** The "nothing" value codecs start from (type 0). */
    private static final class_2520 END = () -> (byte) 0;

    private class_2509() {
    }

    @Override
    public class_2520 empty() {
        return END;
    }

    /** A number of unknown kind is stored as a double tag. */
    @Override
    public class_2520 createNumeric(Number value) {
        return class_2514.ofDouble(value.doubleValue());
    }

    @Override
    public class_2520 createInt(int value) {
        return class_2514.ofInt(value);
    }

    @Override
    public class_2520 createLong(long value) {
        return class_2514.ofLong(value);
    }

    @Override
    public class_2520 createFloat(float value) {
        return class_2514.ofFloat(value);
    }

    @Override
    public class_2520 createDouble(double value) {
        return class_2514.ofDouble(value);
    }

    @Override
    public class_2520 createBoolean(boolean value) {
        return class_2514.ofByte((byte) (value ? 1 : 0));
    }

    @Override
    public class_2520 createString(String value) {
        return class_2519.method_23256(value);
    }

    @Override
    public class_2520 createList(Stream<class_2520> elements) {
        class_2499 list = new class_2499();
        elements.forEach(list::add);
        return list;
    }

    /** A compound of the pairs; pairs whose key is not a string tag are left out. */
    @Override
    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> entries) {
        class_2487 compound = new class_2487();
        entries.forEach(entry -> {
            if (entry.getFirst() instanceof class_2519 key) {
                compound.method_10566(key.method_10714(), entry.getSecond());
            }
        });
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        if (input instanceof class_2514 number) {
            return DataResult.success(number.method_10702());
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    /** A number tag read as a boolean: true when its byte value is not 0. */
    @Override
    public DataResult<Boolean> getBooleanValue(class_2520 input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        if (input instanceof class_2519 string) {
            return DataResult.success(string.method_10714());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    /** The elements of a list, or the ints of an int array as int tags. */
    @Override
    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        if (input instanceof class_2499 list) {
            return DataResult.success(list.stream());
        }
        if (input instanceof class_2495 array) {
            return DataResult.success(Arrays.stream(array.method_10588()).mapToObj(class_2514::ofInt));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        if (input instanceof class_2487 compound) {
            return DataResult.success(compound.method_10541().stream()
                    .map(key -> Pair.of(createString(key), compound.method_10580(key))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
