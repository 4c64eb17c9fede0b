/*
 * Overrides getArmPose with class_572.class_573.field_3410 for a hand when three things hold:
 * player.method_6115() is true, player.method_6058() equals that hand, and CombatMoveSets.of gives
 * a non-null result for the stack in it. Otherwise the original method decides.
 */
package com.norbeno.mixin.client;

import com.norbeno.combat.CombatMoveSets;

import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1007.class)
public class PlayerRendererCombatPoseMixin {
    @Inject(method = "getArmPose", at = @At("HEAD"), cancellable = true)
    private static void swbb$animatedGuardPose(
            class_742 player,
            class_1268 hand,
            CallbackInfoReturnable<class_572.class_573> cir) {
        // The stack is read for the hand argument, so each hand gets its own answer. A stack that
        // maps to null keeps its normal pose even when the other two conditions hold.
        class_1799 stack = player.method_5998(hand);
        if (player.method_6115()
                && player.method_6058() == hand
                && CombatMoveSets.of(stack) != null) {
            cir.setReturnValue(class_572.class_573.field_3410);
        }
    }
}
