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
