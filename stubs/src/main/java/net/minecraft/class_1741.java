// Stand-in for Minecraft's armor material: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public record class_1741(
    Map<class_1738.class_8051, Integer> defense,
    int enchantmentValue,
    class_6880<class_3414> equipSound,
    Supplier<class_1856> repairIngredient,
    List<class_9196> layers,
    float toughness,
    float knockbackResistance
) {
    /** One texture layer of the worn armor, named by an id. */
    public static final class class_9196 {
        private final class_2960 id;

        public class_9196(class_2960 id) {
            this.id = id;
        }

        public class_2960 id() {
            return id;
        }
    }
}
