/*
 * Implements a bush whose age runs from 0 to MAX_AGE. It grows on random ticks or through the
 * class_2256 fertilizing hooks, and it yields a configurable item when used by hand. Age is part
 * of the block state: it is added in method_9515 and set to 0 in the default state. Using the bush
 * at age 2 or above drops items, plays a sound and sets age back to 1, so it regrows without
 * replanting. Placement rules and the outline come from TatooineFloraBlock.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5712;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_9062;

public final class TatooineBerryBushBlock extends TatooineFloraBlock implements class_2256 {
	/**
	 * Serializes the harvest item id under harvest_item next to the field from method_54096, and
	 * decodes through the two-argument constructor, so the id survives a codec round trip.
	 */
	public static final MapCodec<TatooineBerryBushBlock> CODEC = RecordCodecBuilder.mapCodec(
			instance -> instance.group(
							class_2960.field_25139.fieldOf("harvest_item").forGetter(block -> block.harvestItemId),
							method_54096()
					)
					.apply(instance, TatooineBerryBushBlock::new)
	);
	public static final class_2758 AGE = class_2741.field_12497;
	public static final int MAX_AGE = 3;
	/**
	 * Looked up in the item registry class_7923.field_41178 on each harvest, not at construction.
	 */
	private final class_2960 harvestItemId;

	public TatooineBerryBushBlock(class_2960 harvestItemId, class_4970.class_2251 properties) {
		super(properties);
		this.harvestItemId = harvestItemId;
		method_9590(field_10647.method_11664().method_11657(AGE, 0));
	}

	@Override
	protected MapCodec<? extends class_2261> method_53969() {
		return CODEC;
	}

	@Override
	protected boolean method_9542(class_2680 state) {
		// Random ticks stop once the bush reaches MAX_AGE, since there is nothing left to grow.
		return state.method_11654(AGE) < MAX_AGE;
	}

	@Override
	protected void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
		int age = state.method_11654(AGE);
		// Grows one step with a 1 in 5 chance per random tick, as method_43048(5) returns 0 to 4,
		// and only when the light value at the block above is at least 9.
		if (age < MAX_AGE && random.method_43048(5) == 0 && level.method_22335(pos.method_10084(), 0) >= 9) {
			class_2680 grownState = state.method_11657(AGE, age + 1);
			level.method_8652(pos, grownState, 2);
			// Fires a game event carrying the new state after the change, so listeners see the
			// grown bush.
			level.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43287(grownState));
		}
	}

	@Override
	protected class_9062 method_55765(
			class_1799 stack,
			class_2680 state,
			class_1937 level,
			class_2338 pos,
			class_1657 player,
			class_1268 hand,
			class_3965 hitResult
	) {
		boolean fullyGrown = state.method_11654(AGE) == MAX_AGE;
		// A class_1802.field_8324 stack on a bush that is not full grown returns a fixed result
		// instead of the inherited item handling; at MAX_AGE it falls through to super.
		if (!fullyGrown && stack.method_31574(class_1802.field_8324)) {
			return class_9062.field_47732;
		}
		return super.method_55765(stack, state, level, pos, player, hand, hitResult);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
		int age = state.method_11654(AGE);
		// Ages 0 and 1 have nothing to harvest and take the inherited handling.
		if (age <= 1) {
			return super.method_55766(state, level, pos, player, hitResult);
		}

		boolean fullyGrown = age == MAX_AGE;
		// Drops 1, plus 0 or 1 at random, plus 1 more when full grown: age 2 yields 1 or 2 items,
		// age 3 yields 2 or 3.
		int amount = 1 + level.field_9229.method_43048(2) + (fullyGrown ? 1 : 0);
		method_9577(level, pos, new class_1799(class_7923.field_41178.method_10223(harvestItemId), amount));
		// Pitch varies from 0.8 up to just under 1.2, since method_43057 returns a float in [0,
		// 1).
		level.method_8396(null, pos, class_3417.field_17617, class_3419.field_15245, 1.0F, 0.8F + level.field_9229.method_43057() * 0.4F);

		// Resetting to 1 rather than 0 leaves the bush one growth step from harvestable again.
		class_2680 harvestedState = state.method_11657(AGE, 1);
		level.method_8652(pos, harvestedState, 2);
		level.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(player, harvestedState));
		// Picks the result from level.field_9236, the flag that separates the client side from the
		// server side.
		return class_1269.method_29236(level.field_9236);
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		super.method_9515(builder);
		// AGE must be added here after the parent's properties, or the constructor's method_11657
		// call on the default state would throw, since the state would have no such property.
		builder.method_11667(AGE);
	}

	@Override
	public boolean method_9651(class_4538 level, class_2338 pos, class_2680 state) {
		// Fertilizing is offered only below MAX_AGE, matching the random tick check.
		return state.method_11654(AGE) < MAX_AGE;
	}

	@Override
	public boolean method_9650(class_1937 level, class_5819 random, class_2338 pos, class_2680 state) {
		// Every fertilizing attempt that reaches this check succeeds.
		return true;
	}

	@Override
	public void method_9652(class_3218 level, class_5819 random, class_2338 pos, class_2680 state) {
		// Each growth step adds one age, capped at MAX_AGE, so at age 3 the state is set
		// unchanged.
		int age = Math.min(MAX_AGE, state.method_11654(AGE) + 1);
		level.method_8652(pos, state.method_11657(AGE, age), 2);
	}
}
