package com.norbeno.mixin;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets any ingredient that accepts a stick also accept items tagged {@code c:rods/wooden}.
 */
@Mixin(class_1856.class)
public abstract class StickIngredientMixin {
	/**
	 * The tag key is built once in the item registry and is reused for every ingredient test.
	 */
	@Unique
	private static final class_6862<class_1792> SWBB_WOODEN_RODS = class_6862.method_40092(
		class_7924.field_41197,
		class_2960.method_60655("c", "rods/wooden")
	);

	/**
	 * method_8105 returns the ingredient's matching stacks, which are scanned for a stick.
	 */
	@Shadow
	public abstract class_1799[] method_8105();

	@Inject(method = "test(Lnet/minecraft/class_1799;)Z", at = @At("RETURN"), cancellable = true)
	private void swbb$acceptWoodenRodAsStick(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
		// Vanilla matches, null or empty stacks and untagged items keep the original result, so
		// the extra acceptance only ever turns a false into true.
		if (cir.getReturnValueZ() || stack == null || stack.method_7960() || !stack.method_31573(SWBB_WOODEN_RODS)) {
			return;
		}

		// The first matching stack that is a stick (field_8600) is enough to accept the rod.
		for (class_1799 option : method_8105()) {
			if (option.method_31574(class_1802.field_8600)) {
				cir.setReturnValue(true);
				return;
			}
		}
	}
}
