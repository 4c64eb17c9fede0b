// Stand-in for Minecraft's string-named value (an enum with a serialized name): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface class_3542 {
    /** The value's serialized name. */
    String method_15434();

    /** A codec writing each enum value as its serialized name. */
    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        return byName(values);
    }

    /** A codec writing each value as its serialized name. */
    static <E extends class_3542> Codec<E> method_53955(Supplier<E[]> values) {
        return byName(values);
    }

    private static <E extends class_3542> Codec<E> byName(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.comapFlatMap(name -> {
            for (E value : all) {
                if (value.method_15434().equals(name)) {
                    return DataResult.success(value);
                }
            }
            return DataResult.error(() -> "Unknown element name: " + name);
        }, class_3542::method_15434);
    }
}
