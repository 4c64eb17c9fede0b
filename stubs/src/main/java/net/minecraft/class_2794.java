// Stand-in for Minecraft's chunk generator (shapes terrain and picks biomes for new chunks): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A generator that shapes no terrain describes an empty world (no blocks above the bottom); see class_3754. */
public abstract class class_2794 {
    private final class_1966 biomeSource;

    protected class_2794(class_1966 biomeSource) {
        this.biomeSource = biomeSource;
    }

    /** Where biomes come from. */
    public class_1966 method_12098() {
        return biomeSource;
    }

    /** The first Y above the column's top block for the height map: the bottom of the empty world. */
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        return world.method_31607();
    }

    /** The Y of the column's top block (one below {@link #method_16397}). */
    public int method_20402(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        return method_16397(x, z, heightmap, world, noiseConfig) - 1;
    }
}
