/*
 * Identifies a settlement by its kind and generation center; equal kind and center mean the same
 * settlement, which is how life data is keyed and areas are compared.
 */
package com.norbeno.world.settlement;

import net.minecraft.class_2338;

/** Stable settlement identity derived from a type-specific generation center. */
public record SettlementRef(
        SettlementRef.Kind kind,
        class_2338 center
) {
    public SettlementRef {
        // The center is replaced by the result of method_10062 before storing, and that stored
        // value is what equality and hashing use.
        center = center.method_10062();
    }

    /**
     * The ordinal feeds the seed hash in SettlementLifeData, so reordering constants changes
     * generated values.
     */
    public enum Kind {
        TATOOINE_VILLAGE("tatooine_village"),
        NEVARRO_CITY("nevarro_city");

        private final String serializedName;

        Kind(String serializedName) {
            this.serializedName = serializedName;
        }

        public String serializedName() {
            return serializedName;
        }

        /**
         * Case-insensitive; unknown names fall back to TATOOINE_VILLAGE.
         */
        public static Kind byName(String name) {
            for (Kind kind : values()) {
                if (kind.serializedName.equalsIgnoreCase(name)) {
                    return kind;
                }
            }
            return TATOOINE_VILLAGE;
        }
    }
}
