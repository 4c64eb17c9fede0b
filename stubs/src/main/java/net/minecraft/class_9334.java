// Stand-in for Minecraft's built-in data component types: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Each type is registered in the data component registry under its name. Only custom data,
 * block entity data and container contents carry a save codec (and are sent as NBT over the
 * network); the others stay on the stack in memory but are not written out.
 */
public final class class_9334 {
    /** Custom data: a compound on the stack. */
    public static final class_9331<class_9279> field_49628 = register("custom_data", class_9279.field_49303);
    /** Custom name. */
    public static final class_9331<class_2561> field_49631 = register("custom_name", null);
    /** Lore lines. */
    public static final class_9331<class_9290> field_49632 = register("lore", null);
    /** Rarity. */
    public static final class_9331<class_1814> field_50073 = register("rarity", null);
    /** Attribute modifiers. */
    public static final class_9331<class_9285> field_49636 = register("attribute_modifiers", null);
    /** Food. */
    public static final class_9331<class_4174> field_50075 = register("food", null);
    /** Potion contents. */
    public static final class_9331<class_1844> field_49651 = register("potion_contents", null);
    /** Block entity data loaded on placement. */
    public static final class_9331<class_9279> field_49611 = register("block_entity_data", class_9279.field_49303);
    /** Items held inside the stack. */
    public static final class_9331<class_9288> field_49622 = register("container", class_9288.field_49335);

    private class_9334() {
    }

    @SuppressWarnings("unchecked")
    private static <T> class_9331<T> register(String name, Codec<T> codec) {
        class_9331<T> type = codec == null
                ? class_9331.<T>method_57873().method_57880()
                : class_9331.<T>method_57873().method_57881(codec).method_57882(class_9135.method_56368(codec)).method_57880();
        class_2378<class_9331<?>> registry = (class_2378<class_9331<?>>) class_7923.field_41167.method_10223(class_7924.field_49659.method_29177());
        class_2378.method_10230(registry, class_2960.method_60656(name), type);
        return type;
    }
}
