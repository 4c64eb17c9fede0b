/*
 * Makes getTeamColor return the fixed DELIVERY_GLOW_COLOR for any entity whose method_5667() value
 * BountyQuestClientState reports as a delivery giver. The original method is skipped for those
 * entities, and all others get their usual colour.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.screen.BountyQuestClientState;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityFactionQuestGlowMixin {
    /**
     * Returned as is from getTeamColor, so it must use the same colour encoding that method's
     * callers expect.
     */
    private static final int DELIVERY_GLOW_COLOR = 0x55FF55;

    @Inject(method = "getTeamColor", at = @At("HEAD"), cancellable = true)
    private void swbb$deliveryQuestGlowColor(CallbackInfoReturnable<Integer> callback) {
        class_1297 entity = (class_1297) (Object) this;
        if (BountyQuestClientState.isDeliveryGiver(entity.method_5667())) {
            callback.setReturnValue(DELIVERY_GLOW_COLOR);
        }
    }
}
