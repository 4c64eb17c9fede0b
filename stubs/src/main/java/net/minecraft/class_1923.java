// Stand-in for Minecraft's chunk position (a 16x16 column of blocks): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    /** The chunk holding the block position. */
    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** The chunk packed by {@link #method_8324}. */
    public class_1923(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    /** Packs chunk coordinates into one long: x in the low 32 bits, z in the high 32. */
    public static long method_8331(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public long method_8324() {
        return method_8331(field_9181, field_9180);
    }

    /** Block x of the chunk's centre column. */
    public int method_33940() {
        return (field_9181 << 4) + 8;
    }

    /** Block z of the chunk's centre column. */
    public int method_33942() {
        return (field_9180 << 4) + 8;
    }

    /** The centre column's block at the given height. */
    public class_2338 method_33943(int y) {
        return new class_2338(method_33940(), y, method_33942());
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_1923 chunk && chunk.field_9181 == field_9181 && chunk.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return 31 * field_9181 + field_9180;
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
