/*
 * Adds the PlayerInventoryTabBar to class_481 screens. After each render the bar is drawn, and
 * each mouse click is offered to the bar before the screen handles it. Both hooks pass the same
 * creative-mode flag from isCreativeMode, with INVENTORY as the current tab.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.screen.PlayerInventoryTabBar;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_481.class)
public abstract class CreativeModeInventoryScreenTabMixin {
    /**
     * TAIL runs after the screen's own drawing, so the bar is painted over it rather than under
     * it.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void swbb$renderTabs(class_332 graphics, int mouseX, int mouseY, float partialTick,
            CallbackInfo ci) {
        // The cast through Object is how the mixin gets a typed reference to the screen it is
        // merged into.
        class_437 screen = (class_437) (Object) this;
        PlayerInventoryTabBar.render(screen, graphics, mouseX, mouseY,
                PlayerInventoryTabBar.isCreativeMode(screen), PlayerInventoryTabBar.Tab.INVENTORY);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void swbb$handleTabClick(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> cir) {
        class_437 screen = (class_437) (Object) this;
        // When activateTab claims the click, setReturnValue cancels mouseClicked at its head and
        // returns true, so the screen's own click handling never runs. Unclaimed clicks fall
        // through unchanged.
        if (PlayerInventoryTabBar.activateTab(screen, mouseX, mouseY, button,
                PlayerInventoryTabBar.isCreativeMode(screen), PlayerInventoryTabBar.Tab.INVENTORY)) {
            cir.setReturnValue(true);
        }
    }
}
