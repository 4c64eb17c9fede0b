// Stand-in for Minecraft's living target cache (visible nearby mobs): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/** The living entities a brain sees, nearest first. */
public class class_6670 {
    private final List<class_1309> entities;

    class_6670(List<class_1309> entities) {
        this.entities = List.copyOf(entities);
    }

    /** The nearest seen entity that passes the predicate. */
    public Optional<class_1309> method_38975(Predicate<class_1309> predicate) {
        return entities.stream().filter(predicate).findFirst();
    }
}
