/*
 * Routes attack input through CombatClient. startAttack ends early with false whenever
 * CombatClient.onAttack() returns true, and continueAttack is skipped while
 * isHoldingCombatWeapon() holds.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.combat.CombatClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public class MinecraftCombatAttackMixin {
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void swbb$startAttack(CallbackInfoReturnable<Boolean> cir) {
        // The blaster hook sits at the head of this same method, so either handler cancelling ends
        // the call with false before the original body runs.
        if (CombatClient.onAttack()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
    private void swbb$continueAttack(boolean leftClick, CallbackInfo ci) {
        // Cancelling skips continueAttack entirely while a combat weapon is held, whatever
        // leftClick is.
        if (CombatClient.isHoldingCombatWeapon()) {
            ci.cancel();
        }
    }
}
