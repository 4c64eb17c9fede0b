/*
 * Registers a creative tab for the mod's Create-compatible content, but only when Create is
 * loaded; otherwise TAB stays null. The durasteel funnel is the tab icon. The tab's contents are
 * filled lazily each time it is displayed: the sheets first, then the funnel and the bronzium
 * tank, and finally the motivator item if that block was registered.
 */
package com.norbeno.compat.create;

import com.norbeno.compat.aeronautics.HyperdriveMotivators;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreateCreativeTab {
    public static RegistryHandle<CreativeModeTab> TAB;

    private CreateCreativeTab() {
    }

    public static void register(RegistrationProvider registrations) {
        if (!CreateCompat.isCreateLoaded()) {
            return;
        }

        // The tab is placed in the top row at column index 4.
        TAB = RegistryHelper.creativeTab(registrations, "create", () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 4)
                .title(Component.translatable("itemGroup.swbb.create"))
                .icon(() -> new ItemStack(CreatePaletteBlocks.DURASTEEL_FUNNEL.get()))
                .displayItems((parameters, output) -> {
                    // Sheets are listed in the order CreateSheets.sheets() yields them.
                    CreateSheets.sheets().forEach(sheet -> output.accept(sheet.get()));
                    output.accept(CreatePaletteBlocks.DURASTEEL_FUNNEL.get());
                    output.accept(CreatePaletteBlocks.BRONZIUM_FLUID_TANK.get());
                    // The motivator depends on the aeronautics stack rather than on Create, so its
                    // ITEM handle may be null even here.
                    if (HyperdriveMotivators.isPresent()) {
                        output.accept(HyperdriveMotivators.ITEM.get());
                    }
                })
                .build());
    }
}
