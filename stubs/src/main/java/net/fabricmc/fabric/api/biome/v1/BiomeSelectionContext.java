// Stand-in for Fabric API's biome selection context (what a biome selector asks about one biome): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6862;

public interface BiomeSelectionContext {
    class_5321<class_1959> getBiomeKey();

    boolean hasTag(class_6862<class_1959> tag);

    /** Whether the biome can generate in the level with this key. */
    boolean canGenerateIn(class_5321<class_1937> level);
}
