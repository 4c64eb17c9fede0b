// Stand-in for Minecraft's default vertex formats: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_290 {
    /** Position only. */
    public static final class_293 field_1592 = new class_293("position");
    /** Position and colour. */
    public static final class_293 field_1576 = new class_293("position_color");
    /** Position and texture coordinates. */
    public static final class_293 field_1585 = new class_293("position_tex");
    /** The particle format: position, texture, colour and light. */
    public static final class_293 field_1584 = new class_293("particle");

    private class_290() {
    }
}
