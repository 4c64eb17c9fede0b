package com.norbeno.entity.base;

import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1315;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3730;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the mod's sentient and droid mobs: a synced texture variant, rolled at spawn and saved
 * as "Variant". SwbbVillagerEntity keeps the same variant logic for villagers.
 */
public abstract class SwbbVariantMob extends class_1314 implements SwbbVariant {
	private static final class_2940<Integer> VARIANT = class_2945.method_12791(
		SwbbVariantMob.class,
		class_2943.field_13327
	);

	protected SwbbVariantMob(class_1299<? extends class_1314> type, class_1937 level) {
		super(type, level);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(VARIANT, 0);
	}

	public int getVariant() {
		return field_6011.method_12789(VARIANT);
	}

	@Override
	public int getTextureVariant() {
		return getVariant();
	}

	public void setVariant(int variant) {
		// Wraps into 0..variantCount()-1; with 4 variants, -1 becomes 3 and 5 becomes 1.
		field_6011.method_12778(VARIANT, Math.floorMod(variant, variantCount()));
	}

	/**
	 * Number of texture variants. One by default, so a mob that does not override this always
	 * uses variant 0. Must be positive, or setVariant throws ArithmeticException.
	 */
	protected int variantCount() {
		return 1;
	}

	@Override
	public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 spawnType,
		@Nullable class_1315 spawnData) {
		class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
		// Subclasses call super first and may then replace the rolled variant.
		setVariant(field_5974.method_43048(variantCount()));
		return result;
	}

	@Override
	public void method_5652(class_2487 compound) {
		super.method_5652(compound);
		compound.method_10569("Variant", getVariant());
	}

	@Override
	public void method_5749(class_2487 compound) {
		super.method_5749(compound);
		// A save without the key reads 0, the base variant.
		setVariant(compound.method_10550("Variant"));
	}
}
