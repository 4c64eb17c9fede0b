// Stand-in for Minecraft's armor item: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_6880<class_1741> material;
    private final class_8051 type;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1793 properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    /**
     * While worn in its slot the piece adds its material's defence for its kind as armour, and the
     * material's knockback resistance when it has any.
     */
    @Override
    public class_9285 method_7844() {
        class_1741 values = material.comp_349();
        class_9274 group = class_9274.method_59524(type.method_48399());
        class_2960 id = class_2960.method_60656("armor." + type.method_48400());
        class_9285.class_9286 modifiers = class_9285.method_57480().method_57487(class_5134.field_23724,
                new class_1322(id, values.defense().getOrDefault(type, 0), class_1322.class_1323.field_6328), group);
        if (values.knockbackResistance() > 0.0F) {
            modifiers.method_57487(class_5134.field_23718,
                    new class_1322(id, values.knockbackResistance(), class_1322.class_1323.field_6328), group);
        }
        return modifiers.method_57486();
    }

    /** The piece kind: which body part the armor covers. */
    public enum class_8051 {
        field_41934(class_1304.field_6169, "helmet", 11),
        field_41935(class_1304.field_6174, "chestplate", 16),
        field_41936(class_1304.field_6172, "leggings", 15),
        field_41937(class_1304.field_6166, "boots", 13),
        field_48838(class_1304.field_48824, "body", 16);

        private final class_1304 slot;
        private final String name;
        private final int durabilityUnit;

        class_8051(class_1304 slot, String name, int durabilityUnit) {
            this.slot = slot;
            this.name = name;
            this.durabilityUnit = durabilityUnit;
        }

        /** The equipment slot the piece is worn in. */
        public class_1304 method_48399() {
            return slot;
        }

        /** Lower-case name, e.g. "chestplate". */
        public String method_48400() {
            return name;
        }

        /** Durability for a material with the given multiplier. */
        public int method_56690(int multiplier) {
            return durabilityUnit * multiplier;
        }
    }
}
