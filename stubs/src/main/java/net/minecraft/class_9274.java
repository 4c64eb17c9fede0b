// Stand-in for Minecraft's equipment slot group (the slots an item modifier applies in): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_9274 {
    /** Main hand. */
    field_49217(class_1304.field_6173),
    /** Off hand. */
    field_49218(class_1304.field_6171),
    /** Feet. */
    field_49220(class_1304.field_6166),
    /** Legs. */
    field_49221(class_1304.field_6172),
    /** Chest. */
    field_49222(class_1304.field_6174),
    /** Head. */
    field_49223(class_1304.field_6169),
    /** Body (animal armor). */
    field_50128(class_1304.field_48824);

    private final class_1304 slot;

    class_9274(class_1304 slot) {
        this.slot = slot;
    }

    /** The group covering exactly the slot. */
    public static class_9274 method_59524(class_1304 slot) {
        for (class_9274 group : values()) {
            if (group.slot == slot) {
                return group;
            }
        }
        throw new IllegalArgumentException("No slot group for " + slot);
    }
}
