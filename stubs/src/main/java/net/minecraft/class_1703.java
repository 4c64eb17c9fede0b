// Stand-in for Minecraft's container menu (the slots a player sees in an open screen): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    /** The menu's slots, in the order they were added. */
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    /** Id of this open menu. */
    public final int field_7763;
    @Nullable
    private final class_3917<?> type;
    private final class_2371<class_3915> dataSlots = class_2371.method_10211();

    protected class_1703(@Nullable class_3917<?> type, int containerId) {
        this.type = type;
        this.field_7763 = containerId;
    }

    public class_3917<?> method_17358() {
        if (type == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return type;
    }

    /** Adds a slot and gives it its index in the menu. */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    protected class_3915 method_17362(class_3915 dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    /** Adds one data slot per number of the container data. */
    protected void method_17360(class_3913 data) {
        for (int index = 0; index < data.method_17389(); index++) {
            method_17362(class_3915.method_17406(data, index));
        }
    }

    /** Throws when the container has fewer slots than the menu needs. */
    protected static void method_17359(class_1263 container, int minSize) {
        if (container.method_5439() < minSize) {
            throw new IllegalArgumentException("Container size " + container.method_5439() + " is smaller than expected " + minSize);
        }
    }

    /** Throws when the data has fewer numbers than the menu needs. */
    protected static void method_17361(class_3913 data, int minCount) {
        if (data.method_17389() < minCount) {
            throw new IllegalArgumentException("Container data count " + data.method_17389() + " is smaller than expected " + minCount);
        }
    }

    /** Shift-click: moves the stack in the slot elsewhere and returns what was moved, or empty. */
    public abstract class_1799 method_7601(class_1657 player, int index);

    /** Whether the player may keep the menu open. */
    public abstract boolean method_7597(class_1657 player);

    /** Called when the menu closes. */
    public void method_7595(class_1657 player) {
    }

    /** Called when a container of this menu changed. */
    public void method_7609(class_1263 container) {
    }

    /** A button of the screen was clicked; true when it did something. */
    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    /** Host side (client): a number of the menu's data arrived from the server; data slot id takes it. */
    public void method_7606(int id, int value) {
        dataSlots.get(id).method_17404(value);
    }

    /** Sends changed slots to the client; nothing to send in this stand-in. */
    public void method_7623() {
    }

    /** Gives every stack of the container back to the player, dropping what does not fit. */
    protected void method_7607(class_1657 player, class_1263 container) {
        for (int slot = 0; slot < container.method_5439(); slot++) {
            class_1799 stack = container.method_5441(slot);
            if (!stack.method_7960() && !player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false);
            }
        }
    }

    /** Whether the block at the access position is still the block and the player within 8 blocks of it. */
    protected static boolean method_17695(class_3914 access, class_1657 player, class_2248 block) {
        return access.method_17395((level, pos) -> level.method_8320(pos).method_27852(block)
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0, true);
    }

    /**
     * Moves the stack into the slots from start (inclusive) to end (exclusive), backwards when
     * reverse is set: first onto matching stacks, then into the first empty slot that takes it.
     * Returns whether anything moved.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.method_7914() > 1) {
            for (int index = reverse ? end - 1 : start; !stack.method_7960() && (reverse ? index >= start : index < end); index += reverse ? -1 : 1) {
                class_1735 slot = field_7761.get(index);
                class_1799 target = slot.method_7677();
                if (target.method_7960() || !class_1799.method_31577(stack, target)) {
                    continue;
                }
                int max = slot.method_7676(target);
                int total = target.method_7947() + stack.method_7947();
                if (total <= max) {
                    stack.method_7939(0);
                    target.method_7939(total);
                    slot.method_7668();
                    moved = true;
                } else if (target.method_7947() < max) {
                    stack.method_7934(max - target.method_7947());
                    target.method_7939(max);
                    slot.method_7668();
                    moved = true;
                }
            }
        }
        if (!stack.method_7960()) {
            for (int index = reverse ? end - 1 : start; reverse ? index >= start : index < end; index += reverse ? -1 : 1) {
                class_1735 slot = field_7761.get(index);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    int max = slot.method_7676(stack);
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), max)));
                    slot.method_7668();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
