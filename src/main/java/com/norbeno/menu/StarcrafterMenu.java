/*
 * Runs a five-input crafting station menu: the player picks a recipe by button id, and the menu
 * checks, fills and consumes the input slots for it. Recipes are loaded and sorted once per menu.
 * A bipartite matching of ingredients to single-item supply units decides three things: which
 * recipes are available, which items autofill moves, and which hints the input slots show. Every
 * change to the input container flows through method_7609, which rebuilds the result slot for the
 * selected recipe and recomputes availability. This keeps the result, the hints and the selectable
 * list in step with the slot contents.
 */
package com.norbeno.menu;

import com.norbeno.block.SwbbBlocks;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.recipe.StarcrafterRecipe;
import com.norbeno.recipe.StarcrafterRecipeInput;
import com.norbeno.recipe.SwbbRecipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1731;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3914;
import net.minecraft.class_3915;
import net.minecraft.class_8786;

public class StarcrafterMenu extends class_1703 {
	/**
	 * Slot indices follow the order in which the constructor adds slots: inputs 0 to 4, result 5,
	 * player main inventory 6 to 32, hotbar 33 to 41. The end constants are exclusive.
	 */
	public static final int INPUT_COUNT = 5;
	private static final int INPUT_START = 0;
	private static final int INPUT_END = 5;
	private static final int RESULT_SLOT = 5;
	private static final int PLAYER_START = 6;
	private static final int PLAYER_MAIN_END = 33;
	private static final int PLAYER_END = 42;
	/**
	 * Screen x, y of each input slot, indexed by input slot number.
	 */
	private static final int[][] INPUT_POSITIONS = new int[][]{{7, 14}, {31, 14}, {19, 34}, {7, 54}, {31, 54}};
	private static final int RESULT_X = 143;
	private static final int RESULT_Y = 33;

	private final class_3914 access;
	private final class_1937 level;
	private final class_1263 inputs;
	private final class_1731 resultContainer = new class_1731();
	/**
	 * Holds -1 when no recipe is selected; otherwise it is an index into recipes, which is also
	 * the button id.
	 */
	private final class_3915 selectedRecipeIndex = class_3915.method_17403();
	private final List<class_8786<StarcrafterRecipe>> recipes;
	// Per-recipe: can the input slots plus the player inventory cover every
	// ingredient? Recomputed from the slot contents, so it needs no extra
	// container data.
	private final boolean[] available;

	public StarcrafterMenu(int containerId, class_1661 playerInventory) {
		this(containerId, playerInventory, class_3914.field_17304);
	}

	public StarcrafterMenu(int containerId, class_1661 playerInventory, class_3914 access) {
		super(SwbbMenus.STARCRAFTER.get(), containerId);
		this.access = access;
		this.level = playerInventory.field_7546.method_37908();
		this.inputs = new InputContainer();
		// Recipes must be loaded before the available array is created, since that array has one
		// flag per loaded recipe.
		this.recipes = loadRecipes(this.level);
		this.available = new boolean[this.recipes.size()];
		// The order of method_7621 calls assigns slot indices, so it must match INPUT_START
		// through PLAYER_END.
		for (int i = 0; i < INPUT_COUNT; i++) {
			int[] pos = INPUT_POSITIONS[i];
			this.method_7621(new class_1735(this.inputs, i, pos[0], pos[1]));
		}
		// Placing items into the result slot is refused, and taking from it consumes the inputs
		// before the base take logic runs.
		this.method_7621(new class_1735(this.resultContainer, 0, RESULT_X, RESULT_Y) {
			@Override
			public boolean method_7680(class_1799 stack) {
				return false;
			}

			@Override
			public void method_7667(class_1657 takingPlayer, class_1799 stack) {
				StarcrafterMenu.this.onResultTaken(takingPlayer, stack);
				super.method_7667(takingPlayer, stack);
			}
		});
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Inventory indices 9 to 35 are laid out in three rows of nine, 18 pixels apart.
				this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
			}
		}
		// The hotbar uses inventory indices 0 to 8 and is added last, giving menu slots 33 to 41.
		for (int col = 0; col < 9; col++) {
			this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
		}
		// The index is registered as tracked data and starts at -1, so no result is built until a
		// recipe is chosen.
		this.method_17362(this.selectedRecipeIndex);
		this.selectedRecipeIndex.method_17404(-1);
		// This runs last because availableUnits reads slots by menu index, so all slots must
		// already exist.
		this.refreshAvailability();
	}

	/**
	 * Returns an immutable list whose positions serve as the recipe ids for buttons, availability
	 * and hints, so the sort must stay deterministic.
	 */
	private static List<class_8786<StarcrafterRecipe>> loadRecipes(class_1937 level) {
		List<class_8786<StarcrafterRecipe>> all = new ArrayList<>(
				level.method_8433().method_30027(SwbbRecipes.STARCRAFTER_TYPE.get()));
		// Order recipes by the armor display order of their result, then by recipe id.
		Map<class_1792, Integer> armorRank = new IdentityHashMap<>();
		List<class_1792> ordered = SwbbArmorSets.displayOrder();
		for (int i = 0; i < ordered.size(); i++) {
			// putIfAbsent keeps the first position when an item appears twice in the display
			// order.
			armorRank.putIfAbsent(ordered.get(i), i);
		}
		// Results missing from the display order rank as Integer.MAX_VALUE and sort after all
		// armor; among themselves they sort by recipe id string.
		all.sort(Comparator.comparing((class_8786<StarcrafterRecipe> holder) -> armorRank.getOrDefault(
				holder.comp_1933().getResult().method_7909(), Integer.MAX_VALUE))
			.thenComparing(holder -> holder.comp_1932().toString()));
		return List.copyOf(all);
	}

	public List<class_8786<StarcrafterRecipe>> getRecipes() {
		return this.recipes;
	}

	public int getNumRecipes() {
		return this.recipes.size();
	}

	public int getSelectedRecipeIndex() {
		return this.selectedRecipeIndex.method_17407();
	}

	/**
	 * Out-of-range indices, including -1, are never craftable.
	 */
	public boolean isCraftable(int index) {
		return index >= 0 && index < this.available.length && this.available[index];
	}

	public void refreshAvailability() {
		List<Unit> units = this.availableUnits();
		for (int i = 0; i < this.recipes.size(); i++) {
			List<class_1856> ingredients = this.recipes.get(i).comp_1933().ingredients();
			// Recipes with no ingredients or more than five can never be laid out in the inputs,
			// so they stay unavailable without running the matching.
			this.available[i] = !ingredients.isEmpty()
				&& ingredients.size() <= INPUT_COUNT
				&& assign(ingredients, units) != null;
		}
	}

	/**
	 * One item's worth of supply from a menu slot; several units can share the same slot and
	 * stack.
	 */
	private record Unit(int slotIndex, class_1799 stack) {
	}

	/**
	 * Scans the input slots first, then all player slots, skipping the result slot at index 5.
	 */
	private List<Unit> availableUnits() {
		List<Unit> units = new ArrayList<>();
		for (int i = INPUT_START; i < INPUT_COUNT; i++) {
			this.addUnits(units, i);
		}
		for (int i = PLAYER_START; i < PLAYER_END; i++) {
			this.addUnits(units, i);
		}
		return units;
	}

	private void addUnits(List<Unit> units, int slotIndex) {
		class_1799 stack = this.field_7761.get(slotIndex).method_7677();
		if (stack.method_7960()) {
			return;
		}
		// A recipe needs at most five items, so a slot never contributes more than five units. A
		// stack of 64 yields 5 units and a stack of 2 yields 2, so there are never more units than
		// items.
		int copies = Math.min(stack.method_7947(), INPUT_COUNT);
		for (int c = 0; c < copies; c++) {
			units.add(new Unit(slotIndex, stack));
		}
	}

	// Kuhn's matching: assign each ingredient a distinct supply unit whose
	// stack matches. Returns one chosen unit index per ingredient, or null
	// when some ingredient cannot be satisfied. Distinct units are required
	// so an ingredient is never fulfilled by the very same item quantity as
	// another's.
	private static int[] assign(List<class_1856> ingredients, List<Unit> units) {
		// owner[u] is the ingredient index holding unit u, or -1 when the unit is free.
		int[] owner = new int[units.size()];
		java.util.Arrays.fill(owner, -1);
		for (int i = 0; i < ingredients.size(); i++) {
			// Each ingredient gets a fresh visited array, so augmenting paths can revisit units
			// claimed in earlier rounds. Example: ingredient 0 accepts units X or Y, ingredient 1
			// accepts only X, and units are ordered X, Y. Ingredient 0 takes X; ingredient 1 then
			// finds X and reroutes 0 to Y, giving chosen = [1, 0].
			if (!augment(i, ingredients, units, owner, new boolean[units.size()])) {
				return null;
			}
		}
		int[] chosen = new int[ingredients.size()];
		java.util.Arrays.fill(chosen, -1);
		// Inverts owner into one unit index per ingredient; after success every entry is set.
		for (int u = 0; u < owner.length; u++) {
			if (owner[u] >= 0) {
				chosen[owner[u]] = u;
			}
		}
		return chosen;
	}

	private static boolean augment(int ingredientIndex, List<class_1856> ingredients, List<Unit> units, int[] owner, boolean[] visited) {
		class_1856 ingredient = ingredients.get(ingredientIndex);
		for (int u = 0; u < units.size(); u++) {
			if (visited[u] || !ingredient.method_8093(units.get(u).stack())) {
				continue;
			}
			visited[u] = true;
			// A taken unit is freed if its current ingredient can move to another unmarked unit;
			// visited keeps the recursion from cycling.
			if (owner[u] == -1 || augment(owner[u], ingredients, units, owner, visited)) {
				owner[u] = ingredientIndex;
				return true;
			}
		}
		return false;
	}

	// Autofill: take one item per ingredient from the input slots and the
	// player's inventory and place them into the input slots.
	private boolean placeRecipe(class_1657 craftingPlayer, StarcrafterRecipe recipe) {
		List<class_1856> ingredients = recipe.ingredients();
		if (ingredients.isEmpty() || ingredients.size() > INPUT_COUNT) {
			return false;
		}
		// Units are recomputed here rather than trusting available, since slots may have changed
		// since the last refresh.
		List<Unit> units = availableUnits();
		int[] chosen = assign(ingredients, units);
		if (chosen == null) {
			return false;
		}
		List<class_1799> picked = new ArrayList<>(ingredients.size());
		// Items are removed one per chosen unit before the inputs are emptied, because units may
		// point at input slots. A slot backing two units loses two items.
		for (int unitIndex : chosen) {
			picked.add(this.field_7761.get(units.get(unitIndex).slotIndex()).method_7671(1));
		}
		// Whatever is still in the input slots goes back to the inventory,
		// or is dropped if it does not fit. Then refill.
		for (int i = INPUT_START; i < INPUT_COUNT; i++) {
			class_1799 leftover = this.inputs.method_5441(i);
			if (!leftover.method_7960() && !craftingPlayer.method_31548().method_7394(leftover)) {
				craftingPlayer.method_7328(leftover, false);
			}
		}
		// Picked items go into slots 0 upward in ingredient order, so unused trailing slots stay
		// empty.
		for (int i = 0; i < picked.size(); i++) {
			this.inputs.method_5447(i, picked.get(i));
		}
		return true;
	}

	/**
	 * Hint for one input slot: either an item to suggest, or a flag that the slot's current item
	 * does not belong to the recipe.
	 */
	public record InputHint(class_1799 suggestion, boolean blocked) {
		public static final InputHint NONE = new InputHint(class_1799.field_8037, false);
		public static final InputHint BLOCKED = new InputHint(class_1799.field_8037, true);

		public static InputHint suggest(class_1799 stack) {
			return new InputHint(stack, false);
		}
	}

	// Per-slot hints for a recipe: filled slots that match no ingredient are
	// blocked; empty slots suggest an ingredient that no filled slot covers
	// yet, so no ingredient already loaded elsewhere is suggested again.
	public List<InputHint> previewHints(int index) {
		if (index < 0 || index >= this.recipes.size()) {
			return Collections.nCopies(INPUT_COUNT, InputHint.NONE);
		}
		List<class_1856> ingredients = this.recipes.get(index).comp_1933().ingredients();
		if (ingredients.isEmpty() || ingredients.size() > INPUT_COUNT) {
			return Collections.nCopies(INPUT_COUNT, InputHint.NONE);
		}
		// Example: ingredients are [A, B, C], slot 0 holds A and slot 1 holds an unrelated item.
		// slotOwner is then [0, -1, -1, -1, -1]. Slot 0 gets NONE, slot 1 gets BLOCKED, slots 2
		// and 3 suggest B and C, and slot 4 gets NONE.
		int[] slotOwner = matchFilledInputs(ingredients);
		boolean[] satisfied = new boolean[ingredients.size()];
		for (int slot = 0; slot < INPUT_COUNT; slot++) {
			if (slotOwner[slot] >= 0) {
				satisfied[slotOwner[slot]] = true;
			}
		}
		List<InputHint> hints = new ArrayList<>(INPUT_COUNT);
		int next = 0;
		for (int slot = 0; slot < INPUT_COUNT; slot++) {
			if (!this.inputs.method_5438(slot).method_7960()) {
				hints.add(slotOwner[slot] >= 0 ? InputHint.NONE : InputHint.BLOCKED);
			} else {
				// next only moves forward, so each unsatisfied ingredient is suggested at most
				// once, in ingredient order.
				while (next < satisfied.length && satisfied[next]) {
					next++;
				}
				if (next >= satisfied.length) {
					hints.add(InputHint.NONE);
					continue;
				}
				satisfied[next] = true;
				hints.add(InputHint.suggest(firstMatch(ingredients.get(next))));
			}
		}
		return List.copyOf(hints);
	}

	/**
	 * Matches ingredients to filled input slots only, ignoring the player inventory. Ingredients
	 * that find no slot are left unmatched, so the result is a largest set of filled slots holding
	 * distinct ingredients.
	 */
	private int[] matchFilledInputs(List<class_1856> ingredients) {
		int[] slotOwner = new int[INPUT_COUNT];
		java.util.Arrays.fill(slotOwner, -1);
		for (int i = 0; i < ingredients.size(); i++) {
			augmentInputs(i, ingredients, slotOwner, new boolean[INPUT_COUNT]);
		}
		return slotOwner;
	}

	private boolean augmentInputs(int ingredientIndex, List<class_1856> ingredients, int[] slotOwner, boolean[] visited) {
		class_1856 ingredient = ingredients.get(ingredientIndex);
		for (int slot = 0; slot < INPUT_COUNT; slot++) {
			class_1799 stack = this.inputs.method_5438(slot);
			// Empty slots never match. A slot already used for one ingredient is reused only if
			// that ingredient can move elsewhere.
			if (visited[slot] || stack.method_7960() || !ingredient.method_8093(stack)) {
				continue;
			}
			visited[slot] = true;
			if (slotOwner[slot] == -1 || augmentInputs(slotOwner[slot], ingredients, slotOwner, visited)) {
				slotOwner[slot] = ingredientIndex;
				return true;
			}
		}
		return false;
	}

	private static class_1799 firstMatch(class_1856 ingredient) {
		class_1799[] options = ingredient.method_8105();
		// Falls back to the empty stack when the ingredient lists no items.
		return options.length == 0 ? class_1799.field_8037 : options[0];
	}

	public class_1799 getResultDisplay(int index) {
		if (index < 0 || index >= this.recipes.size()) {
			return class_1799.field_8037;
		}
		return this.recipes.get(index).comp_1933().method_8110(this.level.method_30349());
	}

	private StarcrafterRecipeInput currentInput() {
		List<class_1799> stacks = new ArrayList<>(INPUT_COUNT);
		for (int i = INPUT_START; i < INPUT_COUNT; i++) {
			stacks.add(this.inputs.method_5438(i));
		}
		return new StarcrafterRecipeInput(stacks);
	}

	/**
	 * The result appears only if the recipe matches the current inputs; otherwise, or for an
	 * invalid index, the slot is cleared. The index is stored either way.
	 */
	private void setupResultSlot(int index) {
		class_1799 out = class_1799.field_8037;
		if (index >= 0 && index < this.recipes.size()) {
			StarcrafterRecipe recipe = this.recipes.get(index).comp_1933();
			StarcrafterRecipeInput input = this.currentInput();
			if (recipe.method_8115(input, this.level)) {
				out = recipe.method_8116(input, this.level.method_30349());
			}
		}
		this.resultContainer.method_5447(0, out);
		this.selectedRecipeIndex.method_17404(index);
		this.method_7623();
	}

	private void onResultTaken(class_1657 takingPlayer, class_1799 stack) {
		// Reports the craft to the stack with its count before the inputs shrink.
		stack.method_7982(takingPlayer.method_37908(), takingPlayer, stack.method_7947());
		// Every filled input loses one item, matching the one item per ingredient that autofill
		// places.
		for (int i = 0; i < this.inputs.method_5439(); i++) {
			if (!this.inputs.method_5438(i).method_7960()) {
				this.inputs.method_5434(i, 1);
			}
		}
		// Runs only where access supplies a level and position, playing the sound at the block.
		this.access.method_17393((lvl, pos) ->
				lvl.method_8396(null, pos, class_3417.field_17710, class_3419.field_15245, 1.0F, 1.0F));
		// Rebuilding for the same index shows the next result if the remaining inputs still match.
		this.setupResultSlot(this.selectedRecipeIndex.method_17407());
	}

	/**
	 * Button handler where id is a recipe index. Availability is refreshed before the check so a
	 * stale flag cannot allow or block the click. It is refreshed again afterwards because
	 * autofill moved items.
	 */
	@Override
	public boolean method_7604(class_1657 clickingPlayer, int id) {
		if (id < 0 || id >= this.recipes.size()) {
			return false;
		}
		this.refreshAvailability();
		// Recipes that cannot be covered by the current stacks are not selectable.
		if (!this.available[id]) {
			return false;
		}
		this.selectedRecipeIndex.method_17404(id);
		// Autofill runs only when the level's field_9236 flag is clear; the result slot is rebuilt
		// either way.
		if (!this.level.field_9236) {
			this.placeRecipe(clickingPlayer, this.recipes.get(id).comp_1933());
		}
		this.setupResultSlot(id);
		this.refreshAvailability();
		return true;
	}

	/**
	 * Called by InputContainer on every input change and by the base class for other containers.
	 * Only input changes rebuild the result, but availability always refreshes, since player
	 * inventory contents also count toward it.
	 */
	@Override
	public void method_7609(class_1263 container) {
		super.method_7609(container);
		if (container == this.inputs) {
			this.setupResultSlot(this.selectedRecipeIndex.method_17407());
		}
		this.refreshAvailability();
	}

	@Override
	public void method_7595(class_1657 player) {
		super.method_7595(player);
		// Leftover inputs go back to the player through method_7607, inside the access callback.
		this.access.method_17393((lvl, pos) -> this.method_7607(player, this.inputs));
	}

	@Override
	public boolean method_7597(class_1657 player) {
		// Delegates to method_17695 with the STARCRAFTER block, tying validity to that block at
		// the access position.
		return method_17695(this.access, player, SwbbBlocks.STARCRAFTER.get());
	}

	/**
	 * Shift-click transfer: the result goes to the player slots, filling from the end. Player
	 * slots try the inputs first, then move between main inventory and hotbar. Input slots go to
	 * the player slots. Returns a copy of the original stack, or empty when nothing moved.
	 */
	@Override
	public class_1799 method_7601(class_1657 player, int index) {
		class_1799 moved = class_1799.field_8037;
		class_1735 slot = this.field_7761.get(index);
		if (slot == null || !slot.method_7681()) {
			return moved;
		}
		class_1799 stack = slot.method_7677();
		moved = stack.method_7972();
		if (index == RESULT_SLOT) {
			// The item is notified of the craft before moving; the take further down then consumes
			// the inputs through the result slot.
			this.access.method_17393((lvl, pos) -> stack.method_7909().method_54465(stack, lvl, player));
			if (!this.method_7616(stack, PLAYER_START, PLAYER_END, true)) {
				return class_1799.field_8037;
			}
			slot.method_7670(stack, moved);
		} else if (index >= PLAYER_START) {
			if (!this.method_7616(stack, INPUT_START, INPUT_END, false)) {
				if (index < PLAYER_MAIN_END) {
					if (!this.method_7616(stack, PLAYER_MAIN_END, PLAYER_END, false)) {
						return class_1799.field_8037;
					}
				} else if (!this.method_7616(stack, PLAYER_START, PLAYER_MAIN_END, false)) {
					return class_1799.field_8037;
				}
			}
		} else if (!this.method_7616(stack, PLAYER_START, PLAYER_END, false)) {
			return class_1799.field_8037;
		}
		if (stack.method_7960()) {
			slot.method_53512(class_1799.field_8037);
		} else {
			slot.method_7668();
		}
		// Nothing moved, so no take is reported and empty is returned.
		if (stack.method_7947() == moved.method_7947()) {
			return class_1799.field_8037;
		}
		// For the result slot this runs onResultTaken, consuming one item from each filled input.
		slot.method_7667(player, stack);
		if (index == RESULT_SLOT) {
			// Whatever part of the crafted stack did not fit in the player slots is dropped.
			player.method_7328(stack, false);
		}
		return moved;
	}

	/**
	 * Five-slot container that reports every change back to the enclosing menu, so any edit to the
	 * inputs rebuilds the result and the availability flags.
	 */
	private final class InputContainer extends class_1277 {
		private InputContainer() {
			super(INPUT_COUNT);
		}

		@Override
		public void method_5431() {
			super.method_5431();
			StarcrafterMenu.this.method_7609(this);
		}
	}
}
