// Stand-in for Minecraft's container helper (splitting stacks, saving and loading slot lists): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public final class class_1262 {
    private class_1262() {
    }

    /** Splits up to amount items off the stack in the slot. */
    public static class_1799 method_5430(List<class_1799> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).method_7960() && amount > 0
                ? items.get(slot).method_7971(amount)
                : class_1799.field_8037;
    }

    /** Saves the list under "Items", always writing the list. */
    public static class_2487 method_5426(class_2487 tag, class_2371<class_1799> items, class_7225.class_7874 registries) {
        return method_5427(tag, items, true, registries);
    }

    /**
     * Saves every non-empty stack with its "Slot" number into an "Items" list; an empty list is
     * written only when alwaysPutTag is set.
     */
    public static class_2487 method_5427(class_2487 tag, class_2371<class_1799> items, boolean alwaysPutTag, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (int slot = 0; slot < items.size(); slot++) {
            class_1799 stack = items.get(slot);
            if (!stack.method_7960()) {
                class_2487 entry = new class_2487();
                entry.method_10567("Slot", (byte) slot);
                list.add(stack.method_57376(registries, entry));
            }
        }
        if (!list.isEmpty() || alwaysPutTag) {
            tag.method_10566("Items", list);
        }
        return tag;
    }

    /** Loads the "Items" list back into the slots it names. */
    public static void method_5429(class_2487 tag, class_2371<class_1799> items, class_7225.class_7874 registries) {
        class_2499 list = tag.method_10554("Items", 10);
        for (int index = 0; index < list.size(); index++) {
            class_2487 entry = list.method_10602(index);
            int slot = entry.method_10571("Slot") & 255;
            if (slot < items.size()) {
                items.set(slot, class_1799.method_57360(registries, entry).orElse(class_1799.field_8037));
            }
        }
    }
}
