// Stand-in for Minecraft's NBT string element: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    /** A string tag holding the value. */
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override
    public byte method_10711() {
        return 8;
    }

    /** The stored string. */
    public String method_10714() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2519 string && string.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
