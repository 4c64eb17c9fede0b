/*
 * Connects the mod to Fabric at startup, then lets shared code and platform hooks do the work. It
 * first gives common code Fabric-backed factories for block entity and menu types. Next it runs
 * the shared registration and adds a fuel entry. It then subscribes static gameplay managers to
 * Fabric events: per-tick updates, damage and death hooks, command registration, stop-time
 * shutdown, and per-player cleanup on disconnect. These managers keep their own state between
 * those callbacks, so the event wiring here is what drives them.
 */
package com.norbeno;

import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.dev.DevCommands;
import com.norbeno.force.ForceCommands;
import com.norbeno.force.ForceTrainingRewards;
import com.norbeno.item.SwbbItems;
import com.norbeno.menu.SwbbMenus;
import com.norbeno.platform.FabricRegistrationProvider;
import com.norbeno.platform.SwbbFabricEntityEvents;
import com.norbeno.platform.SwbbFabricInteractionEvents;
import com.norbeno.platform.SwbbFabricLootEvents;
import com.norbeno.platform.SwbbFabricNetwork;
import com.norbeno.platform.SwbbFabricWorldEvents;
import com.norbeno.quest.FactionQuestManager;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceCommands;
import com.norbeno.world.CantinaLocateCommand;
import com.norbeno.world.raid.FactionRaidManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_1703;
import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_3917;
import net.minecraft.class_7701;

public final class SwbbFabric implements ModInitializer {
    /**
     * Both factories are set before CommonClass.init, so they are already in place when the shared
     * registration runs.
     */
    @Override
    public void onInitialize() {
        // Inject Fabric factories into common code.
        SwbbBlockEntities.setFactory(new SwbbBlockEntities.BlockEntityTypeFactory() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public <T extends class_2586> class_2591<T> create(SwbbBlockEntities.BlockEntityConstructor<T> constructor,
                                                             class_2248... blocks) {
                class_2591.class_2592 builder = class_2591.class_2592.method_20528(constructor::create, blocks);
                // The builder is made from the constructor's create method and the given blocks,
                // and is built with null as its only argument; the cast through the raw type turns
                // the result into the caller's generic type, which is the unchecked step the
                // suppressed warnings cover.
                return (class_2591<T>) (class_2591) builder.method_11034(null);
            }
        });
        SwbbMenus.setFactory(new SwbbMenus.MenuTypeFactory() {
            @Override
            public <T extends class_1703> class_3917<T> create(SwbbMenus.MenuConstructor<T> constructor) {
                // The new menu type uses the constructor's create method as its factory.
                return new class_3917<>(constructor::create, class_7701.field_40182);
            }
        });

        // Register shared content for all platforms.
        CommonClass.init(new FabricRegistrationProvider());
        // Burn time is in ticks: 4800 is three times the 1600 of vanilla coal, so one piece smelts
        // 24 items at 200 ticks each.
        FuelRegistry.INSTANCE.add(SwbbItems.RAW_COAXIUM.get(), 4800);
        // Platform-specific event groups register their own listeners here; each call should run
        // only once, or its listeners would be added twice.
        SwbbFabricEntityEvents.register();
        SwbbFabricInteractionEvents.register();
        SwbbFabricLootEvents.register();
        SwbbFabricWorldEvents.register();
        SwbbFabricNetwork.register();
        // The callback runs whenever the server builds its command dispatcher, so these four
        // command sets are added again to each new dispatcher.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SpaceCommands.register(dispatcher);
            DevCommands.register(dispatcher);
            CantinaLocateCommand.register(dispatcher);
            ForceCommands.register(dispatcher);
        });
        // These handlers run at the end of every server tick, in the order they are registered
        // here, so later systems see changes made earlier in the same tick.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.space.SpaceTravelManager::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.space.hyperdrive.HyperdriveJumpSequence::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.force.ForceCasting::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.world.TuskenPatrolSpawner::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.world.raid.TuskenRaidManager::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.world.raid.FactionRaidManager::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.world.TrooperPatrolSpawner::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.dialogue.DialogueSessions::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.quest.FactionQuestManager::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.world.settlement.SettlementEntryNotifier::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.norbeno.item.lightsaber.LightsaberLighting::tick);
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DAMAGE
                .register((entity, source, originalDamage, damageTaken, blocked) -> {
                    // Only hits that got through and did damage count toward Force training. A
                    // shield-blocked hit, or one reduced to 0 damage taken, gives no reward.
                    if (!blocked && damageTaken > 0.0F) {
                        ForceTrainingRewards.onLivingDamaged(entity, source);
                    }
                });
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH
                .register((entity, source) -> {
                    // Each death goes to all four systems in this order, the same source reaching
                    // each one.
                    ForceTrainingRewards.onLivingDeath(entity, source);
                    ReputationGameplay.onLivingDeath(entity, source);
                    FactionQuestManager.onLivingDeath(entity, source);
                    FactionRaidManager.onLivingDeath(entity, source);
                });
        // When the server begins stopping, each listed system gets its shutdown call, in
        // registration order.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.space.SpaceTravelManager::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.space.hyperdrive.HyperdriveJumpSequence::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.force.ForceCasting::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.world.TuskenPatrolSpawner::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.world.TrooperPatrolSpawner::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.dialogue.DialogueSessions::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.world.settlement.SettlementEntryNotifier::shutdown);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING
                .register(com.norbeno.item.lightsaber.LightsaberLighting::shutdown);
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.DISCONNECT
                .register((handler, server) -> {
                    // The disconnecting connection's player is handed to the forget method of each
                    // of these five systems, all of which also have tick and shutdown hooks above.
                    com.norbeno.space.SpaceTravelManager.forget(handler.field_14140);
                    com.norbeno.space.hyperdrive.HyperdriveJumpSequence.forget(handler.field_14140);
                    com.norbeno.force.ForceCasting.forget(handler.field_14140);
                    com.norbeno.dialogue.DialogueSessions.forget(handler.field_14140);
                    com.norbeno.world.settlement.SettlementEntryNotifier.forget(handler.field_14140);
                });
    }
}
