// Stand-in for Minecraft's biome source (which biome lies at a place): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Biome placement is not modelled: the source answers one biome everywhere. */
public class class_1966 {
    private final class_6880<class_1959> biome;

    public class_1966(class_6880<class_1959> biome) {
        this.biome = biome;
    }

    /** The biome at the biome coordinates (a block coordinate divided by 4). */
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 sampler) {
        return biome;
    }
}
