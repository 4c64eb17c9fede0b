// Stand-in for Minecraft's noise chunk generator (the generator driven by noise settings): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_3754 extends class_2794 {
    private final class_6880<class_5284> settings;

    public class_3754(class_1966 biomeSource, class_6880<class_5284> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    /** The noise settings. */
    public class_6880<class_5284> method_41541() {
        return settings;
    }

    /**
     * One above the highest block of the column where the final density is positive (solid), searched
     * down through the world's range; the bottom of the range when the column holds no solid block.
     */
    @Override
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        class_6910 density = noiseConfig.method_42370().comp_487();
        for (int y = world.method_31600() - 1; y >= world.method_31607(); y--) {
            if (density.method_40464(new class_6910.class_6914(x, y, z)) > 0.0) {
                return y + 1;
            }
        }
        return world.method_31607();
    }
}
