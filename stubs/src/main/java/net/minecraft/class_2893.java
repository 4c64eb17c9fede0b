// Stand-in for Minecraft's generation step (the order world generation runs in): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_2893 {
    private class_2893() {
    }

    /** The feature steps, in the order they run. */
    public enum class_2895 implements class_3542 {
        /** Surface structures. */
        field_13173("surface_structures"),
        /** Underground ores. */
        field_13176("underground_ores"),
        /** Underground decoration. */
        field_13177("underground_decoration");

        public static final Codec<class_2895> CODEC = class_3542.method_28140(class_2895::values);

        private final String name;

        class_2895(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }
    }
}
