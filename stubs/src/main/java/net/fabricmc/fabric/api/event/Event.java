// Stand-in for Fabric API's event (listeners plus an invoker that calls them): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2960;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /**
     * The factory gets a live, read-only view of the listeners in registration order and returns
     * the invoker that calls them; a listener registered later is seen by the same invoker.
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(Collections.unmodifiableList(listeners));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Registers under a named phase; listeners still run in registration order. */
    public void register(class_2960 phase, T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
