// Stand-in for Fabric API's tooltip component callback: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5632;
import net.minecraft.class_5684;

@FunctionalInterface
public interface TooltipComponentCallback {
    /** Turns tooltip data into a drawable component: the first listener to return non-null wins, else null. */
    Event<TooltipComponentCallback> EVENT = new Event<>(listeners -> data -> {
        for (TooltipComponentCallback listener : listeners) {
            class_5684 component = listener.getComponent(data);
            if (component != null) {
                return component;
            }
        }
        return null;
    });

    /** Null when this listener does not handle the data. */
    class_5684 getComponent(class_5632 data);
}
