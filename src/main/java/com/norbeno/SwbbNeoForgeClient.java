/*
 * Registers the client side of the mod with NeoForge. It handles mod-bus events and runs only on
 * the client distribution. Most handlers wrap the event in an anonymous ClientRegistrar and pass
 * it to SwbbClient, so shared client code can register model layers, renderers and screens without
 * touching NeoForge types. Other handlers register armor models, key mappings, HUD layers,
 * particles and the space dimension's sky effects directly. Client setup then binds item model
 * properties and wires each client feature's outgoing payloads to PacketDistributor.sendToServer.
 * The same step connects the incoming-payload hooks to the matching client handlers.
 */
package com.norbeno;

import com.norbeno.client.ClientRegistrar;
import com.norbeno.client.SwbbClient;
import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.blaster.BlasterAmmoHud;
import com.norbeno.client.blaster.BlasterClient;
import com.norbeno.client.blaster.BlasterHud;
import com.norbeno.client.blaster.BlasterInspectClient;
import com.norbeno.client.combat.CombatClient;
import com.norbeno.client.ctm.NeoForgeConnectedPanels;
import com.norbeno.client.hud.SwbbCrosshair;
import com.norbeno.client.item.CoaxiumFuelCellClient;
import com.norbeno.client.lightsaber.LightsaberClient;
import com.norbeno.client.particle.BlasterImpactParticle;
import com.norbeno.client.particle.MuzzleFlashParticle;
import com.norbeno.client.render.CoaxiumFurnaceRenderer;
import com.norbeno.client.render.SwbbArmorModels;
import com.norbeno.client.space.NeoForgeSpaceDimensionEffects;
import com.norbeno.client.vehicle.HyperdriveClient;
import com.norbeno.client.vehicle.HyperdriveSequenceClient;
import com.norbeno.client.vehicle.ShipHud;
import com.norbeno.client.vehicle.SpeederBikeClient;
import com.norbeno.client.vehicle.StarfighterClient;
import com.norbeno.compat.create.ponder.SwbbPonderPlugin;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.network.BlasterClientHooks;
import com.norbeno.network.CombatClientHooks;
import com.norbeno.network.HyperdriveClientHooks;
import com.norbeno.network.StarfighterClientHooks;
import com.norbeno.network.ToggleLightsaberPayload;
import com.norbeno.particle.SwbbParticles;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.util.function.Supplier;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "swbb", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SwbbNeoForgeClient {
    /**
     * A holder for static event handlers that is never meant to be instantiated.
     */
    private SwbbNeoForgeClient() {
    }

    @SubscribeEvent
    public static void registerModelLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Only the model layer callback is supplied here, and it forwards each layer and its
        // definition supplier unchanged to the event.
        SwbbClient.registerModelLayers(new ClientRegistrar() {
            @Override
            public void modelLayer(ModelLayerLocation layer, Supplier<net.minecraft.client.model.geom.builders.LayerDefinition> definition) {
                event.registerLayerDefinition(layer, definition);
            }
        });
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // A single registrar serves both the entity and block entity renderer passes. Each
        // supplier is resolved with get() only when SwbbClient calls back, after the registries
        // are populated.
        ClientRegistrar registrar = new ClientRegistrar() {
            @Override
            public <T extends net.minecraft.world.entity.Entity> void entityRenderer(
                Supplier<EntityType<T>> entityType,
                net.minecraft.client.renderer.entity.EntityRendererProvider<T> provider
            ) {
                event.registerEntityRenderer(entityType.get(), provider);
            }

            @Override
            public <T extends net.minecraft.world.level.block.entity.BlockEntity> void blockEntityRenderer(
                Supplier<BlockEntityType<T>> blockEntityType,
                BlockEntityRendererProvider<T> provider
            ) {
                event.registerBlockEntityRenderer(blockEntityType.get(), provider);
            }
        };
        SwbbClient.registerEntityRenderers(registrar);
        SwbbClient.registerBlockEntityRenderers(registrar);
        // The vanilla furnace and blast furnace also get the coaxium furnace renderer. The
        // renderer context is ignored and a new renderer is built each time the provider is
        // called.
        event.registerBlockEntityRenderer(
            BlockEntityType.FURNACE,
            context -> new CoaxiumFurnaceRenderer<>()
        );
        event.registerBlockEntityRenderer(
            BlockEntityType.BLAST_FURNACE,
            context -> new CoaxiumFurnaceRenderer<>()
        );
    }

    @SubscribeEvent
    public static void modifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Connected panel models are swapped in here, after baking, by handing the whole event to
        // NeoForgeConnectedPanels.
        NeoForgeConnectedPanels.register(event);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        SwbbClient.registerScreens(new ClientRegistrar() {
            @Override
            public <M extends AbstractContainerMenu, S extends AbstractContainerScreen<M>> void screen(
                Supplier<MenuType<M>> menu,
                ScreenFactory<M, S> factory
            ) {
                // factory::create adapts the mod's ScreenFactory to the constructor shape that the
                // event expects.
                event.register(menu.get(), factory::create);
            }
        });
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // One extension instance is shared by all armor items. For each render it asks
        // SwbbArmorModels.prepare for the model to use from the stack, wearer, slot and original
        // humanoid model.
        IClientItemExtensions armor = new IClientItemExtensions() {
            @Override
            public net.minecraft.client.model.Model getGenericArmorModel(
                net.minecraft.world.entity.LivingEntity entity,
                net.minecraft.world.item.ItemStack stack,
                net.minecraft.world.entity.EquipmentSlot slot,
                net.minecraft.client.model.HumanoidModel<?> original
            ) {
                return SwbbArmorModels.prepare(stack, entity, slot, original).model();
            }
        };
        // Armor handles are turned into Item instances here so they can all be registered against
        // the one extension in a single call.
        net.minecraft.world.item.Item[] armorItems = SwbbArmorSets.armorItems().stream()
            .map(handle -> handle.get())
            .toArray(net.minecraft.world.item.Item[]::new);
        event.registerItem(armor, armorItems);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        for (net.minecraft.client.KeyMapping mapping : SwbbKeyMappings.all()) {
            event.register(mapping);
        }
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // All five HUD layers are anchored above the vanilla crosshair layer. Only the blaster HUD
        // and the ship HUD use the frame's partial tick; the other three draw from the graphics
        // context alone.
        event.registerAbove(
            VanillaGuiLayers.CROSSHAIR,
            SwbbIds.id("blaster_hud"),
            (graphics, deltaTracker) -> BlasterHud.render(graphics, deltaTracker.getGameTimeDeltaPartialTick(false))
        );
        event.registerAbove(
            VanillaGuiLayers.CROSSHAIR,
            SwbbIds.id("blaster_ammo_hud"),
            (graphics, deltaTracker) -> BlasterAmmoHud.render(graphics)
        );
        event.registerAbove(
            VanillaGuiLayers.CROSSHAIR,
            SwbbIds.id("blaster_inspect"),
            (graphics, deltaTracker) -> BlasterInspectClient.renderHud(graphics)
        );
        event.registerAbove(
            VanillaGuiLayers.CROSSHAIR,
            SwbbIds.id("ship_hud"),
            (graphics, deltaTracker) -> ShipHud.render(graphics, deltaTracker.getGameTimeDeltaPartialTick(false))
        );
        // The lightsaber block indicator is drawn by the crosshair helper rather than by a
        // lightsaber class.
        event.registerAbove(
            VanillaGuiLayers.CROSSHAIR,
            SwbbIds.id("lightsaber_block_indicator"),
            (graphics, deltaTracker) -> SwbbCrosshair.renderBlockIndicator(graphics)
        );
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Each particle type gets a sprite-set provider, so its renderer is built with the sprites
        // loaded for that particle.
        event.registerSpriteSet(SwbbParticles.MUZZLE_FLASH.get(), MuzzleFlashParticle.Provider::new);
        event.registerSpriteSet(SwbbParticles.BLASTER_IMPACT.get(), BlasterImpactParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
        // The custom sky and fog effects are keyed by the space dimension's effects id.
        event.register(SpaceDimensions.SPACE_ID, new NeoForgeSpaceDimensionEffects());
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // These two calls run directly in the setup event, while the steps below are queued with
        // enqueueWork and run later on the main thread.
        SwbbClient.initialize();
        SwbbPonderPlugin.install();
        event.enqueueWork(() -> {
            // The lightsaber handle's value is cast to Item so it can be passed to
            // ItemProperties.register.
            Item lightsaberItem = (Item) SwbbLightsabers.item().get();
            // The property function ignores level, entity and seed and derives the hilt value from
            // the stack alone. The fuel-cell property below follows the same pattern.
            ItemPropertyFunction hiltFunction = (stack, level, entity, seed) -> LightsaberClient.hilt(stack);
            ItemProperties.register(lightsaberItem, LightsaberClient.HILT, hiltFunction);

            ItemPropertyFunction fuelFunction = (stack, level, entity, seed) -> CoaxiumFuelCellClient.fuel(stack);
            ItemProperties.register(SwbbItems.COAXIUM_FUEL_CELL.get(), CoaxiumFuelCellClient.FUEL, fuelFunction);

            // Each client feature's outgoing sender is bound to PacketDistributor.sendToServer.
            // The toggle always sends the same singleton payload, while the other senders forward
            // whatever payload they are given.
            LightsaberClient.setToggleSender(() -> PacketDistributor.sendToServer(ToggleLightsaberPayload.INSTANCE));
            BlasterClient.setFireSender(payload -> PacketDistributor.sendToServer(payload));
            BlasterClient.setReloadSender(payload -> PacketDistributor.sendToServer(payload));
            BlasterInspectClient.setSender(payload -> PacketDistributor.sendToServer(payload));
            // The ClientHooks classes receive callbacks for server-sent data, routing recoil,
            // combat animations, starfighter state and hyperdrive phases to the matching client
            // handlers.
            BlasterClientHooks.setRecoilHandler(BlasterClient::applyRecoil);
            CombatClient.setSender(payload -> PacketDistributor.sendToServer(payload));
            CombatClientHooks.setAnimationHandler(CombatClient::play);
            StarfighterClient.setSender(payload -> PacketDistributor.sendToServer(payload));
            StarfighterClientHooks.setHandler(StarfighterClient::acceptState);
            SpeederBikeClient.setSender(payload -> PacketDistributor.sendToServer(payload));
            HyperdriveClient.setSender(payload -> PacketDistributor.sendToServer(payload));
            HyperdriveClientHooks.setPhaseHandler(HyperdriveSequenceClient::accept);
            // Both blaster property functions are built once and shared across every blaster item.
            ItemPropertyFunction skinFunction = (stack, level, entity, seed) -> BlasterClient.skin(stack);
            ItemPropertyFunction configurationFunction = (stack, level, entity, seed) -> BlasterInspectClient.modelConfiguration(stack);
            // Every blaster in SwbbBlasters gets both the skin and the configuration property.
            // Their models can therefore switch on either value, and a blaster missing from that
            // list gets neither.
            for (RegistryHandle<BlasterItem> blaster : SwbbBlasters.blasters()) {
                ItemProperties.register(blaster.get(), BlasterClient.SKIN, skinFunction);
                ItemProperties.register(blaster.get(), BlasterClient.CONFIGURATION, configurationFunction);
            }
        });
    }
}
