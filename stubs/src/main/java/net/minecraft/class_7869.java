// Stand-in for Minecraft's structure placement calculator (the placements of each structure for a world seed): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Placements are stored per structure key (by whoever loads the structure sets). */
public class class_7869 {
    private final long seed;
    private final Map<class_5321<class_3195>, List<class_6874>> placements = new LinkedHashMap<>();

    public class_7869(long seed) {
        this.seed = seed;
    }

    /** The seed structure placements draw from. */
    public long method_46714() {
        return seed;
    }

    /** Adds a placement of the structure. */
    public void addPlacement(class_5321<class_3195> structure, class_6874 placement) {
        placements.computeIfAbsent(structure, key -> new ArrayList<>()).add(placement);
    }

    /** The placements of the structure. */
    public List<class_6874> method_46708(class_6880<class_3195> structure) {
        return structure.method_40230().map(key -> List.copyOf(placements.getOrDefault(key, List.of())))
                .orElse(List.of());
    }
}
