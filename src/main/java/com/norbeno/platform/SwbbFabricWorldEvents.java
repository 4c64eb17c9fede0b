/*
 * Attaches the mod's placed features to biomes through Fabric's biome modification API. Scrap
 * metal piles go to Nether biomes, five ore features go to Overworld biomes, and each entry of
 * SwbbFeatures.NEVARRO_ORES goes to biomes in the is_nevarro tag.
 */
package com.norbeno.platform;

import com.norbeno.util.SwbbIds;
import com.norbeno.world.SwbbFeatures;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1959;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * Fabric biome registration for ore features and scrap piles.
 */
public final class SwbbFabricWorldEvents {
	/**
	 * Biome tag key in registry class_7924.field_41236. Membership comes from the tag's data, so
	 * if no biome is tagged, the Nevarro ores spawn nowhere.
	 */
	private static final class_6862<class_1959> NEVARRO_BIOMES = class_6862.method_40092(
		class_7924.field_41236,
		SwbbIds.id("is_nevarro")
	);

	private SwbbFabricWorldEvents() {
	}

	public static void register() {
		// Scrap piles use generation step field_13177 and ores use field_13176; the step decides
		// at which stage of a chunk's decoration the feature is placed.
		BiomeModifications.addFeature(
			BiomeSelectors.foundInTheNether(),
			class_2893.class_2895.field_13177,
			SwbbFeatures.SCRAP_METAL_LARGE
		);
		BiomeModifications.addFeature(
			BiomeSelectors.foundInTheNether(),
			class_2893.class_2895.field_13177,
			SwbbFeatures.SCRAP_METAL_SMALL
		);
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13176,
			SwbbFeatures.LOMMITE_ORE
		);
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13176,
			SwbbFeatures.ZERSIUM_ORE
		);
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13176,
			SwbbFeatures.DOONIUM_ORE
		);
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13176,
			SwbbFeatures.COAXIUM_ORE
		);
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13176,
			SwbbFeatures.COAXIUM_ORE_POCKET
		);
		// Each Nevarro ore key goes through addNevarroOre; an empty list adds nothing.
		SwbbFeatures.NEVARRO_ORES.forEach(SwbbFabricWorldEvents::addNevarroOre);
	}

	/**
	 * Adds the feature at the same step as the Overworld ores, but only in biomes carrying the
	 * NEVARRO_BIOMES tag.
	 */
	private static void addNevarroOre(class_5321<class_6796> feature) {
		BiomeModifications.addFeature(
			BiomeSelectors.tag(NEVARRO_BIOMES),
			class_2893.class_2895.field_13176,
			feature
		);
	}
}
