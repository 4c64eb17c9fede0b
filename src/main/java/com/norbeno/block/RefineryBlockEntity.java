/*
 * Runs a four-slot processing block in which slots 0 to 2 are recipe inputs and slot 3 is the
 * output. serverTick looks up a refinery recipe for the three inputs on each tick, advances
 * processingProgress while slot 3 can take the result, and at processingTotal consumes one item
 * from each input and adds the result to slot 3. Losing the recipe match or the room for output
 * resets progress to zero. dataAccess exposes progress and total to the menu, and each inventory
 * change triggers a block update whose packet carries the item list.
 */
package com.norbeno.block;

import com.norbeno.menu.RefineryMenu;
import com.norbeno.recipe.RefineryRecipeInput;
import com.norbeno.recipe.SwbbRecipes;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2383;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_7225;
import net.minecraft.class_8786;

public class RefineryBlockEntity extends class_2624 implements class_1278 {
	private static final String TAG_PROGRESS = "processing_progress";
	private static final String TAG_TOTAL = "processing_total";

	/**
	 * Each side reaches one slot: top to 1, bottom to 3 (the output), and the two sides beside the
	 * facing to 0 and 2; the front and back reach none.
	 */
	private static final int[] LEFT_SLOTS = { 0 };
	private static final int[] TOP_SLOTS = { 1 };
	private static final int[] RIGHT_SLOTS = { 2 };
	private static final int[] BOTTOM_SLOTS = { 3 };
	private static final int[] NO_SLOTS = {};

	private class_2371<class_1799> items = class_2371.method_10213(4, class_1799.field_8037);
	private int processingProgress;
	/**
	 * 100 is also the fallback when no recipe matches or a loaded total is not positive.
	 */
	private int processingTotal = 100;

	/**
	 * Index 0 is progress and 1 is total; the count of 2 must agree with these cases.
	 */
	private final class_3913 dataAccess = new class_3913() {
		@Override
		public int method_17390(final int index) {
			return switch (index) {
				case 0 -> processingProgress;
				case 1 -> processingTotal;
				default -> 0;
			};
		}

		@Override
		public void method_17391(final int index, final int value) {
			switch (index) {
				case 0 -> processingProgress = value;
				case 1 -> processingTotal = value;
				default -> {
				}
			}
		}

		@Override
		public int method_17389() {
			return 2;
		}
	};

	public RefineryBlockEntity(class_2338 pos, class_2680 state) {
		super(SwbbBlockEntities.REFINERY.get(), pos, state);
	}

	@Override
	public int method_5439() {
		return 4;
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		// Slot 3 is output-only, and without a level there is no recipe manager to consult.
		if (field_11863 == null || slot < 0 || slot >= 3) {
			return false;
		}

		// an input slot accepts anything some refinery recipe uses in that slot
		return field_11863.method_8433()
			.method_30027(SwbbRecipes.REFINERY_TYPE.get())
			.stream()
			.map(class_8786::comp_1933)
			.anyMatch(recipe -> recipe.ingredient(slot).method_8093(stack));
	}

	@Override
	public int[] method_5494(class_2350 side) {
		if (side == class_2350.field_11036) {
			return TOP_SLOTS;
		}
		if (side == class_2350.field_11033) {
			return BOTTOM_SLOTS;
		}
		var facing = method_11010().method_11654(class_2383.field_11177);
		if (side == facing.method_10170()) {
			return LEFT_SLOTS;
		}
		if (side == facing.method_10160()) {
			return RIGHT_SLOTS;
		}
		return NO_SLOTS;
	}

	@Override
	public boolean method_5492(int slot, class_1799 stack, class_2350 side) {
		// Insertion needs the slot to be exposed on that side and the item to be valid for that
		// slot.
		for (int accessibleSlot : method_5494(side)) {
			if (accessibleSlot == slot) {
				return method_5437(slot, stack);
			}
		}
		return false;
	}

	@Override
	public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
		// Extraction is allowed only from the output slot, and only through the bottom.
		return side == class_2350.field_11033 && slot == 3;
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("container.swbb.refinery");
	}

	@Override
	protected class_2371<class_1799> method_11282() {
		return items;
	}

	@Override
	protected void method_11281(class_2371<class_1799> items) {
		this.items = items;
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		super.method_5447(slot, stack);
		syncInventory();
	}

	@Override
	public class_1799 method_5434(int slot, int amount) {
		var removed = super.method_5434(slot, amount);
		// Syncs only when something was actually removed.
		if (!removed.method_7960()) {
			syncInventory();
		}
		return removed;
	}

	@Override
	public void method_5448() {
		super.method_5448();
		// Clearing also marks the entity dirty.
		method_5431();
		syncInventory();
	}

	@Override
	protected class_1703 method_5465(int containerId, class_1661 inventory) {
		return new RefineryMenu(
			containerId,
			inventory,
			this,
			dataAccess,
			class_3914.method_17392(inventory.field_7546.method_37908(), field_11867)
		);
	}

	public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, RefineryBlockEntity refinery) {
		var input = refinery.currentInput();
		var match = level.method_8433()
			.method_8132(SwbbRecipes.REFINERY_TYPE.get(), input, level);
		boolean changed = false;
		// The total follows the matched recipe's time, or 100 when nothing matches.
		int targetTime = match.map(holder -> holder.comp_1933().processingTime()).orElse(100);

		if (refinery.processingTotal != targetTime) {
			refinery.processingTotal = targetTime;
			changed = true;
		}

		if (match.isPresent()) {
			var result = match.get().comp_1933().method_8116(input, level.method_30349());
			// Progress grows by one per qualifying tick, so a time of 100 finishes on the 100th
			// such tick, after which progress restarts at 0.
			if (refinery.canAcceptResult(result)) {
				refinery.processingProgress++;
				changed = true;

				if (refinery.processingProgress >= refinery.processingTotal) {
					refinery.finishRecipe(result);
					refinery.processingProgress = 0;
				}
			} else if (refinery.processingProgress != 0) {
				refinery.processingProgress = 0;
				changed = true;
			}
		} else if (refinery.processingProgress != 0) {
			refinery.processingProgress = 0;
			changed = true;
		}

		// The entity is marked dirty only on ticks where progress or the total changed.
		if (changed) {
			refinery.method_5431();
		}
	}

	private RefineryRecipeInput currentInput() {
		return new RefineryRecipeInput(
			items.get(0),
			items.get(1),
			items.get(2)
		);
	}

	private boolean canAcceptResult(class_1799 result) {
		if (result.method_7960()) {
			return false;
		}

		var existing = items.get(3);
		if (existing.method_7960()) {
			return true;
		}

		// The output must be the same item with the same components, and the combined count must
		// fit one stack: 60 + 8 = 68 does not fit a stack of 64.
		return class_1799.method_31577(existing, result)
			&& existing.method_7947() + result.method_7947() <= existing.method_7914();
	}

	private void finishRecipe(class_1799 result) {
		// Takes exactly one item from each of slots 0 to 2.
		for (int slot = 0; slot < 3; slot++) {
			items.get(slot).method_7934(1);
		}

		var existing = items.get(3);
		if (existing.method_7960()) {
			// A copy goes into the slot so the inventory does not hold the recipe's result stack
			// itself.
			items.set(3, result.method_7972());
		} else {
			existing.method_7933(result.method_7947());
		}
		syncInventory();
	}

	private void syncInventory() {
		// Server only; passing the same state as old and new with flag 3 sends the block update
		// that carries the update tag.
		if (field_11863 != null && !field_11863.field_9236) {
			field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
		}
	}

	public class_2622 getUpdatePacket() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 registries) {
		var tag = new class_2487();
		// The true flag writes the item list even when every slot is empty, so clients can see an
		// emptied inventory.
		class_1262.method_5427(tag, items, true, registries);
		return tag;
	}

	@Override
	protected void method_11014(final class_2487 tag, final class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		// The list is reset before reading, so slots missing from the tag come out empty instead
		// of keeping old stacks.
		items = class_2371.method_10213(method_5439(), class_1799.field_8037);
		class_1262.method_5429(tag, items, registries);
		processingProgress = tag.method_10550(TAG_PROGRESS);
		int storedTotal = tag.method_10550(TAG_TOTAL);
		// A missing or non-positive total falls back to 100, which avoids finishing on a zero
		// target.
		processingTotal = storedTotal > 0 ? storedTotal : 100;
	}

	@Override
	protected void method_11007(final class_2487 tag, final class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		class_1262.method_5426(tag, items, registries);
		tag.method_10569(TAG_PROGRESS, processingProgress);
		tag.method_10569(TAG_TOTAL, processingTotal);
	}

	@Override
	public class_2596 method_38235() {
		return getUpdatePacket();
	}
}
