/*
 * Stores up to three single items in a fixed list kept packed from slot 0. Because of the packing,
 * itemCount() is also the next free slot and itemCount()-1 is the last filled one. addItem and
 * removeLastItem therefore work like a stack, and both call sync, which marks the entity changed
 * and, on the server, sends a block update so clients get the packet built from method_16887.
 * Loading rebuilds and compacts the list, so gaps in stored data cannot break the packing rule.
 */
package com.norbeno.block;

import net.minecraft.class_1262;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/** Holds up to {@link #MAX_ITEMS} single items hung on a chain, kept packed from slot 0. */
public final class ChainFoodBlockEntity extends class_2586 {
    public static final int MAX_ITEMS = 3;
    /**
     * Every slot starts as class_1799.field_8037, which counts as empty in itemCount.
     */
    private class_2371<class_1799> items = class_2371.method_10213(MAX_ITEMS, class_1799.field_8037);

    public ChainFoodBlockEntity(class_2338 pos, class_2680 state) {
        super(SwbbBlockEntities.CHAIN_FOOD.get(), pos, state);
    }

    /**
     * Counts only non-empty stacks; this equals the number of items only while the list stays
     * packed.
     */
    public int itemCount() {
        int count = 0;
        for (class_1799 item : items) {
            if (!item.method_7960()) count++;
        }
        return count;
    }

    /**
     * slot must be 0 to MAX_ITEMS-1, or the list's get throws.
     */
    public class_1799 getItem(int slot) {
        return items.get(slot);
    }

    /**
     * Example: with 2 items, slot is 2 and the item goes there. With 3 items it returns false and
     * leaves the list unchanged.
     */
    public boolean addItem(class_1799 stack) {
        int slot = itemCount();
        if (slot >= MAX_ITEMS) return false;
        items.set(slot, stack.method_46651(1));
        sync();
        return true;
    }

    /**
     * Empty holder: slot is -1, so field_8037 comes back and no sync happens.
     */
    public class_1799 removeLastItem() {
        int slot = itemCount() - 1;
        if (slot < 0) return class_1799.field_8037;
        class_1799 removed = items.get(slot);
        items.set(slot, class_1799.field_8037);
        sync();
        return removed;
    }

    /**
     * Hands back the whole old list and installs a fresh empty one. It only calls method_5431 and
     * sends no block update, unlike sync.
     */
    public class_2371<class_1799> removeAllItems() {
        class_2371<class_1799> removed = items;
        items = class_2371.method_10213(MAX_ITEMS, class_1799.field_8037);
        method_5431();
        return removed;
    }

    private void sync() {
        method_5431();
        // Skipped when the entity has no level yet or is on the client side; only the server
        // pushes the update.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        // This tag feeds both the update packet and the initial chunk data, so clients see the
        // current items.
        class_1262.method_5427(tag, items, true, registries);
        return tag;
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Starting from an empty list means slots absent from the tag end up empty rather than
        // keeping old items.
        items = class_2371.method_10213(MAX_ITEMS, class_1799.field_8037);
        class_1262.method_5429(tag, items, registries);
        // Restores packing and the one-per-slot count after loading.
        compactItems();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        class_1262.method_5426(tag, items, registries);
    }

    private void compactItems() {
        class_2371<class_1799> compacted = class_2371.method_10213(MAX_ITEMS, class_1799.field_8037);
        int target = 0;
        for (class_1799 item : items) {
            // The target bound stops writing once three items have been placed.
            if (!item.method_7960() && target < MAX_ITEMS) compacted.set(target++, item.method_46651(1));
        }
        items = compacted;
    }

    @Override
    public class_2596 method_38235() {
        // Returns the same packet as getUpdatePacket.
        return getUpdatePacket();
    }
}
