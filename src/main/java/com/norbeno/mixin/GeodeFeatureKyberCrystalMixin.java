/*
 * After the feature's place method returns, adds kyber crystal decoration to geodes that actually
 * generated. It passes the context's level, origin and random source and two fields of the geode
 * config to KyberGeodeDecoration.place.
 */
package com.norbeno.mixin;

import com.norbeno.world.KyberGeodeDecoration;

import net.minecraft.class_5588;
import net.minecraft.class_5589;
import net.minecraft.class_5821;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5588.class)
public class GeodeFeatureKyberCrystalMixin {
    @Inject(method = "place", at = @At("RETURN"))
    private void swbb$placeKyberCrystals(class_5821<class_5589> context, CallbackInfoReturnable<Boolean> cir) {
        // A false return means no geode was placed, so nothing is decorated.
        if (!cir.getReturnValueZ()) {
            return;
        }

        // field_27328 and field_27329 come from the same config object that drove the geode that
        // was just placed.
        class_5589 config = context.method_33656();
        KyberGeodeDecoration.place(
                context.method_33652(),
                context.method_33655(),
                config.field_27328,
                config.field_27329,
                context.method_33654()
        );
    }
}
