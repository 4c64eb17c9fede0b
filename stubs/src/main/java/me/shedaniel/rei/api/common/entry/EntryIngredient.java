// Stand-in for REI's entry ingredient (the stacks one slot cycles through): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.List;

/** An unmodifiable list of the stacks that may fill one slot. */
public final class EntryIngredient extends AbstractList<EntryStack<?>> {
    private final List<EntryStack<?>> stacks;

    private EntryIngredient(List<EntryStack<?>> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    public static EntryIngredient of(EntryStack<?>... stacks) {
        return new EntryIngredient(List.of(stacks));
    }

    public static EntryIngredient of(List<? extends EntryStack<?>> stacks) {
        return new EntryIngredient(List.copyOf(stacks));
    }

    @Override
    public EntryStack<?> get(int index) {
        return stacks.get(index);
    }

    @Override
    public int size() {
        return stacks.size();
    }
}
