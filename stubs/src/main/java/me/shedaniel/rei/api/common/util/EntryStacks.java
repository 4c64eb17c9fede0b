// Stand-in for REI's entry stack factory: only what swbb uses; not REI's code.
package me.shedaniel.rei.api.common.util;

import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_1799;
import net.minecraft.class_1935;

public final class EntryStacks {
    private EntryStacks() {
    }

    /** A stack of one of the item. */
    public static EntryStack<class_1799> of(class_1935 item) {
        return new EntryStack<>(new class_1799(item));
    }

    /** The stack as given. */
    public static EntryStack<class_1799> of(class_1799 stack) {
        return new EntryStack<>(stack);
    }
}
