// Stand-in for Minecraft's data component type (a key for one kind of value on an item stack): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

public final class class_9331<T> {
    @Nullable
    private final Codec<T> codec;
    @Nullable
    private final class_9139<? super class_9129, T> streamCodec;

    private class_9331(@Nullable Codec<T> codec, @Nullable class_9139<? super class_9129, T> streamCodec) {
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>(null, null);
    }

    /** How the value is saved, or null when it is not saved. */
    @Nullable
    public Codec<T> method_57876() {
        return codec;
    }

    /** How the value is sent over the network, or null when it is not sent. */
    @Nullable
    public class_9139<? super class_9129, T> method_58912() {
        return streamCodec;
    }

    /** Collects the codecs of a new component type. */
    public static final class class_9332<T> {
        @Nullable
        private final Codec<T> codec;
        @Nullable
        private final class_9139<? super class_9129, T> streamCodec;

        private class_9332(@Nullable Codec<T> codec, @Nullable class_9139<? super class_9129, T> streamCodec) {
            this.codec = codec;
            this.streamCodec = streamCodec;
        }

        /** Sets the save codec; the value type follows the codec. */
        public <U> class_9332<U> method_57881(Codec<U> codec) {
            return new class_9332<>(codec, null);
        }

        /** Sets the network codec. */
        public class_9332<T> method_57882(class_9139<? super class_9129, T> streamCodec) {
            return new class_9332<>(codec, streamCodec);
        }

        public class_9331<T> method_57880() {
            return new class_9331<>(codec, streamCodec);
        }
    }
}
