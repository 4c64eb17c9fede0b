// Stand-in for Minecraft's UUID codecs: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.UUID;

public final class class_4844 {
    private class_4844() {
    }

    /** Reads and writes a UUID as four ints: the high and low halves of its two longs. */
    public static final Codec<UUID> field_25122 = Codec.INT.listOf().comapFlatMap(
            ints -> ints.size() == 4
                    ? DataResult.success(new UUID((long) ints.get(0) << 32 | ints.get(1) & 0xFFFFFFFFL,
                            (long) ints.get(2) << 32 | ints.get(3) & 0xFFFFFFFFL))
                    : DataResult.error(() -> "A UUID needs 4 ints, got " + ints),
            uuid -> List.of((int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                    (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()));

    /** Sends a UUID as two longs: most then least significant bits. */
    public static final class_9139<ByteBuf, UUID> field_48453 = class_9139.method_56437(
            (buffer, uuid) -> {
                buffer.writeLong(uuid.getMostSignificantBits());
                buffer.writeLong(uuid.getLeastSignificantBits());
            },
            buffer -> new UUID(buffer.readLong(), buffer.readLong()));
}
