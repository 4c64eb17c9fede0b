// Stand-in for Minecraft's server dynamic registry types (the layers data-driven registries load in): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public enum class_7659 {
    /** Built into the game. */
    field_39971,
    /** World generation data. */
    field_39972,
    /** Dimensions. */
    field_39973,
    /** Data reloaded with the data packs. */
    field_39974;

    /** The layers in load order, each starting with no registries. */
    public static class_7780<class_7659> method_45139() {
        return new class_7780<>(List.of(values()));
    }
}
