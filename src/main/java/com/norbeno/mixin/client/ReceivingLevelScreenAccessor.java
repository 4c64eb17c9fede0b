/*
 * Lets code holding a class_434 cast it to ReceivingLevelReadiness and ask whether the destination
 * terrain is ready. The answer comes from the screen's own private field_46575 supplier.
 */
package com.norbeno.mixin.client;

import com.norbeno.space.client.ReceivingLevelReadiness;

import java.util.function.BooleanSupplier;

import net.minecraft.class_434;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_434.class)
public abstract class ReceivingLevelScreenAccessor implements ReceivingLevelReadiness {
    @Shadow
    @Final
    private BooleanSupplier field_46575;

    @Override
    public boolean swbb$isDestinationTerrainReady() {
        // Each call queries the supplier afresh, and no result is cached.
        return field_46575.getAsBoolean();
    }
}
