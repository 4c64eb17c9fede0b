// Stand-in for Minecraft's player skin (texture plus arm model): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** comp_1626: the skin texture; comp_1629: which arm geometry it is painted for. */
public record class_8685(class_2960 comp_1626, class_7920 comp_1629) {
    /** Arm geometry a skin is painted for. */
    public enum class_7920 {
        /** Thin arms. */
        field_41122,
        /** Wide arms. */
        field_41123
    }
}
