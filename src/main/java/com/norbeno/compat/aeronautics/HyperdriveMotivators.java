/*
 * Registers the hyperdrive motivator block, its block item and its block entity type, but only
 * when the aeronautics stack is loaded. It also exposes the block entity's inventory as an item
 * handler capability. The three handles stay null until register runs with the stack present, and
 * isPresent reports exactly that. Other code, such as the Create creative tab, checks isPresent
 * before touching ITEM.
 */
package com.norbeno.compat.aeronautics;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class HyperdriveMotivators {
    public static final String NAME = "hyperdrive_motivator";
    public static RegistryHandle<HyperdriveMotivatorBlock> BLOCK;
    public static RegistryHandle<HyperdriveMotivatorItem> ITEM;
    public static RegistryHandle<BlockEntityType<HyperdriveMotivatorBlockEntity>> BLOCK_ENTITY;

    private HyperdriveMotivators() {
    }

    public static void register(RegistrationProvider registrations) {
        // Returning here leaves all three handles null, which isPresent relies on.
        if (!AeronauticsCompatBootstrap.isStackLoaded()) {
            return;
        }

        // The light level depends on the PRIMED state property: a primed motivator emits light
        // level 7 and an unprimed one emits none.
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_LIGHT_GRAY)
                .strength(4.0F, 8.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> state.getValue(HyperdriveMotivatorBlock.PRIMED) ? 7 : 0);
        BLOCK = RegistryHelper.block(registrations, NAME, () -> new HyperdriveMotivatorBlock(properties));
        // BLOCK.get() is inside the supplier, so the block is resolved when the item is built
        // rather than at this call.
        ITEM = RegistryHelper.item(registrations, NAME, () -> new HyperdriveMotivatorItem(BLOCK.get(), new Item.Properties()));
        BLOCK_ENTITY = RegistryHelper.blockEntity(registrations, NAME, () -> BlockEntityType.Builder
                .of(HyperdriveMotivatorBlockEntity::new, BLOCK.get())
                .build(null));
    }

    public static boolean isPresent() {
        return BLOCK != null;
    }

    /**
     * Reads BLOCK_ENTITY directly, so it may only be used after register has populated the
     * handles, that is, when isPresent() is true. The capability ignores the side and hands out
     * the same inventory for every face.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                BLOCK_ENTITY.get(),
                (blockEntity, side) -> blockEntity.inventory()
        );
    }
}
