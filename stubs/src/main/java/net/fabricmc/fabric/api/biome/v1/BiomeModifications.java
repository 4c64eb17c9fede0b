// Stand-in for Fabric API's biome modifications (features and spawns added to selected biomes): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public final class BiomeModifications {
    private static final List<FeatureAddition> FEATURES = new ArrayList<>();
    private static final List<SpawnAddition> SPAWNS = new ArrayList<>();

    private BiomeModifications() {
    }

    /** Adds the placed feature, at the generation step, to every biome the selector accepts. */
    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<class_6796> feature) {
        FEATURES.add(new FeatureAddition(selector, step, feature));
    }

    /** Adds a spawn entry (weight, group size min..max) for the entity type to every biome the selector accepts. */
    public static void addSpawn(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup,
            class_1299<?> entityType, int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnAddition(selector, spawnGroup, entityType, weight, minGroupSize, maxGroupSize));
    }

    /** Read accessor for the launcher and tests: feature additions in registration order. */
    public static List<FeatureAddition> features() {
        return Collections.unmodifiableList(FEATURES);
    }

    /** Read accessor for the launcher and tests: spawn additions in registration order. */
    public static List<SpawnAddition> spawns() {
        return Collections.unmodifiableList(SPAWNS);
    }

    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<class_6796> feature) {
    }

    public record SpawnAddition(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup,
            class_1299<?> entityType, int weight, int minGroupSize, int maxGroupSize) {
    }
}
