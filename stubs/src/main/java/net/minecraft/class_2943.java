// Stand-in for Minecraft's tracked-data handlers: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_2943 {
    /** Float values. */
    public static final class_2941<Float> field_13320 = new Handler<>("float");
    /** Boolean values. */
    public static final class_2941<Boolean> field_13323 = new Handler<>("boolean");
    /** Int values. */
    public static final class_2941<Integer> field_13327 = new Handler<>("int");
    /** Long values. */
    public static final class_2941<Long> field_39965 = new Handler<>("long");

    private class_2943() {
    }

    private record Handler<T>(String name) implements class_2941<T> {
    }
}
