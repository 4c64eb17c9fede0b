/*
 * Bootstraps the mod on NeoForge: the constructor gets the mod event bus, installs the
 * NeoForge-specific factories used for block entity types and menu types, then runs the shared
 * initialization against a NeoForge registration provider. Create-dependent content is added only
 * when Create is loaded, while sheets and hyperdrive motivators are always registered. Once all
 * content is handed to the provider, it is attached to the mod bus. Lifecycle listeners then go on
 * the mod bus, and gameplay listeners go on the global game bus.
 */
package com.norbeno;

import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.compat.aeronautics.HyperdriveMotivators;
import com.norbeno.compat.create.CreateCasingTooltipEvents;
import com.norbeno.compat.create.CreateCompat;
import com.norbeno.compat.create.CreateCreativeTab;
import com.norbeno.compat.create.CreatePaletteBlocks;
import com.norbeno.compat.create.CreateSheets;
import com.norbeno.menu.SwbbMenus;
import com.norbeno.platform.NeoForgeRegistrationProvider;
import com.norbeno.platform.SwbbNeoForgeCombatEvents;
import com.norbeno.platform.SwbbNeoForgeEntityEvents;
import com.norbeno.platform.SwbbNeoForgeFuelEvents;
import com.norbeno.platform.SwbbNeoForgeInteractionEvents;
import com.norbeno.platform.SwbbNeoForgeNetwork;
import com.norbeno.platform.SwbbNeoForgeServerEvents;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

@Mod("swbb")
public final class SwbbNeoForge {
    public SwbbNeoForge(IEventBus eventBus) {
        // The block entity and menu factories are set first, ahead of CommonClass.init and every
        // other registration step in this constructor.
        SwbbBlockEntities.setFactory(new SwbbBlockEntities.BlockEntityTypeFactory() {
            @Override
            public <T extends net.minecraft.world.level.block.entity.BlockEntity> BlockEntityType<T> create(
                SwbbBlockEntities.BlockEntityConstructor<T> constructor,
                net.minecraft.world.level.block.Block... blocks
            ) {
                // Passing null to build means the type is built without a data fixer type.
                return BlockEntityType.Builder.of(constructor::create, blocks).build(null);
            }
        });
        SwbbMenus.setFactory(new SwbbMenus.MenuTypeFactory() {
            @Override
            public <T extends AbstractContainerMenu> net.minecraft.world.inventory.MenuType<T> create(SwbbMenus.MenuConstructor<T> constructor) {
                // NeoForge's menu factory also receives an extra data buffer, but the lambda drops
                // it, so every menu made through this factory is built from only the window id and
                // the player inventory.
                return IMenuTypeExtension.create((windowId, inventory, data) -> constructor.create(windowId, inventory));
            }
        });

        NeoForgeRegistrationProvider registrations = new NeoForgeRegistrationProvider();
        CommonClass.init(registrations);
        // Checked once and reused at both Create-dependent branches below.
        boolean createLoaded = CreateCompat.isCreateLoaded();
        if (createLoaded) {
            // Palette blocks go straight onto the mod event bus instead of through the
            // registration provider.
            CreatePaletteBlocks.register(eventBus);
            // The casing tooltip handler is client code, so it is only added to the game bus on
            // the client distribution.
            if (FMLEnvironment.dist.isClient()) {
                NeoForge.EVENT_BUS.addListener(CreateCasingTooltipEvents::onTooltip);
            }
        }
        CreateSheets.register(registrations);
        // Create-independent registry content, like the sheets.
        HyperdriveMotivators.register(registrations);
        if (createLoaded) {
            CreateCreativeTab.register(registrations);
        }
        // Attach runs only after every registration above has been handed to the provider.
        registrations.attach(eventBus);

        // Attribute, spawn placement and network registration listen on the mod bus, which carries
        // lifecycle and registration events.
        eventBus.addListener(SwbbNeoForgeEntityEvents::registerAttributes);
        eventBus.addListener(SwbbNeoForgeEntityEvents::registerSpawnPlacements);
        eventBus.addListener(SwbbNeoForgeNetwork::register);
        // The remaining listeners go on the global game bus, which carries runtime events such as
        // fuel burn time, shield blocks, interactions, reloads, ticks, commands and shutdown.
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeFuelEvents::onFurnaceFuelBurnTime);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeCombatEvents::onShieldBlock);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeInteractionEvents::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeInteractionEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeInteractionEvents::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeInteractionEvents::onEntityInteractSpecific);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeServerEvents::onAddReloadListener);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeServerEvents::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeServerEvents::onPlayerLogout);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeServerEvents::onServerTick);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeServerEvents::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(SwbbNeoForgeServerEvents::onServerStopping);
    }
}
