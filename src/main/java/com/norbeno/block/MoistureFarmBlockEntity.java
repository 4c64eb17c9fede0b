/*
 * Stores one farm stack's water, up to CAPACITY units, along with progress toward the next unit.
 * The block's scheduled tick calls productionCheck every CHECK_INTERVAL_TICKS; it adds that many
 * ticks of progress, but only in the Tatooine dimension with open sky above the stack. Each
 * PRODUCTION_INTERVAL_TICKS of progress yields one unit, which takes 12 qualifying checks at 200
 * ticks each. takeWater spends units when bottles are filled.
 */
package com.norbeno.block;

import com.norbeno.space.SpaceDimensions;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public final class MoistureFarmBlockEntity extends class_2586 {
  public static final int CAPACITY = 8;
  public static final int CHECK_INTERVAL_TICKS = 200;

  private static final int PRODUCTION_INTERVAL_TICKS = 2400;
  private static final String WATER_TAG = "water";
  private static final String PROGRESS_TAG = "production_progress";

  private int water;
  private int productionProgress;

  public MoistureFarmBlockEntity(final class_2338 pos, final class_2680 state) {
    super(SwbbBlockEntities.MOISTURE_FARM.get(), pos, state);
  }

  public static void productionCheck(
    final class_3218 level,
    final class_2338 basePos,
    final MoistureFarmBlockEntity farm) {
    // A full farm accrues no progress, so the progress it already has is kept until water is
    // taken.
    if (farm.water >= CAPACITY || !SpaceDimensions.TATOOINE.equals(level.method_27983())) {
      return;
    }

    // the sky must be visible above the top section
    if (!level.method_8311(basePos.method_10086(MoistureFarmBlock.Section.values().length))) {
      return;
    }

    farm.productionProgress += CHECK_INTERVAL_TICKS;
    if (farm.productionProgress >= PRODUCTION_INTERVAL_TICKS) {
      // Subtracting rather than zeroing keeps any remainder, though with 2400 a multiple of 200
      // the remainder is always zero.
      farm.productionProgress -= PRODUCTION_INTERVAL_TICKS;
      farm.water++;
    }
    farm.method_5431();
  }

  public int water() {
    return water;
  }

  public boolean takeWater() {
    if (water <= 0) {
      return false;
    }

    water--;
    method_5431();
    return true;
  }

  @Override
  protected void method_11014(final class_2487 tag, final class_7225.class_7874 registries) {
    super.method_11014(tag, registries);
    // Clamping keeps loaded values inside the ranges the tick logic maintains.
    water = Math.clamp(tag.method_10550(WATER_TAG), 0, CAPACITY);
    productionProgress = Math.clamp(tag.method_10550(PROGRESS_TAG), 0, PRODUCTION_INTERVAL_TICKS - 1);
  }

  @Override
  protected void method_11007(final class_2487 tag, final class_7225.class_7874 registries) {
    super.method_11007(tag, registries);
    tag.method_10569(WATER_TAG, water);
    tag.method_10569(PROGRESS_TAG, productionProgress);
  }
}
