// Stand-in for Minecraft's NBT int array element: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Arrays;

public final class class_2495 implements class_2520 {
    private final int[] values;

    public class_2495(int[] values) {
        this.values = values;
    }

    @Override
    public byte method_10711() {
        return 11;
    }

    /** The stored ints (the array itself, not a copy). */
    public int[] method_10588() {
        return values;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2495 array && Arrays.equals(array.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) {
            text.append(i == 0 ? "" : ",").append(values[i]);
        }
        return text.append(']').toString();
    }
}
