// Stand-in for Minecraft's basic stream codecs: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import org.joml.Vector3f;

public final class class_9135 {
    private class_9135() {
    }

    /** Longest string (in chars) the string codec writes or reads. */
    private static final int MAX_STRING_LENGTH = 32767;

    /** One byte: 1 for true, 0 for false. */
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56437(
            (buffer, value) -> buffer.writeBoolean(value), ByteBuf::readBoolean);

    /** Four bytes, big-endian. */
    public static final class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56437(
            (buffer, value) -> buffer.writeInt(value), ByteBuf::readInt);

    /** A var-int: 7 bits per byte, low bits first, the top bit set on every byte but the last. */
    public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56437(
            class_9135::writeVarInt, class_9135::readVarInt);

    /** A var-long: 7 bits per byte, low bits first, the top bit set on every byte but the last. */
    public static final class_9139<ByteBuf, Long> field_48551 = class_9139.method_56437(
            class_9135::writeVarLong, class_9135::readVarLong);

    /** Four bytes, IEEE float. */
    public static final class_9139<ByteBuf, Float> field_48552 = class_9139.method_56437(
            (buffer, value) -> buffer.writeFloat(value), ByteBuf::readFloat);

    /** A var-int byte length followed by the UTF-8 bytes. */
    public static final class_9139<ByteBuf, String> field_48554 = class_9139.method_56437(
            class_9135::writeString, class_9135::readString);

    /** Three floats: x, y, z. */
    public static final class_9139<ByteBuf, Vector3f> field_48558 = class_9139.method_56437(
            (buffer, value) -> {
                buffer.writeFloat(value.x());
                buffer.writeFloat(value.y());
                buffer.writeFloat(value.z());
            },
            buffer -> new Vector3f(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()));

    /** Turns an element codec into a list codec: a var-int count, then each element in order. */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return method_58000(Integer.MAX_VALUE);
    }

    /** Like {@link #method_56363}, but a list longer than maxSize fails to encode or decode. */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxSize) {
        return elementCodec -> class_9139.method_56437(
                (buffer, list) -> {
                    if (list.size() > maxSize) {
                        throw new IllegalArgumentException("List of " + list.size() + " elements is longer than " + maxSize);
                    }
                    writeVarInt(buffer, list.size());
                    for (V element : list) {
                        elementCodec.encode(buffer, element);
                    }
                },
                buffer -> {
                    int count = readVarInt(buffer);
                    if (count < 0 || count > maxSize) {
                        throw new IllegalArgumentException("List of " + count + " elements is longer than " + maxSize);
                    }
                    List<V> list = new ArrayList<>(Math.min(count, 65536));
                    for (int i = 0; i < count; i++) {
                        list.add(elementCodec.decode(buffer));
                    }
                    return list;
                });
    }

    /** A var-int count, then key and value of each entry; decodes into a map from factory(count). */
    public static <B extends ByteBuf, K, V> class_9139<B, Map<K, V>> method_56377(
            IntFunction<? extends Map<K, V>> factory, class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec) {
        return class_9139.method_56437(
                (buffer, map) -> {
                    writeVarInt(buffer, map.size());
                    map.forEach((key, value) -> {
                        keyCodec.encode(buffer, key);
                        valueCodec.encode(buffer, value);
                    });
                },
                buffer -> {
                    int count = readVarInt(buffer);
                    // The factory gets the decoded count as it stands. Minecraft's map codec caps
                    // the size it passes to the factory at 65536, so a large count read from the
                    // wire does not size the map up front.
                    Map<K, V> map = factory.apply(count);
                    for (int i = 0; i < count; i++) {
                        K key = keyCodec.decode(buffer);
                        V value = valueCodec.decode(buffer);
                        map.put(key, value);
                    }
                    return map;
                });
    }

    /**
     * Sends a value through its codec: the codec encodes it to NBT, and the NBT goes on the wire
     * as a type id byte and the tag's payload. Failing to encode or decode throws.
     */
    public static <T> class_9139<ByteBuf, T> method_56368(Codec<T> codec) {
        // The tag layout here is this stub's own. It matches NBT in type ids and in list and
        // compound framing, but not in how strings are written, so its bytes are not Minecraft's
        // NBT bytes.
        return class_9139.method_56437(
                (buffer, value) -> writeTag(buffer, codec.encodeStart(class_2509.field_11560, value)
                        .getOrThrow(message -> new IllegalArgumentException("Failed to encode " + value + ": " + message))),
                buffer -> codec.parse(class_2509.field_11560, readTag(buffer))
                        .getOrThrow(message -> new IllegalArgumentException("Failed to decode: " + message)));
    }

    private static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    private static int readVarInt(ByteBuf buffer) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    private static void writeVarLong(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0) {
            buffer.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buffer) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) {
                throw new IllegalArgumentException("VarLong too big");
            }
            byte next = buffer.readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    private static void writeString(ByteBuf buffer, String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String longer than " + MAX_STRING_LENGTH + " chars");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }

    private static String readString(ByteBuf buffer) {
        int length = readVarInt(buffer);
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalArgumentException("String of " + length + " bytes is too long");
        }
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String longer than " + MAX_STRING_LENGTH + " chars");
        }
        return value;
    }

    /** Writes the tag's type id, then its payload. */
    private static void writeTag(ByteBuf buffer, class_2520 tag) {
        buffer.writeByte(tag.method_10711());
        writePayload(buffer, tag);
    }

    private static void writePayload(ByteBuf buffer, class_2520 tag) {
        switch (tag) {
            case class_2514 number -> {
                switch (number.method_10711()) {
                    case 1 -> buffer.writeByte(number.method_10702().byteValue());
                    case 2 -> buffer.writeShort(number.method_10702().shortValue());
                    case 3 -> buffer.writeInt(number.method_10702().intValue());
                    case 4 -> buffer.writeLong(number.method_10702().longValue());
                    case 5 -> buffer.writeFloat(number.method_10702().floatValue());
                    default -> buffer.writeDouble(number.method_10702().doubleValue());
                }
            }
            // Tag strings take the string codec's var-int length, standard UTF-8 and 32767-char
            // cap, where Minecraft's NBT writes Java modified UTF-8 after a two-byte unsigned
            // length.
            case class_2519 string -> writeString(buffer, string.method_10714());
            case class_2495 array -> {
                buffer.writeInt(array.method_10588().length);
                for (int value : array.method_10588()) {
                    buffer.writeInt(value);
                }
            }
            case class_2499 list -> {
                buffer.writeByte(list.method_10601());
                buffer.writeInt(list.size());
                for (class_2520 element : list) {
                    writePayload(buffer, element);
                }
            }
            case class_2487 compound -> {
                for (String key : compound.method_10541()) {
                    class_2520 value = compound.method_10580(key);
                    buffer.writeByte(value.method_10711());
                    writeString(buffer, key);
                    writePayload(buffer, value);
                }
                buffer.writeByte(0);
            }
            // Tags of any other class, such as byte or long arrays, get no payload here though
            // their type id was already written; Minecraft's NBT writes a payload for every tag
            // type.
            default -> {
                // type 0 (end) has no payload
            }
        }
    }

    private static class_2520 readTag(ByteBuf buffer) {
        return readPayload(buffer, buffer.readByte());
    }

    /**
     * Nested lists and compounds are read by plain recursion with no depth limit; Minecraft's NBT
     * reader throws past a depth of 512.
     */
    private static class_2520 readPayload(ByteBuf buffer, byte type) {
        return switch (type) {
            case 0 -> class_2509.field_11560.empty();
            case 1 -> class_2514.ofByte(buffer.readByte());
            case 2 -> class_2514.ofShort(buffer.readShort());
            case 3 -> class_2514.ofInt(buffer.readInt());
            case 4 -> class_2514.ofLong(buffer.readLong());
            case 5 -> class_2514.ofFloat(buffer.readFloat());
            case 6 -> class_2514.ofDouble(buffer.readDouble());
            case 8 -> class_2519.method_23256(readString(buffer));
            case 9 -> {
                byte elementType = buffer.readByte();
                int size = buffer.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(buffer, elementType));
                }
                yield list;
            }
            case 10 -> {
                class_2487 compound = new class_2487();
                for (byte entryType = buffer.readByte(); entryType != 0; entryType = buffer.readByte()) {
                    String key = readString(buffer);
                    compound.method_10566(key, readPayload(buffer, entryType));
                }
                yield compound;
            }
            case 11 -> {
                int[] values = new int[buffer.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = buffer.readInt();
                }
                yield new class_2495(values);
            }
            // Byte arrays (type 7) and long arrays (type 12) end up here and throw, while
            // Minecraft's NBT reader accepts them.
            default -> throw new IllegalArgumentException("Unknown tag type " + type);
        };
    }
}
