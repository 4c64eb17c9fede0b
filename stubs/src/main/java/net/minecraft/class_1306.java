// Stand-in for Minecraft's arm side (left/right): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1306 {
    /** Left. */
    field_6182,
    /** Right. */
    field_6183;

    /** The other arm. */
    public class_1306 method_5928() {
        return this == field_6182 ? field_6183 : field_6182;
    }
}
