// Stand-in for Minecraft's block set type (the material family of a door): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_8177 {
    /** The set swbb's sliding doors use. */
    public static final class_8177 field_47100 = new class_8177();

    private class_8177() {
    }
}
