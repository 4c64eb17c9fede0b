// Stand-in for Minecraft's map colour of a block: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_15978 = new class_3620("terracotta_gray");
    public static final class_3620 field_15986 = new class_3620("sand");
    public static final class_3620 field_15987 = new class_3620("color_orange");
    public static final class_3620 field_15992 = new class_3620("terracotta_light_blue");
    public static final class_3620 field_15995 = new class_3620("stone");
    public static final class_3620 field_15996 = new class_3620("wood");
    public static final class_3620 field_15999 = new class_3620("grass");
    public static final class_3620 field_16000 = new class_3620("dirt");
    public static final class_3620 field_16004 = new class_3620("plant");
    public static final class_3620 field_16005 = new class_3620("metal");
    public static final class_3620 field_16009 = new class_3620("color_black");
    public static final class_3620 field_16012 = new class_3620("nether");
    public static final class_3620 field_16013 = new class_3620("color_light_gray");
    public static final class_3620 field_16023 = new class_3620("color_gray");
    public static final class_3620 field_16025 = new class_3620("quartz");

    /**
     * Each colour in this stub keeps only a name, unlike Minecraft, whose map colours carry a
     * numeric id and an RGB value.
     */
    private final String name;

    private class_3620(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
