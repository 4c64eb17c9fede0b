// Stand-in for Minecraft's stream codec (writes values to and reads them from a packet buffer): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Encodes values of type V onto a buffer of type B and decodes them back in the same order.
 * Composite codecs write their fields one after another in argument order.
 */
public interface class_9139<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    /** A codec from an encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.accept(buffer, value);
            }
        };
    }

    /** Writes nothing and always decodes to the given instance. */
    static <B, V> class_9139<B, V> method_56431(V instance) {
        // Encoding ignores the value given; Minecraft's unit codec throws IllegalStateException
        // when that value does not equal the instance.
        return method_56437((buffer, value) -> { }, buffer -> instance);
    }

    static <B, C, T1> class_9139<B, C> method_56434(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            Function<T1, C> factory) {
        return method_56437(
                (buffer, value) -> codec1.encode(buffer, getter1.apply(value)),
                buffer -> factory.apply(codec1.decode(buffer)));
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            BiFunction<T1, T2, C> factory) {
        return method_56437(
                (buffer, value) -> {
                    codec1.encode(buffer, getter1.apply(value));
                    codec2.encode(buffer, getter2.apply(value));
                },
                buffer -> {
                    T1 value1 = codec1.decode(buffer);
                    T2 value2 = codec2.decode(buffer);
                    return factory.apply(value1, value2);
                });
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            Function3<T1, T2, T3, C> factory) {
        return method_56437(
                (buffer, value) -> {
                    codec1.encode(buffer, getter1.apply(value));
                    codec2.encode(buffer, getter2.apply(value));
                    codec3.encode(buffer, getter3.apply(value));
                },
                buffer -> {
                    T1 value1 = codec1.decode(buffer);
                    T2 value2 = codec2.decode(buffer);
                    T3 value3 = codec3.decode(buffer);
                    return factory.apply(value1, value2, value3);
                });
    }

    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            Function4<T1, T2, T3, T4, C> factory) {
        return method_56437(
                (buffer, value) -> {
                    codec1.encode(buffer, getter1.apply(value));
                    codec2.encode(buffer, getter2.apply(value));
                    codec3.encode(buffer, getter3.apply(value));
                    codec4.encode(buffer, getter4.apply(value));
                },
                buffer -> {
                    T1 value1 = codec1.decode(buffer);
                    T2 value2 = codec2.decode(buffer);
                    T3 value3 = codec3.decode(buffer);
                    T4 value4 = codec4.decode(buffer);
                    return factory.apply(value1, value2, value3, value4);
                });
    }

    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            Function5<T1, T2, T3, T4, T5, C> factory) {
        return method_56437(
                (buffer, value) -> {
                    codec1.encode(buffer, getter1.apply(value));
                    codec2.encode(buffer, getter2.apply(value));
                    codec3.encode(buffer, getter3.apply(value));
                    codec4.encode(buffer, getter4.apply(value));
                    codec5.encode(buffer, getter5.apply(value));
                },
                buffer -> {
                    T1 value1 = codec1.decode(buffer);
                    T2 value2 = codec2.decode(buffer);
                    T3 value3 = codec3.decode(buffer);
                    T4 value4 = codec4.decode(buffer);
                    T5 value5 = codec5.decode(buffer);
                    return factory.apply(value1, value2, value3, value4, value5);
                });
    }

    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(
            class_9139<? super B, T1> codec1, Function<C, T1> getter1,
            class_9139<? super B, T2> codec2, Function<C, T2> getter2,
            class_9139<? super B, T3> codec3, Function<C, T3> getter3,
            class_9139<? super B, T4> codec4, Function<C, T4> getter4,
            class_9139<? super B, T5> codec5, Function<C, T5> getter5,
            class_9139<? super B, T6> codec6, Function<C, T6> getter6,
            Function6<T1, T2, T3, T4, T5, T6, C> factory) {
        return method_56437(
                (buffer, value) -> {
                    codec1.encode(buffer, getter1.apply(value));
                    codec2.encode(buffer, getter2.apply(value));
                    codec3.encode(buffer, getter3.apply(value));
                    codec4.encode(buffer, getter4.apply(value));
                    codec5.encode(buffer, getter5.apply(value));
                    codec6.encode(buffer, getter6.apply(value));
                },
                buffer -> {
                    T1 value1 = codec1.decode(buffer);
                    T2 value2 = codec2.decode(buffer);
                    T3 value3 = codec3.decode(buffer);
                    T4 value4 = codec4.decode(buffer);
                    T5 value5 = codec5.decode(buffer);
                    T6 value6 = codec6.decode(buffer);
                    return factory.apply(value1, value2, value3, value4, value5, value6);
                });
    }

    /** The same wire format, seen as another type: decoding maps with to, encoding with from. */
    default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        class_9139<B, V> codec = this;
        return method_56437(
                (buffer, value) -> codec.encode(buffer, from.apply(value)),
                buffer -> to.apply(codec.decode(buffer)));
    }

    /** This codec transformed by the operation (for example into a list codec). */
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> operation) {
        return operation.apply(this);
    }

    /** Turns a codec of S into a codec of T. */
    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }

    /**
     * Minecraft's composite methods take the datafixers library's Function3 to Function6 instead
     * of these nested interfaces; a lambda fits either.
     */
    @FunctionalInterface
    interface Function3<T1, T2, T3, R> {
        R apply(T1 value1, T2 value2, T3 value3);
    }

    @FunctionalInterface
    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 value1, T2 value2, T3 value3, T4 value4);
    }

    @FunctionalInterface
    interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 value1, T2 value2, T3 value3, T4 value4, T5 value5);
    }

    @FunctionalInterface
    interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 value1, T2 value2, T3 value3, T4 value4, T5 value5, T6 value6);
    }
}
