// Stand-in for Minecraft's player inventory: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/**
 * Slots 0 to 35 are the main inventory (0 to 8 the hotbar), 36 to 39 the armor and 40 the
 * off hand.
 */
public class class_1661 implements class_1263 {
    /** Main inventory, hotbar first. */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public final class_1657 field_7546;
    /** Selected hotbar slot. */
    public int field_7545;
    private final List<class_2371<class_1799>> compartments = List.of(field_7547, field_7548, field_7544);

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /**
     * Unlike Minecraft, which gives the empty stack for a selected slot outside the hotbar, this
     * stub reads any main slot and throws past 35.
     */
    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    /**
     * Puts the stack into the main inventory: first onto matching stacks, then into empty slots.
     * The stack shrinks by what went in; returns true when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        // Merging walks the main slots in order, while Minecraft tries the selected hotbar stack
        // and the off hand first.
        for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
            class_1799 existing = field_7547.get(slot);
            if (!existing.method_7960() && class_1799.method_31577(existing, stack)) {
                int room = existing.method_7914() - existing.method_7947();
                int moved = Math.min(Math.max(room, 0), stack.method_7947());
                existing.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
            if (field_7547.get(slot).method_7960()) {
                field_7547.set(slot, stack.method_7971(Math.min(stack.method_7947(), stack.method_7914())));
            }
        }
        return stack.method_7960();
    }

    /** Puts the stack in; what does not fit is dropped at the player. */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack) && !stack.method_7960()) {
            field_7546.method_7328(stack, false);
        }
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public boolean method_5442() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(class_1799::method_7960));
    }

    private class_2371<class_1799> compartmentOf(int slot) {
        int start = 0;
        for (class_2371<class_1799> list : compartments) {
            if (slot < start + list.size()) {
                return list;
            }
            start += list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        int start = 0;
        for (class_2371<class_1799> list : compartments) {
            if (slot < start + list.size()) {
                return slot - start;
            }
            start += list.size();
        }
        return -1;
    }

    @Override
    public class_1799 method_5438(int slot) {
        class_2371<class_1799> list = slot < 0 ? null : compartmentOf(slot);
        return list == null ? class_1799.field_8037 : list.get(indexIn(slot));
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_2371<class_1799> list = slot < 0 ? null : compartmentOf(slot);
        return list == null ? class_1799.field_8037 : class_1262.method_5430(list, indexIn(slot), amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_2371<class_1799> list = slot < 0 ? null : compartmentOf(slot);
        if (list == null) {
            return class_1799.field_8037;
        }
        class_1799 stack = list.get(indexIn(slot));
        list.set(indexIn(slot), class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        class_2371<class_1799> list = slot < 0 ? null : compartmentOf(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
        }
    }

    /**
     * Empty here, while Minecraft's inventory counts each change.
     */
    @Override
    public void method_5431() {
    }

    /**
     * Only the owner passes here; Minecraft accepts any player near enough while the owner is not
     * removed.
     */
    @Override
    public boolean method_5443(class_1657 player) {
        return player == field_7546;
    }

    @Override
    public void method_5448() {
        compartments.forEach(class_2371::clear);
    }
}
