/*
 * Adds one grey, italic, translated line to the tooltip of the four connected panel blocks that
 * are also registered as Create casings. Tooltips of every other item are left unchanged.
 */
package com.norbeno.compat.create;

import com.norbeno.block.SwbbBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class CreateCasingTooltipEvents {
    private CreateCasingTooltipEvents() {
    }

    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!isPanelCasing(stack)) {
            return;
        }

        List<Component> lines = event.getToolTip();
        lines.add(Component.translatable("tooltip.swbb.create_casing")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /**
     * Compares the stack against the item form of each panel block, looking all four handles up on
     * every tooltip event.
     */
    private static boolean isPanelCasing(ItemStack stack) {
        return stack.is(SwbbBlocks.DURASTEEL_HULL_PLATING.get().asItem())
                || stack.is(SwbbBlocks.IMPERIAL_BULKHEAD_PANEL.get().asItem())
                || stack.is(SwbbBlocks.IMPERIAL_DIAGNOSTIC_PANEL.get().asItem())
                || stack.is(SwbbBlocks.VENATOR_VENT_PANEL.get().asItem());
    }
}
