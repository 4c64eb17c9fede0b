// Stand-in for Minecraft's loot context parameter set (the world, values and luck of one loot roll): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_8567 {
    private final class_3218 world;
    private final Map<class_169<?>, Object> parameters;
    private final float luck;
    private final class_176 type;

    private class_8567(class_3218 world, Map<class_169<?>, Object> parameters, float luck, class_176 type) {
        this.world = world;
        this.parameters = Map.copyOf(parameters);
        this.luck = luck;
        this.type = type;
    }

    /** The world the loot is rolled in. */
    public class_3218 method_51863() {
        return world;
    }

    /** The value of the parameter, or null. */
    @SuppressWarnings("unchecked")
    public <T> T method_51868(class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }

    public float method_51864() {
        return luck;
    }

    public class_176 type() {
        return type;
    }

    /** Collects the world, values and luck of a roll. */
    public static final class class_8568 {
        private final class_3218 world;
        private final Map<class_169<?>, Object> parameters = new LinkedHashMap<>();
        private float luck;

        public class_8568(class_3218 world) {
            this.world = world;
        }

        public <T> class_8568 method_51874(class_169<T> parameter, T value) {
            parameters.put(parameter, value);
            return this;
        }

        public class_8568 method_51871(float luck) {
            this.luck = luck;
            return this;
        }

        /** The finished set, for the given kind of roll. */
        public class_8567 method_51875(class_176 type) {
            return new class_8567(world, parameters, luck, type);
        }
    }
}
