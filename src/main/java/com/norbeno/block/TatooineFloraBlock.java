/*
 * Provides a small plant block that may stand only on blocks in the tatooine_flora_may_place_on
 * tag. It keeps one fixed outline for all states, and its codec rebuilds it from block properties
 * alone. TatooineBerryBushBlock extends it and inherits these placement and shape rules.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class TatooineFloraBlock extends class_2261 {
	public static final MapCodec<TatooineFloraBlock> CODEC = method_54094(TatooineFloraBlock::new);
	/**
	 * Tag key in the block registry class_7924.field_41254, so which ground blocks qualify is
	 * decided by tag data rather than in code.
	 */
	private static final class_6862<class_2248> MAY_PLACE_ON = class_6862.method_40092(
			class_7924.field_41254,
			SwbbIds.id("tatooine_flora_may_place_on")
	);
	/**
	 * In sixteenths of a block: 12 wide on x and z, inset 2 from each side, and 13 tall from the
	 * floor.
	 */
	private static final class_265 SHAPE = class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 13.0, 14.0);

	public TatooineFloraBlock(class_4970.class_2251 properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends class_2261> method_53969() {
		return CODEC;
	}

	@Override
	protected boolean method_9695(class_2680 state, class_1922 level, class_2338 pos) {
		// The state given here is the block tested as ground, and it is checked only against the
		// tag.
		return state.method_26164(MAY_PLACE_ON);
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
		return SHAPE;
	}
}
