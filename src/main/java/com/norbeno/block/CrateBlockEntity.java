package com.norbeno.block;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1733;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_7225;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/**
 * A 27-slot container shared by the plain crate and every durasteel crate. Its contents travel
 * with the crate item when the crate is broken.
 */
public class CrateBlockEntity extends class_2624 {
	public static final int SIZE = 27;

	private class_2371<class_1799> items = class_2371.method_10213(SIZE, class_1799.field_8037);

	public CrateBlockEntity(class_2338 pos, class_2680 state) {
		super(SwbbBlockEntities.CRATE.get(), pos, state);
	}

	@Override
	public int method_5439() {
		return SIZE;
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		// The same rule as ship cargo: an item that may not be nested, such as a crate, stays out.
		return stack.method_7909().method_31568();
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43471("container.swbb.crate");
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
	protected class_1703 method_5465(int containerId, class_1661 inventory) {
		// Three rows of nine, the shulker box menu, whose slots refuse items that may not be nested.
		return new class_1733(containerId, inventory, this);
	}

	/**
	 * Puts the contents on the crate stack; an empty crate leaves the stack without contents.
	 */
	public void saveToItem(class_1799 stack) {
		class_9288 contents = class_9288.method_57493(items);
		if (!contents.equals(class_9288.field_49334)) {
			stack.method_57379(class_9334.field_49622, contents);
		}
	}

	/**
	 * Refills the crate from a placed stack. Every slot is overwritten, so a stack without
	 * contents leaves the crate empty.
	 */
	public void loadFromItem(class_1799 stack) {
		class_2371<class_1799> contents = class_2371.method_10213(SIZE, class_1799.field_8037);
		stack.method_57825(class_9334.field_49622, class_9288.field_49334).method_57492(contents);
		items = contents;
		method_5431();
	}

	@Override
	protected void method_11014(final class_2487 tag, final class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		// Starts from a fresh empty list, so slots missing from the tag load as empty.
		items = class_2371.method_10213(method_5439(), class_1799.field_8037);
		class_1262.method_5429(tag, items, registries);
	}

	@Override
	protected void method_11007(final class_2487 tag, final class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		class_1262.method_5426(tag, items, registries);
	}
}
