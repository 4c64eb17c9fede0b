// Stand-in for Minecraft's advancement progress (a player's progress on one advancement): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_167 {
    private final Map<String, class_178> criteria = new LinkedHashMap<>();

    public class_167(class_161 advancement) {
        for (String criterion : advancement.criteria()) {
            criteria.put(criterion, new class_178());
        }
    }

    /** The progress of the named criterion, or null when the advancement has no such criterion. */
    public class_178 method_737(String criterion) {
        return criteria.get(criterion);
    }

    /** Whether every criterion is obtained (an advancement without criteria is never done). */
    public boolean method_740() {
        return !criteria.isEmpty() && criteria.values().stream().allMatch(class_178::method_784);
    }
}
