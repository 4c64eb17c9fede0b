// Stand-in for Minecraft's chunk status (how far a chunk is generated): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A generation stage, named; chunks here are always complete, so the stage asked for is only a label. */
public final class class_2806 {
    /** Structure starts placed. */
    public static final class_2806 field_16423 = new class_2806("structure_starts");
    /** Fully generated. */
    public static final class_2806 field_12803 = new class_2806("full");

    private final String name;

    private class_2806(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
