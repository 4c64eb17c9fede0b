// Stand-in for REI's entry stack (one shown thing, here an item stack): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.client.gui.Renderer;

/** Holds the value it shows; drawing it is a no-op. */
public final class EntryStack<T> implements Renderer {
    private final T value;

    public EntryStack(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "EntryStack[" + value + "]";
    }
}
