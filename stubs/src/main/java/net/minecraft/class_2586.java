// Stand-in for Minecraft's block entity (extra data kept at one block): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    private final class_2591<?> type;
    @Nullable
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 blockState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.blockState = state;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    public void method_31662(class_1937 level) {
        this.field_11863 = level;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 method_11010() {
        return blockState;
    }

    public void method_31664(class_2680 state) {
        this.blockState = state;
    }

    /** Marks the data as changed; the in-memory level keeps everything, so nothing more is needed. */
    public void method_5431() {
    }

    public void method_11012() {
        this.removed = true;
    }

    public boolean method_11015() {
        return removed;
    }

    /** Reads this block entity's own data; nothing by default. */
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
    }

    /** Writes this block entity's own data; nothing by default. */
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
    }

    /** Loads saved data into this block entity. */
    public final void method_58690(class_2487 tag, class_7225.class_7874 registries) {
        method_11014(tag, registries);
    }

    /** Saves this block entity's data into a new compound. */
    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        method_11007(tag, registries);
        return tag;
    }

    /** Data sent to clients when the chunk is sent; empty by default. */
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }

    /** The packet sent to clients when this block entity changes; none by default. */
    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }
}
