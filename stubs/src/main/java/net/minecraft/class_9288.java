// Stand-in for Minecraft's container contents component (the items a stack carries inside it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

public final class class_9288 {
    /** Holds nothing. */
    public static final class_9288 field_49334 = new class_9288(List.of());

    /** One non-empty stack and its slot. */
    private record Slot(int slot, class_1799 item) {
    }

    private static final Codec<Slot> SLOT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 255).fieldOf("slot").forGetter(Slot::slot),
            class_1799.field_24671.fieldOf("item").forGetter(Slot::item)
    ).apply(instance, Slot::new));

    /** Writes the non-empty stacks with their slot numbers. */
    public static final Codec<class_9288> field_49335 = SLOT_CODEC.listOf().xmap(class_9288::fromSlots, class_9288::toSlots);

    private final List<class_1799> items;

    private class_9288(List<class_1799> items) {
        this.items = items;
    }

    /** Copies the stacks, leaving out empty ones at the end. */
    public static class_9288 method_57493(List<class_1799> stacks) {
        int last = stacks.size() - 1;
        while (last >= 0 && stacks.get(last).method_7960()) {
            last--;
        }
        List<class_1799> copies = new ArrayList<>();
        for (int index = 0; index <= last; index++) {
            copies.add(stacks.get(index).method_7972());
        }
        return new class_9288(List.copyOf(copies));
    }

    private static class_9288 fromSlots(List<Slot> slots) {
        int size = slots.stream().mapToInt(slot -> slot.slot() + 1).max().orElse(0);
        List<class_1799> stacks = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            stacks.add(class_1799.field_8037);
        }
        for (Slot slot : slots) {
            stacks.set(slot.slot(), slot.item());
        }
        return method_57493(stacks);
    }

    private List<Slot> toSlots() {
        List<Slot> slots = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            if (!items.get(index).method_7960()) {
                slots.add(new Slot(index, items.get(index)));
            }
        }
        return slots;
    }

    /** Writes copies of the kept stacks into the list from the start, as far as it reaches. */
    public void method_57492(List<class_1799> target) {
        for (int index = 0; index < target.size(); index++) {
            target.set(index, index < items.size() ? items.get(index).method_7972() : class_1799.field_8037);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof class_9288 contents) || contents.items.size() != items.size()) {
            return false;
        }
        for (int index = 0; index < items.size(); index++) {
            if (!class_1799.method_7973(items.get(index), contents.items.get(index))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return items.size();
    }
}
