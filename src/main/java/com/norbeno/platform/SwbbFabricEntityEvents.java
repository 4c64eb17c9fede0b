/*
 * Wires the mod's entities into the game at startup. It first registers default attribute sets for
 * the player type and each mod mob, then spawn placement rules, then biome spawn entries for the
 * Mandalorian. Every entity type is read from a SwbbEntities handle, so those types must already
 * be registered when register runs. Trooper and rebel types share one entity class each, so their
 * attribute sets are built per variant or rank. Every placement call passes the same
 * class_9169.field_48745 and class_2902.class_2903.field_13203 arguments and differs only in the
 * spawn predicate.
 */
package com.norbeno.platform;

import com.norbeno.attribute.SwbbAttributes;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.entity.mob.BithEntity;
import com.norbeno.entity.mob.C3poEntity;
import com.norbeno.entity.mob.GonkDroidEntity;
import com.norbeno.entity.mob.JawaEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.MouseDroidEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.entity.mob.ScurrierEntity;
import com.norbeno.entity.mob.TrandoshanEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.mob.TuskenElderEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.entity.mob.ZabrakEntity;
import com.norbeno.mixin.SpawnPlacementsAccessor;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1972;
import net.minecraft.class_2902;
import net.minecraft.class_6908;
import net.minecraft.class_9169;

public final class SwbbFabricEntityEvents {
	private SwbbFabricEntityEvents() {
	}

	public static void register() {
		// Registers an attribute set for class_1299.field_6097 built from class_1657.method_26956
		// plus the mod's force power cooldown reduction attribute, so that type carries the extra
		// attribute.
		FabricDefaultAttributeRegistry.register(class_1299.field_6097,
			class_1657.method_26956().method_26867(SwbbAttributes.forcePowerCooldownReduction()));
		FabricDefaultAttributeRegistry.register(SwbbEntities.BITH.get(), BithEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.ASTROMECH.get(), AstromechEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.B1_DROID.get(), B1DroidEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.BANTHA.get(), BanthaEntity.createAttributes());
		// Scurrier takes its attributes from method_26892 instead of a createAttributes method
		// like the other mobs.
		FabricDefaultAttributeRegistry.register(SwbbEntities.SCURRIER.get(), ScurrierEntity.method_26892());
		FabricDefaultAttributeRegistry.register(SwbbEntities.C3PO.get(), C3poEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.GONK_DROID.get(), GonkDroidEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.JAWA.get(), JawaEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.RODIAN.get(), RodianEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.TRANDOSHAN.get(), TrandoshanEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.TUSKEN.get(), TuskenEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.TUSKEN_ELDER.get(), TuskenElderEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.ZABRAK.get(), ZabrakEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.MOUSE_DROID.get(), MouseDroidEntity.createAttributes());
		FabricDefaultAttributeRegistry.register(SwbbEntities.MANDALORIAN.get(), MandalorianEntity.createAttributes());
		// All four trooper types share TrooperEntity, and the Variant argument picks each one's
		// attribute set.
		registerTrooperAttributes(SwbbEntities.STORMTROOPER.get(), TrooperEntity.Variant.STORMTROOPER);
		registerTrooperAttributes(SwbbEntities.STORMTROOPER_CAPTAIN.get(), TrooperEntity.Variant.STORMTROOPER_CAPTAIN);
		registerTrooperAttributes(SwbbEntities.SANDTROOPER.get(), TrooperEntity.Variant.SANDTROOPER);
		registerTrooperAttributes(SwbbEntities.SANDTROOPER_CAPTAIN.get(), TrooperEntity.Variant.SANDTROOPER_CAPTAIN);
		// Both rebel types share RebelTrooperEntity, and Rank decides the attribute set.
		registerRebelAttributes(SwbbEntities.REBEL_TROOPER.get(), RebelTrooperEntity.Rank.TROOPER);
		registerRebelAttributes(SwbbEntities.REBEL_CAPTAIN.get(), RebelTrooperEntity.Rank.CAPTAIN);
		// Spawn placement rules start here. Most types go through registerGroundSpawn with the
		// shared class_1308::method_20636 predicate; the remaining types pass their own check
		// methods.
		registerGroundSpawn(SwbbEntities.BITH.get());
		registerGroundSpawn(SwbbEntities.ASTROMECH.get());
		// Bantha and scurrier are registered inline with their own rule methods, because no helper
		// here takes those predicates.
		SpawnPlacementsAccessor.swbb$register(SwbbEntities.BANTHA.get(), class_9169.field_48745,
			class_2902.class_2903.field_13203, BanthaEntity::checkBanthaSpawnRules);
		SpawnPlacementsAccessor.swbb$register(SwbbEntities.SCURRIER.get(), class_9169.field_48745,
			class_2902.class_2903.field_13203, ScurrierEntity::checkScurrierSpawnRules);
		registerGroundSpawn(SwbbEntities.C3PO.get());
		registerGroundSpawn(SwbbEntities.GONK_DROID.get());
		registerGroundSpawn(SwbbEntities.JAWA.get());
		registerGroundSpawn(SwbbEntities.RODIAN.get());
		registerGroundSpawn(SwbbEntities.TRANDOSHAN.get());
		registerTuskenSpawn(SwbbEntities.TUSKEN.get());
		registerTuskenSpawn(SwbbEntities.TUSKEN_ELDER.get());
		registerGroundSpawn(SwbbEntities.ZABRAK.get());
		registerGroundSpawn(SwbbEntities.MOUSE_DROID.get());
		// The Mandalorian is the only type here that also gets biome spawn entries. Every other
		// type receives a placement rule only.
		registerMandalorianSpawn();
		registerTrooperSpawn(SwbbEntities.STORMTROOPER.get());
		registerTrooperSpawn(SwbbEntities.STORMTROOPER_CAPTAIN.get());
		registerTrooperSpawn(SwbbEntities.SANDTROOPER.get());
		registerTrooperSpawn(SwbbEntities.SANDTROOPER_CAPTAIN.get());
		registerRebelSpawn(SwbbEntities.REBEL_TROOPER.get());
		registerRebelSpawn(SwbbEntities.REBEL_CAPTAIN.get());
	}

	/**
	 * Builds the attribute set for one trooper variant and registers it for that type.
	 */
	private static void registerTrooperAttributes(class_1299<TrooperEntity> type, TrooperEntity.Variant variant) {
		FabricDefaultAttributeRegistry.register(type, TrooperEntity.createAttributes(variant));
	}

	/**
	 * Shared by all four trooper types, which use the same checkTrooperSpawnRules predicate.
	 */
	private static void registerTrooperSpawn(class_1299<TrooperEntity> type) {
		SpawnPlacementsAccessor.swbb$register(type, class_9169.field_48745,
			class_2902.class_2903.field_13203, TrooperEntity::checkTrooperSpawnRules);
	}

	/**
	 * Builds the attribute set for one rebel rank and registers it for that type.
	 */
	private static void registerRebelAttributes(class_1299<RebelTrooperEntity> type, RebelTrooperEntity.Rank rank) {
		FabricDefaultAttributeRegistry.register(type, RebelTrooperEntity.createAttributes(rank));
	}

	/**
	 * Both rebel ranks use the same RebelTrooperEntity::checkSpawnRules predicate.
	 */
	private static void registerRebelSpawn(class_1299<RebelTrooperEntity> type) {
		SpawnPlacementsAccessor.swbb$register(type, class_9169.field_48745,
			class_2902.class_2903.field_13203, RebelTrooperEntity::checkSpawnRules);
	}

	/**
	 * Bounded to class_1308 so that any such mob type can use the inherited
	 * class_1308::method_20636 check.
	 */
	private static <T extends class_1308> void registerGroundSpawn(class_1299<T> type) {
		SpawnPlacementsAccessor.swbb$register(type, class_9169.field_48745,
			class_2902.class_2903.field_13203, class_1308::method_20636);
	}

	/**
	 * Bounded to TuskenEntity so both Tusken types accept checkTuskenSpawnRules.
	 */
	private static <T extends TuskenEntity> void registerTuskenSpawn(class_1299<T> type) {
		SpawnPlacementsAccessor.swbb$register(type, class_9169.field_48745,
			class_2902.class_2903.field_13203, TuskenEntity::checkTuskenSpawnRules);
	}

	private static void registerMandalorianSpawn() {
		// The placement rule is registered first, and then the type is added to biome spawn lists.
		SpawnPlacementsAccessor.swbb$register(SwbbEntities.MANDALORIAN.get(), class_9169.field_48745,
			class_2902.class_2903.field_13203, MandalorianEntity::checkMandalorianSpawnRules);
		// Adds the Mandalorian to spawn group class_1311.field_6294 in the single biome
		// class_1972.field_9424, with weight 2 and group size 2 to 3.
		BiomeModifications.addSpawn(BiomeSelectors.includeByKey(class_1972.field_9424), class_1311.field_6294, SwbbEntities.MANDALORIAN.get(), 2, 2, 3);
		// Adds the same weight and group size for every biome in tag class_6908.field_36513.
		BiomeModifications.addSpawn(BiomeSelectors.tag(class_6908.field_36513), class_1311.field_6294, SwbbEntities.MANDALORIAN.get(), 2, 2, 3);
	}

}
