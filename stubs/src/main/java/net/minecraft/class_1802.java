// Stand-in for Minecraft's built-in items: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

/** Each constant is a plain item, registered in the item registry under its name (some names assumed). */
public final class class_1802 {
    /** Air: the item of an empty stack. */
    public static final class_1792 field_8162 = item("air");
    public static final class_1792 field_8600 = item("stick");
    public static final class_1792 field_8620 = item("iron_ingot");
    public static final class_1792 field_8229 = item("bread");
    public static final class_1792 field_8469 = item("glass_bottle");
    public static final class_1792 field_8745 = item("leather");
    public static final class_1792 field_8324 = item("bone_meal");
    public static final class_1792 field_8465 = register("crafting_table", new class_1747(class_2246.field_9980, new class_1792.class_1793()));
    public static final class_1792 field_8106 = item("chest");
    public static final class_1792 field_8175 = item("saddle");
    public static final class_1792 field_17528 = item("hay_block");
    public static final class_1792 field_8086 = item("villager_spawn_egg");
    public static final class_1792 field_8176 = item("cooked_beef");
    public static final class_1792 field_8512 = item("baked_potato");
    public static final class_1792 field_19044 = item("white_wool");
    public static final class_1792 field_8850 = item("string");
    public static final class_1792 field_20384 = item("clay");
    public static final class_1792 field_20385 = item("bricks");
    public static final class_1792 field_8260 = item("terracotta");

    private class_1802() {
    }

    private static class_1792 item(String name) {
        return register(name, new class_1792(new class_1792.class_1793()));
    }

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(name), item);
    }
}
