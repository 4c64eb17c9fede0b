// Stand-in for Minecraft's numeric NBT element: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * A number tag of one kind: type 1 byte, 2 short, 3 int, 4 long, 5 float or 6 double. The value
 * is stored in that kind, so reading it as another kind converts like a Java cast.
 */
public final class class_2514 implements class_2520 {
    private final byte type;
    private final Number value;

    private class_2514(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    static class_2514 ofByte(byte value) {
        return new class_2514((byte) 1, value);
    }

    static class_2514 ofShort(short value) {
        return new class_2514((byte) 2, value);
    }

    static class_2514 ofInt(int value) {
        return new class_2514((byte) 3, value);
    }

    static class_2514 ofLong(long value) {
        return new class_2514((byte) 4, value);
    }

    static class_2514 ofFloat(float value) {
        return new class_2514((byte) 5, value);
    }

    static class_2514 ofDouble(double value) {
        return new class_2514((byte) 6, value);
    }

    @Override
    public byte method_10711() {
        return type;
    }

    /** The stored number (a Byte, Short, Integer, Long, Float or Double by type). */
    public Number method_10702() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2514 number && number.type == type && number.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * type + value.hashCode();
    }

    @Override
    public String toString() {
        return switch (type) {
            case 1 -> value + "b";
            case 2 -> value + "s";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            default -> value.toString();
        };
    }
}
