// Stand-in for Minecraft's block position: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.stream.Stream;

public class class_2338 extends class_2382 {
    /** The position 0, 0, 0. */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    /** Reads and writes a position as the list [x, y, z]. */
    public static final Codec<class_2338> field_25064 = Codec.INT.listOf().comapFlatMap(
            list -> list.size() == 3
                    ? DataResult.success(new class_2338(list.get(0), list.get(1), list.get(2)))
                    : DataResult.error(() -> "Block position needs 3 coordinates, got " + list),
            pos -> List.of(pos.method_10263(), pos.method_10264(), pos.method_10260()));

    /** Sends a position as its packed long (see {@link #method_10063}). */
    public static final class_9139<ByteBuf, class_2338> field_48404 = class_9139.method_56437(
            (buffer, pos) -> buffer.writeLong(pos.method_10063()),
            buffer -> method_10092(buffer.readLong()));

    // Packed long layout: x in the top 26 bits, z in the next 26, y in the low 12 (all two's complement).
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing the point (each coordinate floored). */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The block containing the point (each coordinate floored). */
    public static class_2338 method_49638(class_243 point) {
        return method_49637(point.field_1352, point.field_1351, point.field_1350);
    }

    /** Packs this position into one long; {@link #method_10092} unpacks it. */
    public long method_10063() {
        long x = method_10263() & ((1L << XZ_BITS) - 1);
        long z = method_10260() & ((1L << XZ_BITS) - 1);
        long y = method_10264() & ((1L << Y_BITS) - 1);
        return x << (XZ_BITS + Y_BITS) | z << Y_BITS | y;
    }

    /** Unpacks a position packed by {@link #method_10063}. */
    public static class_2338 method_10092(long packed) {
        int x = (int) (packed >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new class_2338(x, y, z);
    }

    /** Every position in the box spanned by the two corners (inclusive), x fastest, then y, then z. */
    public static Stream<class_2338> method_20437(class_2338 a, class_2338 b) {
        int minX = Math.min(a.method_10263(), b.method_10263());
        int minY = Math.min(a.method_10264(), b.method_10264());
        int minZ = Math.min(a.method_10260(), b.method_10260());
        int maxX = Math.max(a.method_10263(), b.method_10263());
        int maxY = Math.max(a.method_10264(), b.method_10264());
        int maxZ = Math.max(a.method_10260(), b.method_10260());
        Stream.Builder<class_2338> positions = Stream.builder();
        for (int z = minZ; z <= maxZ; z++) {
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    positions.add(new class_2338(x, y, z));
                }
            }
        }
        return positions.build();
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_2338 method_10081(class_2382 offset) {
        return method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260());
    }

    public class_2338 method_10059(class_2382 offset) {
        return method_10069(-offset.method_10263(), -offset.method_10264(), -offset.method_10260());
    }

    /** The same x and z at the given height. */
    public class_2338 method_33096(int y) {
        return new class_2338(method_10263(), y, method_10260());
    }

    /** One block up. */
    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    public class_2338 method_10086(int distance) {
        return method_10069(0, distance, 0);
    }

    /** One block down. */
    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    public class_2338 method_10087(int distance) {
        return method_10069(0, -distance, 0);
    }

    /** The neighbour on the given side. */
    public class_2338 method_10093(class_2350 direction) {
        return method_10079(direction, 1);
    }

    public class_2338 method_10079(class_2350 direction, int distance) {
        return method_10069(direction.method_10148() * distance, direction.method_10164() * distance,
                direction.method_10165() * distance);
    }

    /** A fixed copy (returns itself when already fixed). */
    public class_2338 method_10062() {
        return this;
    }

    /** A mutable copy of this position. */
    public class_2339 method_25503() {
        return new class_2339(method_10263(), method_10264(), method_10260());
    }

    /** A block position whose coordinates can be changed in place. */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            this(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public class_2338 method_10069(int dx, int dy, int dz) {
            return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(method_10263(), method_10264(), method_10260());
        }

        public class_2339 method_10103(int x, int y, int z) {
            setCoordinates(x, y, z);
            return this;
        }

        /** Moves this position by the offsets. */
        public class_2339 method_10100(int dx, int dy, int dz) {
            return method_10103(method_10263() + dx, method_10264() + dy, method_10260() + dz);
        }

        public class_2339 method_33098(int y) {
            return method_10103(method_10263(), y, method_10260());
        }
    }
}
