// Stand-in for Minecraft's biome coordinates (biomes are stored per 4x4x4 blocks): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5742 {
    private class_5742() {
    }

    /** The biome coordinate holding the block coordinate. */
    public static int method_33100(int blockCoordinate) {
        return blockCoordinate >> 2;
    }
}
