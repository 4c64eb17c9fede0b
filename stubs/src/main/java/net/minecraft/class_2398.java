// Stand-in for Minecraft's built-in particle types: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

/** Particles are not drawn by the stand-in; each constant is a plain particle type. */
public final class class_2398 {
    public static final class_2400 field_11207 = new class_2400(false);
    public static final class_2400 field_11211 = new class_2400(false);
    public static final class_2400 field_11215 = new class_2400(false);
    public static final class_2400 field_11220 = new class_2400(false);
    public static final class_2400 field_23190 = new class_2400(false);
    public static final class_2400 field_29644 = new class_2400(false);
    public static final class_2400 field_38908 = new class_2400(false);
    public static final class_2400 field_47494 = new class_2400(false);
    public static final class_2400 field_49139 = new class_2400(false);
    public static final class_2400 field_49140 = new class_2400(false);
    public static final class_2400 field_50252 = new class_2400(false);

    private class_2398() {
    }
}
