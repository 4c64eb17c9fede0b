/*
 * Supplies, for each of the mod's mobs, the attribute set the game needs before such an entity can
 * exist, and the rules for where natural spawning may place them. Both public methods are plain
 * static handlers that must be attached to their events elsewhere. The four trooper types share
 * one class and get their attribute values by variant. Every spawn placement here uses the REPLACE
 * operation, overriding any placement already registered for that type.
 */
package com.norbeno.platform;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.BithEntity;
import com.norbeno.entity.mob.C3poEntity;
import com.norbeno.entity.mob.JawaEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.MouseDroidEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.entity.mob.TrandoshanEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.mob.TuskenElderEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.entity.mob.ZabrakEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Entity attributes and spawn placement rules for the mod's mobs.
 */
public final class SwbbNeoForgeEntityEvents {
    private SwbbNeoForgeEntityEvents() {
    }

    /**
     * A living entity type with no entry here has no attribute supplier, which the game treats as
     * an error when it creates the entity, so each new mob needs a line.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(SwbbEntities.BITH.get(), BithEntity.createAttributes().build());
        event.put(SwbbEntities.ASTROMECH.get(), AstromechEntity.createAttributes().build());
        event.put(SwbbEntities.B1_DROID.get(), B1DroidEntity.createAttributes().build());
        event.put(SwbbEntities.C3PO.get(), C3poEntity.createAttributes().build());
        event.put(SwbbEntities.JAWA.get(), JawaEntity.createAttributes().build());
        event.put(SwbbEntities.RODIAN.get(), RodianEntity.createAttributes().build());
        event.put(SwbbEntities.TRANDOSHAN.get(), TrandoshanEntity.createAttributes().build());
        event.put(SwbbEntities.TUSKEN.get(), TuskenEntity.createAttributes().build());
        event.put(SwbbEntities.TUSKEN_ELDER.get(), TuskenElderEntity.createAttributes().build());
        event.put(SwbbEntities.ZABRAK.get(), ZabrakEntity.createAttributes().build());
        event.put(SwbbEntities.MOUSE_DROID.get(), MouseDroidEntity.createAttributes().build());
        event.put(SwbbEntities.MANDALORIAN.get(), MandalorianEntity.createAttributes().build());
        // The stormtrooper and sandtrooper types, and their captains, share TrooperEntity and
        // differ only in the variant passed, so one factory yields each type's own values.
        event.put(SwbbEntities.STORMTROOPER.get(), TrooperEntity.createAttributes(TrooperEntity.Variant.STORMTROOPER).build());
        event.put(SwbbEntities.STORMTROOPER_CAPTAIN.get(), TrooperEntity.createAttributes(TrooperEntity.Variant.STORMTROOPER_CAPTAIN).build());
        event.put(SwbbEntities.SANDTROOPER.get(), TrooperEntity.createAttributes(TrooperEntity.Variant.SANDTROOPER).build());
        event.put(SwbbEntities.SANDTROOPER_CAPTAIN.get(), TrooperEntity.createAttributes(TrooperEntity.Variant.SANDTROOPER_CAPTAIN).build());
    }

    /**
     * B1_DROID and the four trooper types have attributes above but get no placement from this
     * method.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        registerGroundSpawn(event, SwbbEntities.BITH.get());
        registerGroundSpawn(event, SwbbEntities.ASTROMECH.get());
        registerGroundSpawn(event, SwbbEntities.C3PO.get());
        registerGroundSpawn(event, SwbbEntities.JAWA.get());
        registerGroundSpawn(event, SwbbEntities.RODIAN.get());
        registerGroundSpawn(event, SwbbEntities.TRANDOSHAN.get());
        // Tusken and Tusken elder go through TuskenEntity's own spawn check instead of the vanilla
        // mob check.
        registerTuskenSpawn(event, SwbbEntities.TUSKEN.get());
        registerTuskenSpawn(event, SwbbEntities.TUSKEN_ELDER.get());
        registerGroundSpawn(event, SwbbEntities.ZABRAK.get());
        registerGroundSpawn(event, SwbbEntities.MOUSE_DROID.get());
        // Mandalorians use their own spawn predicate
        event.register(
                SwbbEntities.MANDALORIAN.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                MandalorianEntity::checkMandalorianSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Ground spawn using the vanilla mob spawn rules, replacing any existing
     * placement for the type.
     */
    private static <T extends Mob> void registerGroundSpawn(RegisterSpawnPlacementsEvent event, EntityType<T> type) {
        // ON_GROUND needs a solid block to stand on. MOTION_BLOCKING_NO_LEAVES takes the spawn
        // height from the highest motion-blocking block while ignoring leaves, so spawns are not
        // placed on tree canopies.
        event.register(type, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /** Ground spawn using the Tusken-specific spawn rules. */
    private static <T extends TuskenEntity> void registerTuskenSpawn(RegisterSpawnPlacementsEvent event, EntityType<T> type) {
        // The bound on T lets TuskenEntity::checkTuskenSpawnRules type-check as the predicate for
        // both Tusken entity types.
        event.register(type, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                TuskenEntity::checkTuskenSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
