/*
 * Draws the PlayerInventoryTabBar over class_490 screens after each render and lets the bar claim
 * mouse clicks before the screen sees them. Unlike the class_481 hook, the creative-mode argument
 * is always false here, and INVENTORY is passed as the current tab for both drawing and clicking.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.screen.PlayerInventoryTabBar;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_490.class)
public abstract class InventoryScreenTabMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void swbb$renderTabs(class_332 graphics, int mouseX, int mouseY, float partialTick,
            CallbackInfo ci) {
        // The cast through Object gives the tab bar the screen instance this mixin is merged into.
        class_437 screen = (class_437) (Object) this;
        PlayerInventoryTabBar.render(screen, graphics, mouseX, mouseY, false,
                PlayerInventoryTabBar.Tab.INVENTORY);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void swbb$handleTabClick(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> cir) {
        class_437 screen = (class_437) (Object) this;
        if (PlayerInventoryTabBar.activateTab(screen, mouseX, mouseY, button, false,
                PlayerInventoryTabBar.Tab.INVENTORY)) {
            cir.setReturnValue(true);
        }
    }
}
