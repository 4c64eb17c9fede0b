// Stand-in for Minecraft's overlay texture (the hurt/flash tint packed per vertex): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_4608 {
    /** Packed overlay coordinates (u in the low 16 bits, v in the high) that apply no tint. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
