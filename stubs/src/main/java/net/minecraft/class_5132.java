// Stand-in for Minecraft's default attribute container (per-type attribute base values): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5132 {
    private class_5132() {
    }

    /** Collects the attributes an entity type has and their base values. */
    public static final class class_5133 {
        private final Map<class_6880<class_1320>, Double> bases = new LinkedHashMap<>();

        class_5133() {
        }

        /** Adds the attribute with its default base value. */
        public class_5133 method_26867(class_6880<class_1320> attribute) {
            bases.put(attribute, attribute.comp_349().defaultValue());
            return this;
        }

        /** Adds the attribute with the given base value (a later call replaces an earlier one). */
        public class_5133 method_26868(class_6880<class_1320> attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        /** The attributes collected so far and their base values, in insertion order. */
        Map<class_6880<class_1320>, Double> bases() {
            return Collections.unmodifiableMap(bases);
        }
    }
}
