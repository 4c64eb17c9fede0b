/*
 * Registers blocks through Create's registrate under the mod id "swbb". These are a durasteel
 * funnel with a belt variant, a bronzium fluid tank, and, for each of four connected panel blocks,
 * an encased shaft, cogwheel, large cogwheel and fluid pipe that use the panel as their casing.
 * All entries are created by static initializers when the class loads. register then attaches the
 * registrate to the mod event bus and adds the new blocks to Create's existing block entity types.
 * On the client only, it also hooks the setup that makes the panels act as Create casings.
 */
package com.norbeno.compat.create;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllDisplaySources;
import com.simibubi.create.AllMountedStorageTypes;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.simibubi.create.content.decoration.encasing.EncasedCTBehaviour;
import com.simibubi.create.content.decoration.encasing.EncasingRegistry;
import com.simibubi.create.content.fluids.PipeAttachmentModel;
import com.simibubi.create.content.fluids.pipes.EncasedPipeBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankItem;
import com.simibubi.create.content.fluids.tank.FluidTankMovementBehavior;
import com.simibubi.create.content.kinetics.simpleRelays.encased.EncasedCogCTBehaviour;
import com.simibubi.create.content.kinetics.simpleRelays.encased.EncasedCogwheelBlock;
import com.simibubi.create.content.kinetics.simpleRelays.encased.EncasedShaftBlock;
import com.simibubi.create.content.logistics.funnel.BeltFunnelBlock;
import com.simibubi.create.content.logistics.funnel.FunnelItem;
import com.simibubi.create.content.logistics.funnel.FunnelMovementBehaviour;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.data.SharedProperties;
import com.norbeno.block.ConnectedPanelBlock;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.registry.RegistryHandle;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;

public final class CreatePaletteBlocks {
    /**
     * Must stay above every entry that uses it, because static initializers run top to bottom.
     */
    private static final CreateRegistrate REGISTRATE = CreateRegistrate.create("swbb");
    /**
     * Filled once by the static block below, in declaration order. addValidBlockEntityBlocks and
     * panelCasings read it later.
     */
    private static final List<PanelCasingFamily> PANEL_CASINGS = new ArrayList<>();

    /**
     * Uses the cutout-mipped render layer and Create's andesite funnel movement behaviour on
     * contraptions. Its item is removed from the search tab; CreateCreativeTab lists it instead.
     */
    public static final BlockEntry<DurasteelFunnelBlock> DURASTEEL_FUNNEL = REGISTRATE
            .block("durasteel_funnel", DurasteelFunnelBlock::new)
            .addLayer(() -> RenderType::cutoutMipped)
            .initialProperties(SharedProperties::stone)
            .properties(properties -> properties.mapColor(MapColor.METAL))
            .onRegister(MovementBehaviour.movementBehaviour(FunnelMovementBehaviour.andesite()))
            .item(FunnelItem::new)
            .removeTab(CreativeModeTabs.SEARCH)
            .build()
            .register();

    /**
     * A block-only entry with no item, built around the DURASTEEL_FUNNEL entry. That entry must be
     * declared above so it is initialised first.
     */
    public static final BlockEntry<BeltFunnelBlock> DURASTEEL_BELT_FUNNEL = REGISTRATE
            .block("durasteel_belt_funnel", properties -> new BeltFunnelBlock(DURASTEEL_FUNNEL, properties))
            .addLayer(() -> RenderType::cutoutMipped)
            .initialProperties(SharedProperties::stone)
            .properties(properties -> properties.mapColor(MapColor.METAL))
            .register();

    /**
     * A regular Create fluid tank. It acts as a boiler display source and as fluid-tank mounted
     * storage on contraptions, and it uses SwbbFluidTankModel for its block model. Its
     * redstone-conductor check always returns true.
     */
    public static final BlockEntry<FluidTankBlock> BRONZIUM_FLUID_TANK = REGISTRATE
            .block("bronzium_fluid_tank", FluidTankBlock::regular)
            .initialProperties(SharedProperties::copperMetal)
            .properties(properties -> properties.noOcclusion().isRedstoneConductor((state, level, pos) -> true))
            .onRegister(CreateRegistrate.blockModel(() -> SwbbFluidTankModel::new))
            .transform(DisplaySource.displaySource(AllDisplaySources.BOILER))
            .transform(MountedFluidStorageType.mountedFluidStorage(AllMountedStorageTypes.FLUID_TANK))
            .onRegister(MovementBehaviour.movementBehaviour(new FluidTankMovementBehavior()))
            .addLayer(() -> RenderType::cutoutMipped)
            .item(FluidTankItem::new)
            .removeTab(CreativeModeTabs.SEARCH)
            .build()
            .register();

    static {
        // Each call registers four more blocks. This block therefore has to run after REGISTRATE
        // and PANEL_CASINGS are initialised, which their position above guarantees.
        PANEL_CASINGS.add(panelFamily("durasteel_hull_plating", SwbbBlocks.DURASTEEL_HULL_PLATING));
        PANEL_CASINGS.add(panelFamily("imperial_bulkhead_panel", SwbbBlocks.IMPERIAL_BULKHEAD_PANEL));
        PANEL_CASINGS.add(panelFamily("imperial_diagnostic_panel", SwbbBlocks.IMPERIAL_DIAGNOSTIC_PANEL));
        PANEL_CASINGS.add(panelFamily("venator_vent_panel", SwbbBlocks.VENATOR_VENT_PANEL));
    }

    private CreatePaletteBlocks() {
    }

    /**
     * Call once with the mod event bus. The registrate listeners are what actually register every
     * entry declared above.
     */
    public static void register(IEventBus eventBus) {
        REGISTRATE.registerEventListeners(eventBus);
        // The new blocks reuse Create's block entity types, so those types must list them as valid
        // blocks.
        eventBus.addListener(CreatePaletteBlocks::addValidBlockEntityBlocks);

        // CreatePaletteClient is referenced only on the client distribution.
        if (FMLEnvironment.dist.isClient()) {
            eventBus.addListener(CreatePaletteClient::clientSetup);
        }
    }

    /**
     * Returns an immutable copy, so callers cannot change the list that addValidBlockEntityBlocks
     * reads.
     */
    public static List<PanelCasingFamily> panelCasings() {
        return List.copyOf(PANEL_CASINGS);
    }

    /**
     * Registers the four Create encased variants for one panel block and returns them grouped. All
     * four share the panel's connected-texture sprite shift from
     * CreatePanelSpriteShifts.casing(name) and are added as encasing variants of Create's own
     * parts. The casing handle is wrapped in a supplier so the panel block is read only when the
     * encased blocks ask for it.
     */
    private static PanelCasingFamily panelFamily(String name, RegistryHandle<ConnectedPanelBlock> casing) {
        Supplier<Block> casingSupplier = casing::get;
        CTSpriteShiftEntry casingCt = CreatePanelSpriteShifts.casing(name);

        // A face joins neighbouring casings unless it lies on the shaft's axis. For example, a
        // shaft on axis Y connects on its four side faces but not on UP or DOWN.
        BlockEntry<EncasedShaftBlock> shaft = REGISTRATE
                .block(name + "_encased_shaft", properties -> new EncasedShaftBlock(properties, casingSupplier))
                .initialProperties(SharedProperties::stone)
                .properties(BlockBehaviour.Properties::noOcclusion)
                .onRegister(CreateRegistrate.connectedTextures(() -> new EncasedCTBehaviour(casingCt)))
                .onRegister(CreateRegistrate.casingConnectivity((block, connectivity) -> connectivity.make(
                        block,
                        casingCt,
                        (state, face) -> face.getAxis() != state.getValue(EncasedShaftBlock.AXIS)
                )))
                .transform(EncasingRegistry.addVariantTo(AllBlocks.SHAFT))
                .register();

        // Also uses the named cog-side sprites. A face connects only if it is on the cog's axis
        // and no shaft sits on that side, using TOP_SHAFT for the positive direction and
        // BOTTOM_SHAFT for the negative. For example, on axis Y with TOP_SHAFT true and
        // BOTTOM_SHAFT false, only DOWN connects, and the four side faces never do.
        BlockEntry<EncasedCogwheelBlock> cogwheel = REGISTRATE
                .block(name + "_encased_cogwheel", properties -> new EncasedCogwheelBlock(properties, false, casingSupplier))
                .initialProperties(SharedProperties::stone)
                .properties(BlockBehaviour.Properties::noOcclusion)
                .onRegister(CreateRegistrate.connectedTextures(() -> new EncasedCogCTBehaviour(casingCt, CreatePanelSpriteShifts.cogSides(name))))
                .onRegister(CreateRegistrate.casingConnectivity((block, connectivity) -> connectivity.make(
                        block,
                        casingCt,
                        (state, face) -> face.getAxis() == state.getValue(EncasedCogwheelBlock.AXIS)
                                && !state.getValue(face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                                ? EncasedCogwheelBlock.TOP_SHAFT
                                : EncasedCogwheelBlock.BOTTOM_SHAFT)
                )))
                .transform(EncasingRegistry.addVariantTo(AllBlocks.COGWHEEL))
                .register();

        // Uses the same connectivity rule as the small cogwheel, but its connected-texture
        // behaviour gets only the casing shift, with no cog-side sprites.
        BlockEntry<EncasedCogwheelBlock> largeCogwheel = REGISTRATE
                .block(name + "_encased_large_cogwheel", properties -> new EncasedCogwheelBlock(properties, true, casingSupplier))
                .initialProperties(SharedProperties::stone)
                .properties(BlockBehaviour.Properties::noOcclusion)
                .onRegister(CreateRegistrate.connectedTextures(() -> new EncasedCogCTBehaviour(casingCt)))
                .onRegister(CreateRegistrate.casingConnectivity((block, connectivity) -> connectivity.make(
                        block,
                        casingCt,
                        (state, face) -> face.getAxis() == state.getValue(EncasedCogwheelBlock.AXIS)
                                && !state.getValue(face.getAxisDirection() == Direction.AxisDirection.POSITIVE
                                ? EncasedCogwheelBlock.TOP_SHAFT
                                : EncasedCogwheelBlock.BOTTOM_SHAFT)
                )))
                .transform(EncasingRegistry.addVariantTo(AllBlocks.LARGE_COGWHEEL))
                .register();

        // Starts from copper-metal properties. A face connects as casing only where the pipe has
        // no connection on that face, which is looked up through FACING_TO_PROPERTY_MAP. The block
        // model is wrapped with PipeAttachmentModel.withAO.
        BlockEntry<EncasedPipeBlock> pipe = REGISTRATE
                .block(name + "_encased_fluid_pipe", properties -> new EncasedPipeBlock(properties, casingSupplier))
                .initialProperties(SharedProperties::copperMetal)
                .properties(BlockBehaviour.Properties::noOcclusion)
                .onRegister(CreateRegistrate.connectedTextures(() -> new EncasedCTBehaviour(casingCt)))
                .onRegister(CreateRegistrate.casingConnectivity((block, connectivity) -> connectivity.make(
                        block,
                        casingCt,
                        (state, face) -> !state.getValue(EncasedPipeBlock.FACING_TO_PROPERTY_MAP.get(face))
                )))
                .onRegister(CreateRegistrate.blockModel(() -> model -> PipeAttachmentModel.withAO(model)))
                .transform(EncasingRegistry.addVariantTo(AllBlocks.FLUID_PIPE))
                .register();

        return new PanelCasingFamily(name, casing, shaft, cogwheel, largeCogwheel, pipe);
    }

    /**
     * Adds blocks to existing Create block entity types: the funnels to the funnel type, the tank
     * to the fluid tank type, and each encased kind to its matching type. Each encased array holds
     * one block per family, in PANEL_CASINGS order.
     */
    private static void addValidBlockEntityBlocks(BlockEntityTypeAddBlocksEvent event) {
        event.modify(AllBlockEntityTypes.FUNNEL.get(), DURASTEEL_FUNNEL.get(), DURASTEEL_BELT_FUNNEL.get());
        event.modify(AllBlockEntityTypes.FLUID_TANK.get(), BRONZIUM_FLUID_TANK.get());
        event.modify(
                AllBlockEntityTypes.ENCASED_SHAFT.get(),
                PANEL_CASINGS.stream().map(family -> family.shaft().get()).toArray(Block[]::new)
        );
        event.modify(
                AllBlockEntityTypes.ENCASED_COGWHEEL.get(),
                PANEL_CASINGS.stream().map(family -> family.cogwheel().get()).toArray(Block[]::new)
        );
        event.modify(
                AllBlockEntityTypes.ENCASED_LARGE_COGWHEEL.get(),
                PANEL_CASINGS.stream().map(family -> family.largeCogwheel().get()).toArray(Block[]::new)
        );
        event.modify(
                AllBlockEntityTypes.ENCASED_FLUID_PIPE.get(),
                PANEL_CASINGS.stream().map(family -> family.pipe().get()).toArray(Block[]::new)
        );
    }

    /**
     * Groups one panel block with its four encased variants. name is the panel id: it prefixes
     * each variant id and is used to look up the sprite shifts.
     */
    public record PanelCasingFamily(
            String name,
            RegistryHandle<ConnectedPanelBlock> casing,
            BlockEntry<EncasedShaftBlock> shaft,
            BlockEntry<EncasedCogwheelBlock> cogwheel,
            BlockEntry<EncasedCogwheelBlock> largeCogwheel,
            BlockEntry<EncasedPipeBlock> pipe
    ) {
    }
}
