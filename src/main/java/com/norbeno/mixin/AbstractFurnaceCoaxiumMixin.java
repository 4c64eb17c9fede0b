package com.norbeno.mixin;

import com.norbeno.block.CoaxiumBurningFurnace;
import com.norbeno.item.CoaxiumFuel;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2609;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes every furnace block entity a {@link CoaxiumBurningFurnace}.
 *
 * The mixin latches whether the most recently measured fuel is coaxium, persists that flag,
 * and notifies the world (so the client re-reads {@code getUpdateTag}) only when the flag changes.
 */
@Mixin(class_2609.class)
public abstract class AbstractFurnaceCoaxiumMixin extends class_2586 implements CoaxiumBurningFurnace {
    /**
     * Stored under a namespaced key so it does not clash with other data in the furnace's tag.
     */
    @Unique private static final String SWBB_COAXIUM_KEY = "swbb:BurningCoaxium";

    /**
     * Latched per block entity and false until coaxium fuel is measured; it only changes when a
     * stack with a positive burn duration is measured.
     */
    @Unique private boolean swbb$burningCoaxium;

    /**
     * Exists only so the class compiles against its superclass; the mixin's constructor is not
     * applied to the target.
     */
    private AbstractFurnaceCoaxiumMixin() {
        super(null, null, null);
    }

    @Override
    public boolean swbbIsBurningCoaxium() {
        return swbb$burningCoaxium;
    }

    // --- Whenever a fuel's burn duration is measured, latch whether it's coaxium.

    @Inject(method = "getBurnDuration", at = @At("RETURN"))
    private void swbb$latchCoaxium(class_1799 fuel, CallbackInfoReturnable<Integer> cb) {
        // Non-fuel measurements leave the flag alone, so probing an arbitrary stack does not clear
        // a latched coaxium state.
        if (cb.getReturnValueI() <= 0) {
            return; // not a fuel
        }
        boolean now = CoaxiumFuel.isCoaxiumFuel(fuel);
        // Skipping unchanged values keeps the dirty mark and block update to real transitions, not
        // every measurement.
        if (now == swbb$burningCoaxium) {
            return;
        }
        swbb$burningCoaxium = now;
        // Notify clients of the state change.
        class_1937 world = method_10997();
        // Only the server notifies; a null world means the block entity is not placed yet.
        if (world != null && !world.field_9236) {
            method_5431();
            class_2680 state = method_11010();
            // Old and new state are the same object, so the block itself does not change.
            world.method_8413(method_11016(), state, state, 2);
        }
    }

    // --- NBT persistence ---

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void swbb$save(class_2487 tag, class_7225.class_7874 lookup, CallbackInfo ci) {
        tag.method_10556(SWBB_COAXIUM_KEY, swbb$burningCoaxium);
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void swbb$load(class_2487 tag, class_7225.class_7874 lookup, CallbackInfo ci) {
        swbb$burningCoaxium = tag.method_10577(SWBB_COAXIUM_KEY);
    }

    // --- Network sync ---

    @Override
    public class_2487 method_16887(class_7225.class_7874 lookup) {
        // The client-facing tag carries only the flag, not the full saved furnace data.
        class_2487 tag = new class_2487();
        tag.method_10556(SWBB_COAXIUM_KEY, swbb$burningCoaxium);
        return tag;
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
