/*
 * Takes over entity event 29 on class_1309 when LightsaberBlocking finds a blocking saber. It
 * plays that saber's clash sound at the entity's position, with a slightly varied pitch, and
 * cancels the original handling. Any other event id, or an entity without such a saber, goes
 * through the normal handler.
 */
package com.norbeno.mixin.client;

import com.norbeno.item.lightsaber.LightsaberBlocking;
import com.norbeno.item.lightsaber.LightsaberSounds;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class LivingEntityClashSoundMixin {
    @Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
    private void swbb$saberClash(byte id, CallbackInfo ci) {
        // Only id 29 is intercepted, and every other id returns before any saber lookup.
        if (id != 29) {
            return;
        }
        class_1309 entity = (class_1309) (Object) this;
        class_1799 blade = LightsaberBlocking.blockingSaber(entity);
        // If method_7960() is true on the returned stack, nothing is changed and the original
        // handler runs.
        if (blade.method_7960()) {
            return;
        }
        // Slight random pitch variance between clashes.
        float vary = 0.96F + entity.method_59922().method_43057() * 0.08F;
        entity.method_37908().method_8486(entity.method_23317(), entity.method_23318(), entity.method_23321(),
                LightsaberSounds.of(blade).clash().get(), class_3419.field_15248,
                1.0F, LightsaberSounds.pitch(blade) * vary, false);
        // This skips the original handling of the event whenever the clash sound has been played.
        ci.cancel();
    }
}
