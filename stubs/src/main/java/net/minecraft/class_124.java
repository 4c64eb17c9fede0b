// Stand-in for Minecraft's chat formatting codes (colours and text modifiers): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_124 {
    /** Gold. */
    field_1065('6', 0xFFAA00),
    /** Gray. */
    field_1080('7', 0xAAAAAA),
    /** Dark gray. */
    field_1063('8', 0x555555),
    /** Green. */
    field_1060('a', 0x55FF55),
    /** Aqua. */
    field_1075('b', 0x55FFFF),
    /** Red. */
    field_1061('c', 0xFF5555),
    /** Yellow. */
    field_1054('e', 0xFFFF55),
    /** White. */
    field_1068('f', 0xFFFFFF),
    /** Italic (a modifier, not a colour). */
    field_1056('o', -1);

    private final char code;
    /** 0xRRGGBB, or -1 for a modifier. */
    private final int rgb;

    class_124(char code, int rgb) {
        this.code = code;
        this.rgb = rgb;
    }

    /** Whether this is a colour rather than a modifier. */
    boolean isColor() {
        return rgb >= 0;
    }

    int rgb() {
        return rgb;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
