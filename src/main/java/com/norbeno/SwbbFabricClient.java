/*
 * Wires the mod's client side into Fabric at start-up by registering renderers, screens, model
 * layers, item properties, key mappings, particles, HUD layers, tick handlers and dimension
 * renderers. It also connects each server payload type to client code. Incoming payloads take one
 * path: a global receiver hands the work to `context.client().execute`, which calls a static hooks
 * method or client class method whose handler was set during this setup. Outgoing traffic goes the
 * other way: client classes are given `ClientPlayNetworking::send` as their sender. Several client
 * classes are reset from one disconnect callback, and each feature group lives in a private
 * register method called from `onInitializeClient`.
 */
package com.norbeno;

import com.norbeno.block.AttachableCrystalBlock;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.client.ClientRegistrar;
import com.norbeno.client.SwbbClient;
import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.blaster.BlasterAmmoHud;
import com.norbeno.client.blaster.BlasterClient;
import com.norbeno.client.blaster.BlasterHud;
import com.norbeno.client.blaster.BlasterInspectClient;
import com.norbeno.client.combat.CombatClient;
import com.norbeno.client.ctm.FabricConnectedPanels;
import com.norbeno.client.debug.SettlementDebugRenderer;
import com.norbeno.client.dialogue.DialogueScreen;
import com.norbeno.client.force.ForceClient;
import com.norbeno.client.force.ForceHud;
import com.norbeno.client.force.ForceLightningRenderer;
import com.norbeno.client.hud.SwbbCrosshair;
import com.norbeno.client.item.CoaxiumFuelCellClient;
import com.norbeno.client.lightsaber.LightsaberClient;
import com.norbeno.client.particle.BlasterImpactParticle;
import com.norbeno.client.particle.MuzzleFlashParticle;
import com.norbeno.client.render.CoaxiumFurnaceRenderer;
import com.norbeno.client.render.SwbbArmorModels;
import com.norbeno.client.reputation.ReputationClient;
import com.norbeno.client.screen.BountyClientTooltipComponent;
import com.norbeno.client.screen.BountyQuestClientState;
import com.norbeno.client.shop.ShopClient;
import com.norbeno.client.vehicle.HyperdriveClient;
import com.norbeno.client.vehicle.HyperdriveSequenceClient;
import com.norbeno.client.vehicle.ShipHud;
import com.norbeno.client.vehicle.SpeederBikeClient;
import com.norbeno.client.vehicle.StarfighterClient;
import com.norbeno.client.vehicle.VehicleEngineSound;
import com.norbeno.force.ForcePowerDefinition;
import com.norbeno.force.ForceProgression;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.bounty.BountyTooltipData;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.network.BlasterRecoilPayload;
import com.norbeno.network.CloseDialoguePayload;
import com.norbeno.network.CombatAnimationPayload;
import com.norbeno.network.CombatClientHooks;
import com.norbeno.network.DialogueClientHooks;
import com.norbeno.network.ForceCastVisualPayload;
import com.norbeno.network.ForceClientHooks;
import com.norbeno.network.ForceLightningChargePayload;
import com.norbeno.network.ForceLightningVisualPayload;
import com.norbeno.network.HyperdrivePhasePayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.network.ReputationClientHooks;
import com.norbeno.network.SettlementDebugClientHooks;
import com.norbeno.network.ShopClientHooks;
import com.norbeno.network.ShopOpenPayload;
import com.norbeno.network.StarfighterClientHooks;
import com.norbeno.network.StarfighterStatePayload;
import com.norbeno.network.SyncBlasterDataPayload;
import com.norbeno.network.SyncForcePowersPayload;
import com.norbeno.network.SyncForceProfilePayload;
import com.norbeno.network.SyncHyperdriveSystemsPayload;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.network.SyncSettlementBoundsPayload;
import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.network.ToggleLightsaberPayload;
import com.norbeno.particle.SwbbParticles;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.space.client.DeferredGlBufferRelease;
import com.norbeno.space.client.HyperspaceRenderer;
import com.norbeno.space.client.SpaceDimensionEffects;
import com.norbeno.space.client.SpaceSkyRenderer;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;

import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_465;
import net.minecraft.class_5272;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_5617;
import net.minecraft.class_6395;

/**
 * Implements `ClientModInitializer`, so Fabric calls `onInitializeClient` when the client starts.
 * The class keeps no fields of its own.
 */
public final class SwbbFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // `SwbbClient.initialize` runs before the registrar below hands work to `SwbbClient`'s
        // other register methods.
        SwbbClient.initialize();
        // The settlement debug path shows the pattern reused throughout: set the sender, set the
        // handler on the hooks class, then register a receiver. The receiver defers through
        // `context.client().execute`, so the hook runs as a task on the client's executor rather
        // than inside the networking callback.
        SettlementDebugRenderer.setSender(ClientPlayNetworking::send);
        SettlementDebugClientHooks.setHandler(SettlementDebugRenderer::accept);
        ClientPlayNetworking.registerGlobalReceiver(SyncSettlementBoundsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> SettlementDebugClientHooks.accept(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(SettlementDebugRenderer::tick);
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(context -> {
            // Fabric may pass a null matrix stack or consumer provider to this event. Both
            // renderers below need them, so the whole callback does nothing on such a frame.
            if (context.matrixStack() == null || context.consumers() == null) {
                return;
            }
            SettlementDebugRenderer.render(context.matrixStack(), context.consumers(), context.camera());
            // `ForceLightningRenderer` shares this callback and its guard, so it also skips frames
            // the guard skips. Its last argument is the tick counter's `method_60637(false)`
            // value, the same value passed to the other world and HUD renderers in this file.
            ForceLightningRenderer.render(context.matrixStack(), context.consumers(), context.camera(), context.tickCounter().method_60637(false));
        });
        // Adapter through which `SwbbClient` registers its renderers, layers and screens. Each
        // `Supplier` is resolved with `get()` at the moment of the call, so the type it returns
        // must already be registered by then.
        ClientRegistrar registrar = new ClientRegistrar() {
            @Override
            public <T extends class_1297> void entityRenderer(Supplier<class_1299<T>> entityType, class_5617<T> factory) {
                EntityRendererRegistry.register(entityType.get(), factory);
            }

            @Override
            public <T extends class_2586> void blockEntityRenderer(Supplier<class_2591<T>> blockEntityType, class_5614<T> factory) {
                class_5616.method_32144(blockEntityType.get(), factory);
            }

            @Override
            public void modelLayer(class_5601 layer, Supplier<class_5607> definition) {
                // The method reference adapts the supplier to the registry's provider type, so the
                // definition is built when the registry asks for it, not here.
                EntityModelLayerRegistry.registerModelLayer(layer, definition::get);
            }

            @Override
            public <M extends class_1703, S extends class_465<M>> void screen(Supplier<class_3917<M>> type, ScreenFactory<M, S> factory) {
                // `factory::create` adapts `ScreenFactory` to the functional type that
                // `method_17542` expects.
                class_3929.method_17542(type.get(), factory::create);
            }
        };
        // Model layers, entity renderers, block entity renderers and screens all go through the
        // same registrar, in this order.
        SwbbClient.registerModelLayers(registrar);
        SwbbClient.registerEntityRenderers(registrar);
        SwbbClient.registerBlockEntityRenderers(registrar);
        // `CoaxiumFurnaceRenderer` is bound directly, outside the registrar, to two block entity
        // types taken from `class_2591` constants. Each factory ignores its context and builds a
        // new renderer every time it is called.
        class_5616.method_32144(class_2591.field_11903, context -> new CoaxiumFurnaceRenderer<>());
        class_5616.method_32144(class_2591.field_16415, context -> new CoaxiumFurnaceRenderer<>());
        SwbbClient.registerScreens(registrar);
        // Only `BountyTooltipData` gets a client component. Returning null for any other data lets
        // Fabric fall through to other callbacks or the default handling.
        TooltipComponentCallback.EVENT.register(data -> data instanceof BountyTooltipData bounty
                ? new BountyClientTooltipComponent(bounty)
                : null);
        // One armor renderer covers every item in `SwbbArmorSets.armorItems()`. On each call,
        // `SwbbArmorModels.prepare` picks the model and texture from the stack, entity, slot and
        // context model, and `renderPart` draws that pair with the given light.
        ArmorRenderer.register(
                (matrices, buffers, stack, entity, slot, light, contextModel) -> {
                    var prepared = SwbbArmorModels.prepare(stack, entity, slot, contextModel);
                    ArmorRenderer.renderPart(matrices, buffers, light, stack, prepared.model(), prepared.texture());
                },
                SwbbArmorSets.armorItems().stream().map(RegistryHandle::get).toArray(class_1792[]::new)
        );

        registerBlockRenderLayers();
        FabricConnectedPanels.register();
        registerLightsabers();
        registerCoaxiumFuelCell();
        registerBlasters();
        registerCombat();
        registerForce();
        registerReputation();
        registerSpaceRendering();
        // Starfighter state follows the settlement debug pattern: the handler is set before its
        // receiver is registered, and `StarfighterClient.tick` runs at the end of every client
        // tick.
        StarfighterClient.setSender(ClientPlayNetworking::send);
        StarfighterClientHooks.setHandler(StarfighterClient::acceptState);
        ClientPlayNetworking.registerGlobalReceiver(StarfighterStatePayload.TYPE, (payload, context) ->
                context.client().execute(() -> StarfighterClientHooks.accept(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(StarfighterClient::tick);
        // Fabric runs `END_CLIENT_TICK` callbacks of one phase in registration order. Within a
        // tick, `StarfighterClient`, `VehicleEngineSound` and `ShipHud` therefore tick in that
        // order, after the settlement debug tick and the ticks added by the register methods
        // called above.
        ClientTickEvents.END_CLIENT_TICK.register(VehicleEngineSound::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ShipHud::tick);
        SpeederBikeClient.setSender(ClientPlayNetworking::send);
        ClientTickEvents.END_CLIENT_TICK.register(SpeederBikeClient::tick);
        // The hyperdrive has two outgoing channels: `HyperdriveClient` gets the general sender and
        // `HyperdriveSequenceClient` gets a separate arrival-ready sender.
        HyperdriveClient.setSender(ClientPlayNetworking::send);
        HyperdriveSequenceClient.setArrivalReadySender(ClientPlayNetworking::send);
        // When the connection closes, the five holders below are reset through their own
        // disconnect or clear methods. The client instance is passed only to the three methods
        // that take it.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            HyperdriveSequenceClient.disconnect(client);
            ForceClient.disconnect(client);
            ReputationClient.disconnect(client);
            BountyQuestClientState.clear();
            SettlementDebugRenderer.disconnect();
        });
        // Hyperdrive systems and tracked bounties arrive as whole sets. Payload contents go to
        // `replace` methods rather than being merged here.
        ClientPlayNetworking.registerGlobalReceiver(SyncHyperdriveSystemsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> HyperdriveSystemManager.replace(payload.systems())));
        ClientPlayNetworking.registerGlobalReceiver(SyncTrackedBountiesPayload.TYPE, (payload, context) ->
                context.client().execute(() -> BountyQuestClientState.replace(
                        payload.bounties(), payload.factionQuests())));
        // The phase, `elapsedTicks` and `traceId` fields are forwarded unchanged to
        // `HyperdriveSequenceClient`.
        ClientPlayNetworking.registerGlobalReceiver(HyperdrivePhasePayload.TYPE, (payload, context) ->
                context.client().execute(() -> HyperdriveSequenceClient.accept(
                        payload.phase(), payload.elapsedTicks(), payload.traceId())));
        ClientTickEvents.END_CLIENT_TICK.register(HyperdriveClient::tick);
        ShopClient.setSender(ClientPlayNetworking::send);
        ShopClientHooks.setOpenHandler(ShopClient::onOpen);
        // The container id and seller id reach `ShopClient.onOpen` through the open handler set on
        // the line before.
        ClientPlayNetworking.registerGlobalReceiver(ShopOpenPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ShopClientHooks.onOpen(payload.containerId(), payload.sellerId())));

        DialogueScreen.setSender(ClientPlayNetworking::send);
        // One handler object covers both dialogue messages from the server: open receives the full
        // payload, and close receives only the NPC entity id taken from `CloseDialoguePayload`.
        DialogueClientHooks.setHandler(new DialogueClientHooks.Handler() {
            @Override
            public void open(OpenDialoguePayload payload) {
                DialogueScreen.open(payload);
            }

            @Override
            public void close(int npcEntityId) {
                DialogueScreen.closeFromServer(npcEntityId);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(OpenDialoguePayload.TYPE, (payload, context) ->
                context.client().execute(() -> DialogueClientHooks.open(payload)));
        ClientPlayNetworking.registerGlobalReceiver(CloseDialoguePayload.TYPE, (payload, context) ->
                context.client().execute(() -> DialogueClientHooks.close(payload.entityId())));
    }

    private static void registerSpaceRendering() {
        // `HyperspaceRenderer` is called at the `LAST` stage of every world frame in any
        // dimension, with the projection matrix and the `method_60637(false)` tick value.
        WorldRenderEvents.LAST.register(context ->
                HyperspaceRenderer.render(context.projectionMatrix(), context.tickCounter().method_60637(false)));
        // OpenGL ids the level-swap view area queued for release are deleted a budget per frame.
        WorldRenderEvents.LAST.register(context -> DeferredGlBufferRelease.drainFrame());
        // Dimension effects are keyed by `SPACE_ID`, while the sky, cloud and weather renderers
        // are keyed by `SPACE`. These are two separate constants of `SpaceDimensions`.
        DimensionRenderingRegistry.registerDimensionEffects(SpaceDimensions.SPACE_ID, new SpaceDimensionEffects());
        // The sky renderer passes the world, position and projection matrices, tick value and
        // camera straight to `SpaceSkyRenderer.renderSpace`.
        DimensionRenderingRegistry.registerSkyRenderer(SpaceDimensions.SPACE, context -> SpaceSkyRenderer.renderSpace(
                context.world(),
                context.positionMatrix(),
                context.projectionMatrix(),
                context.tickCounter().method_60637(false),
                context.camera()
        ));
        // In Fabric, a registered cloud or weather renderer replaces the default one for that
        // dimension, so these empty lambdas leave the space dimension with no clouds or weather
        // drawn.
        DimensionRenderingRegistry.registerCloudRenderer(SpaceDimensions.SPACE, context -> {});
        DimensionRenderingRegistry.registerWeatherRenderer(SpaceDimensions.SPACE, context -> {});
    }

    private static void registerCoaxiumFuelCell() {
        // The property function ignores level, entity and seed, so its value depends only on the
        // stack as read by `CoaxiumFuelCellClient.fuel`.
        class_6395 fuel = (stack, level, entity, seed) -> CoaxiumFuelCellClient.fuel(stack);
        class_5272.method_27879(SwbbItems.COAXIUM_FUEL_CELL.get(), CoaxiumFuelCellClient.FUEL, fuel);
    }

    /**
     * Each block gets the `class_1921` layer chosen for its group. `REFINERY` and
     * `translucentBlocks()` share `method_23583`, `crystals()` use `method_23581`, and
     * `cutoutBlocks()` use `method_23579`. A block listed in two groups keeps the layer from its
     * later `putBlock` call.
     */
    private static void registerBlockRenderLayers() {
        BlockRenderLayerMap.INSTANCE.putBlock(SwbbBlocks.REFINERY.get(), class_1921.method_23583());
        for (RegistryHandle<AttachableCrystalBlock> crystal : SwbbBlocks.crystals()) {
            BlockRenderLayerMap.INSTANCE.putBlock(crystal.get(), class_1921.method_23581());
        }
        for (RegistryHandle<? extends class_2248> block : SwbbBlocks.cutoutBlocks()) {
            BlockRenderLayerMap.INSTANCE.putBlock(block.get(), class_1921.method_23579());
        }
        for (RegistryHandle<? extends class_2248> block : SwbbBlocks.translucentBlocks()) {
            BlockRenderLayerMap.INSTANCE.putBlock(block.get(), class_1921.method_23583());
        }
    }

    private static void registerCombat() {
        // Combat animations arrive as an entity id plus an animation and are played through the
        // handler set to `CombatClient::play`. `CombatClient` is also ticked every client tick.
        CombatClient.setSender(payload -> ClientPlayNetworking.send(payload));
        ClientPlayNetworking.registerGlobalReceiver(CombatAnimationPayload.TYPE, (payload, context) ->
                context.client().execute(() -> CombatClientHooks.onAnimation(payload.entityId(), payload.animation())));
        CombatClientHooks.setAnimationHandler(CombatClient::play);
        ClientTickEvents.END_CLIENT_TICK.register(CombatClient::tick);
    }

    private static void registerBlasters() {
        // Both particle types are mapped to their own `Provider` constructors, so the particle
        // manager builds each particle through that provider.
        ParticleFactoryRegistry.getInstance().register(SwbbParticles.MUZZLE_FLASH.get(), MuzzleFlashParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(SwbbParticles.BLASTER_IMPACT.get(), BlasterImpactParticle.Provider::new);
        // The two property functions are built once and shared by every blaster in
        // `SwbbBlasters.blasters()`. Both read only the stack.
        class_6395 skin = (stack, level, entity, seed) -> BlasterClient.skin(stack);
        class_6395 configuration = (stack, level, entity, seed) -> BlasterInspectClient.modelConfiguration(stack);
        for (RegistryHandle<com.norbeno.item.blaster.BlasterItem> blaster : SwbbBlasters.blasters()) {
            class_5272.method_27879(blaster.get(), BlasterClient.SKIN, skin);
            class_5272.method_27879(blaster.get(), BlasterClient.CONFIGURATION, configuration);
        }
        // Fire, reload and inspect traffic each get their own sender, and all three route to
        // `ClientPlayNetworking.send`.
        BlasterClient.setFireSender(payload -> ClientPlayNetworking.send(payload));
        BlasterClient.setReloadSender(payload -> ClientPlayNetworking.send(payload));
        BlasterInspectClient.setSender(payload -> ClientPlayNetworking.send(payload));
        // Recoil applies the pitch and yaw kicks carried by the payload. Blaster data is replaced
        // wholesale from `SyncBlasterDataPayload`.
        ClientPlayNetworking.registerGlobalReceiver(BlasterRecoilPayload.TYPE, (payload, context) ->
                context.client().execute(() -> BlasterClient.applyRecoil(payload.pitchKick(), payload.yawKick())));
        ClientPlayNetworking.registerGlobalReceiver(SyncBlasterDataPayload.TYPE, (payload, context) ->
                context.client().execute(() -> BlasterDataManager.replace(payload.data())));
        ClientTickEvents.END_CLIENT_TICK.register(BlasterClient::tick);
        // HUD callbacks run in registration order each frame, so these five draw in the listed
        // order, with the block indicator last among them. Only `BlasterHud` and `ShipHud` receive
        // the `method_60637(false)` value from the delta tracker.
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> BlasterHud.render(graphics, deltaTracker.method_60637(false)));
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> BlasterAmmoHud.render(graphics));
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> BlasterInspectClient.renderHud(graphics));
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> ShipHud.render(graphics, deltaTracker.method_60637(false)));
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> SwbbCrosshair.renderBlockIndicator(graphics));
    }

    private static void registerForce() {
        ForceClient.setSender(ClientPlayNetworking::send);
        // The Force handler splits incoming data. Profile, powers, cast visuals and lightning
        // charge go to `ForceClient`, while lightning visuals go to `ForceLightningRenderer`, the
        // same renderer drawn in the debug render callback.
        ForceClientHooks.setHandler(new ForceClientHooks.Handler() {
            @Override
            public void profile(ForceProgression progression) {
                ForceClient.acceptProfile(progression);
            }

            @Override
            public void powers(Map<class_2960, ForcePowerDefinition> powers) {
                ForceClient.acceptPowers(powers);
            }

            @Override
            public void visual(ForceCastVisualPayload payload) {
                ForceClient.acceptVisual(payload);
            }

            @Override
            public void lightningVisual(ForceLightningVisualPayload payload) {
                ForceLightningRenderer.accept(payload);
            }

            @Override
            public void lightningCharge(float charge) {
                ForceClient.acceptLightningCharge(charge);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(SyncForceProfilePayload.TYPE, (payload, context) ->
                context.client().execute(() -> ForceClientHooks.onProfile(payload.progression())));
        ClientPlayNetworking.registerGlobalReceiver(SyncForcePowersPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ForceClientHooks.onPowers(payload.powers())));
        ClientPlayNetworking.registerGlobalReceiver(ForceCastVisualPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ForceClientHooks.onVisual(payload)));
        ClientPlayNetworking.registerGlobalReceiver(ForceLightningVisualPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ForceClientHooks.onLightningVisual(payload)));
        // Unlike the other receivers, this one hands the whole payload to `onLightningCharge`,
        // while the handler's `lightningCharge` method takes a float charge.
        ClientPlayNetworking.registerGlobalReceiver(ForceLightningChargePayload.TYPE, (payload, context) ->
                context.client().execute(() -> ForceClientHooks.onLightningCharge(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(ForceClient::tick);
        // `registerForce` runs after `registerBlasters`, so `ForceHud` draws after the five layers
        // registered there.
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> ForceHud.render(graphics, deltaTracker.method_60637(false)));
    }

    private static void registerReputation() {
        // Reputation follows the hook pattern: the handler points at `ReputationClient::accept`
        // before the receiver is registered. `ReputationClient` is also ticked each client tick
        // and reset on disconnect.
        ReputationClientHooks.setHandler(ReputationClient::accept);
        ClientPlayNetworking.registerGlobalReceiver(SyncReputationPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ReputationClientHooks.accept(payload.reputation())));
        ClientTickEvents.END_CLIENT_TICK.register(ReputationClient::tick);
    }

    private static void registerLightsabers() {
        // Only the single item from `SwbbLightsabers.item()` gets the `HILT` property. The
        // function reads the stack alone through `LightsaberClient.hilt`.
        class_1792 lightsaber = SwbbLightsabers.item().get();
        class_6395 hilt = (stack, level, entity, seed) -> LightsaberClient.hilt(stack);
        class_5272.method_27879(lightsaber, LightsaberClient.HILT, hilt);
        // Every mapping from `SwbbKeyMappings.all()` is registered here, so this loop is where the
        // mod's key mappings reach `KeyBindingHelper`, whatever feature they serve.
        for (class_304 mapping : SwbbKeyMappings.all()) {
            KeyBindingHelper.registerKeyBinding(mapping);
        }
        // The toggle sender takes no argument and always sends the single
        // `ToggleLightsaberPayload.INSTANCE`.
        LightsaberClient.setToggleSender(() -> ClientPlayNetworking.send(ToggleLightsaberPayload.INSTANCE));
        // `LightsaberClient.clientTick` runs at the end of every client tick, ahead of the tick
        // handlers registered by the later register methods.
        ClientTickEvents.END_CLIENT_TICK.register(LightsaberClient::clientTick);
    }
}
