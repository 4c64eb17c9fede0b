/*
 * Keeps a player mounted while HyperdriveJumpSequence reports them as locked, by overriding the
 * player's own request to stop riding.
 */
package com.norbeno.mixin;

import com.norbeno.space.hyperdrive.HyperdriveJumpSequence;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerHyperdriveRideMixin {
    @Inject(method = "wantsToStopRiding", at = @At("HEAD"), cancellable = true)
    private void swbb$holdPilotThroughHyperdriveJump(CallbackInfoReturnable<Boolean> cir) {
        // Only the locked case forces false; otherwise the original method decides.
        if (HyperdriveJumpSequence.isLocked((class_1657) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
