// Stand-in for Minecraft's multi-noise utilities (climate noise used to pick biomes): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_6544 {
    private class_6544() {
    }

    /** Samples the climate noises at a place; the noises are not modelled. */
    public static final class class_6552 {
    }
}
