/*
 * The HEAD hook records which starfighter the local player rides and that fighter's field_6012
 * count. The TAIL hook compares against that record, so it depends on HEAD having run first within
 * the same tickEntities call. The TAIL hook then clears the field, so nothing carries over to the
 * next call.
 */
package com.norbeno.mixin.client;

import com.norbeno.entity.vehicle.SwbbStarfighterEntity;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ticks the local player's starfighter once when the level's entity tick did
 * not advance it and it is not in the level's entity tick list.
 */
@Mixin(class_638.class)
public abstract class StarfighterClientTickMixin {
	/**
	 * Set to null when the player is missing or is not riding a SwbbStarfighterEntity.
	 */
	@Unique private SwbbStarfighterEntity swbb$localFighter;
	@Unique private int swbb$previousFighterTick;

	@Inject(method = "tickEntities", at = @At("HEAD"))
	private void swbb$rememberLocalFlightTick(CallbackInfo ci) {
		class_746 player = class_310.method_1551().field_1724;
		this.swbb$localFighter = player != null
				&& player.method_5854() instanceof SwbbStarfighterEntity fighter
				? fighter : null;
		// Snapshot of the count. If it reads 120 here and still 120 at TAIL, the level's pass did
		// not advance the fighter.
		this.swbb$previousFighterTick = this.swbb$localFighter == null
				? 0 : this.swbb$localFighter.field_6012;
	}

	@Inject(method = "tickEntities", at = @At("TAIL"))
	private void swbb$finishLocalFlightTick(CallbackInfo ci) {
		class_638 level = (class_638) (Object) this;
		class_746 player = class_310.method_1551().field_1724;
		// Skips the extra call if the fighter was removed, moved to another level, was dismounted,
		// advanced normally, or is in the method_54719 list.
		if (this.swbb$localFighter != null
				&& !this.swbb$localFighter.method_31481()
				&& this.swbb$localFighter.method_37908() == level
				&& player != null
				&& player.method_5854() == this.swbb$localFighter
				&& this.swbb$localFighter.field_6012 == this.swbb$previousFighterTick
				&& !level.method_54719().method_54746(this.swbb$localFighter)) {
			level.method_18646(this.swbb$localFighter);
		}
		// Cleared on every call so no fighter reference stays held between ticks.
		this.swbb$localFighter = null;
	}
}
