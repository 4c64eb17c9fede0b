package com.norbeno.mixin.client;

import com.norbeno.client.screen.HyperdriveTransitionScreen;
import com.norbeno.client.vehicle.HyperdriveSequenceClient;

import net.minecraft.class_310;
import net.minecraft.class_434;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_310.class)
public class MinecraftHyperdriveTransitionMixin {
    /**
     * During a hyperdrive jump the receiving-level screen is shown inside HyperdriveTransitionScreen,
     * which reports the destination ready (the arrival acknowledgement) when it closes.
     */
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 swbb$hyperdriveTransition(class_437 screen) {
        return screen instanceof class_434 && HyperdriveSequenceClient.isJumping()
                ? new HyperdriveTransitionScreen(screen)
                : screen;
    }
}
