/*
 * Shows a paged grid of recipe results taken from the menu, narrowed by a text query and
 * optionally by whether each recipe can be crafted now, and lets a left click on a craftable entry
 * request that recipe. rebuildRecipeView turns the menu's recipe indices into visibleRecipes, the
 * list that every renderer, hit test and scroll handler reads from startIndex onward. It runs on
 * init, on each search edit, on each filter toggle, and on every tick while the craftable-only
 * filter is on. The drag and wheel handlers update scrollOffs (0 to 1) and startIndex together,
 * and a rebuild that resets scrolling sets both back to zero.
 */
package com.norbeno.client.screen;

import com.norbeno.menu.StarcrafterMenu;
import com.norbeno.recipe.StarcrafterRecipe;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4264;
import net.minecraft.class_465;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

/**
 * Recipe browser: a scrollable grid of recipe outputs with a search box and a craftable-only
 * filter. Clicking a craftable recipe sends a menu button click for it to the server.
 */
public class StarcrafterScreen extends class_465<StarcrafterMenu> {
    private static final class_2960 TEXTURE = SwbbIds.id("textures/gui/starcrafter/starcrafter.png");

    /**
     * Grid origin relative to the container's corner; cells are 16 wide and 18 tall.
     */
    private static final int GRID_X = 52;
    private static final int GRID_Y = 15;
    private static final int BUTTON_W = 16;
    private static final int BUTTON_H = 18;
    /**
     * COLS * ROWS = 12 is the page size used by drawing, hover and click tests, and more than 12
     * visible recipes makes the scroll bar active.
     */
    private static final int COLS = 4;
    private static final int ROWS = 3;
    private static final int SEARCH_Y = 15;
    private static final int SEARCH_MAX_W = 80;
    private static final int SEARCH_MIN_W = 40;
    private static final int SIDEBAR_GAP = 3;
    private static final int FILTER_SIZE = 20;
    private static final class_1799 CRAFTING_TABLE_ICON = new class_1799(class_1802.field_8465);
    private static final class_2960 BUTTON_SPRITE = class_2960.method_60656("widget/button");
    private static final class_2960 BUTTON_HIGHLIGHTED_SPRITE = class_2960.method_60656("widget/button_highlighted");
    // vanilla beacon "cancel" sprite; the cross only appears in craftable-only mode
    private static final class_2960 RED_X_SPRITE = class_2960.method_60656("container/beacon/cancel");

    /** Size of the input slots the hints are drawn over. */
    private static final int SLOT_SIZE = 16;
    private static final float GHOST_ALPHA = 0.5F;
    /**
     * ARGB with alpha 0x80, so blocked slots get a half-transparent red tint.
     */
    private static final int BLOCKED_COLOR = 0x80FF3232;

    /**
     * The track is 12 pixels wide at this offset, both where it is drawn and where clicks are
     * tested.
     */
    private static final int SCROLL_X = 119;
    private static final int SCROLL_Y = 15;
    private static final int SCROLL_TRACK_H = 54;
    /**
     * A 15-pixel knob on a 54-pixel track leaves 39 pixels of travel.
     */
    private static final int SCROLL_KNOB_H = 15;

    private float scrollOffs;
    /**
     * Set only by a press on an active track and cleared at the start of every press, so drags
     * move the list only after such a press.
     */
    private boolean scrolling;
    /**
     * Index into visibleRecipes of the top-left cell; the scroll handlers always make it a
     * multiple of COLS, so rows never shift sideways.
     */
    private int startIndex;
    private class_342 searchBox;
    private boolean craftableOnly;
    /**
     * Holds menu recipe indices, not positions; stays empty until the first rebuild in init.
     */
    private List<Integer> visibleRecipes = List.of();

    public StarcrafterScreen(StarcrafterMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        this.field_25268 = 5; // title x
        // With a height of 166 this puts the inventory label at y 72.
        this.field_25270 = this.field_2779 - 94; // inventory-label y
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // filter button and search box sit to the left of the container
        int filterX = this.field_2776 - FILTER_SIZE - SIDEBAR_GAP;
        int searchW = class_3532.method_15340(filterX - SIDEBAR_GAP, SEARCH_MIN_W, SEARCH_MAX_W);
        int searchX = filterX - SIDEBAR_GAP - searchW;
        this.searchBox = new class_342(this.field_22793, searchX, this.field_2800 + SEARCH_Y, searchW, FILTER_SIZE, class_2561.method_43471("gui.swbb.starcrafter.search"));
        this.searchBox.method_47404(class_2561.method_43471("gui.swbb.starcrafter.search"));
        this.searchBox.method_1880(50);
        // Every edit rebuilds with scrolling reset to the top.
        this.searchBox.method_1863(query -> this.rebuildRecipeView(true));
        this.method_37063(this.searchBox);
        this.method_37063(new CraftableToggleButton(filterX, this.field_2800 + SEARCH_Y));
        // Runs after the box exists, since rebuildRecipeView returns early while searchBox is
        // null.
        this.rebuildRecipeView(true);
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Availability is refreshed first so the filter and the dimming overlay see current data.
        this.field_2797.refreshAvailability();
        if (this.craftableOnly) {
            // Scrolling is kept here unless the filtered list actually changed, so the view
            // doesn't jump back to the top every tick.
            this.rebuildRecipeView(false);
        }
    }

    private void rebuildRecipeView(boolean resetScroll) {
        if (this.searchBox == null) {
            return;
        }
        // Trimmed and lowercased with the root locale; matchesQuery lowercases names the same way,
        // so matching ignores case.
        String query = this.searchBox.method_1882().strip().toLowerCase(Locale.ROOT);
        List<Integer> filtered = new ArrayList<>();
        for (int recipeIndex = 0; recipeIndex < this.field_2797.getNumRecipes(); recipeIndex++) {
            // The craftable filter is applied before the text query, and an empty query lets every
            // remaining recipe through.
            if (this.craftableOnly && !this.field_2797.isCraftable(recipeIndex)) {
                continue;
            }
            if (query.isEmpty() || this.matchesQuery(recipeIndex, query)) {
                filtered.add(recipeIndex);
            }
        }
        // Immutable copy so the equals check compares contents: if the next rebuild yields the
        // same indices, say [0, 2, 5], scroll position survives.
        List<Integer> next = List.copyOf(filtered);
        // Any change to the list resets scrolling, so a startIndex chosen for the old list is
        // never applied to a different one.
        if (resetScroll || !next.equals(this.visibleRecipes)) {
            this.visibleRecipes = next;
            this.scrollOffs = 0.0F;
            this.startIndex = 0;
        }
    }

    private boolean matchesQuery(int recipeIndex, String query) {
        // The result's display name is checked first and short-circuits the ingredient scan.
        if (this.field_2797.getResultDisplay(recipeIndex).method_7964().getString().toLowerCase(Locale.ROOT).contains(query)) {
            return true;
        }
        // Otherwise matches if any stack listed by any ingredient has a name containing the query.
        return this.field_2797.getRecipes().get(recipeIndex).comp_1933().ingredients().stream()
                .flatMap(i -> Arrays.stream(i.method_8105()))
                .anyMatch(stack -> stack.method_7964().getString().toLowerCase(Locale.ROOT).contains(query));
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Draws the 176 by 166 region from the top-left of a 256 by 256 texture at the container's
        // corner.
        guiGraphics.method_25290(TEXTURE, this.field_2776, this.field_2800, 0.0F, 0.0F, this.field_2792, this.field_2779, 256, 256);
        // Scroller and buttons are drawn after the background so they appear on top of it.
        this.renderScroller(guiGraphics);
        this.renderRecipeButtons(guiGraphics, mouseX, mouseY);
    }

    /**
     * The track comes from the texture; the knob is drawn as flat fills over it.
     */
    private void renderScroller(class_332 guiGraphics) {
        int x = this.field_2776 + SCROLL_X;
        int travel = SCROLL_TRACK_H - SCROLL_KNOB_H;
        // Example: scrollOffs 0.5 places the knob (int)(0.5 * 39) = 19 pixels below the track top.
        int y = this.field_2800 + SCROLL_Y + (int) (this.scrollOffs * travel);
        // The knob is lighter only when there are more than 12 visible recipes to scroll through.
        int knobColor = this.isScrollBarActive() ? 0xFFC6C6C6 : 0xFF8B8B8B;
        guiGraphics.method_25294(x, y, x + 12, y + SCROLL_KNOB_H, knobColor);
        guiGraphics.method_25294(x, y, x + 12, y + 2, 0xFFFFFFFF); // highlight top edge
        guiGraphics.method_25294(x, y + SCROLL_KNOB_H - 2, x + 12, y + SCROLL_KNOB_H, 0xFF555555); // shadow
    }

    private void renderRecipeButtons(class_332 guiGraphics, int mouseX, int mouseY) {
        int count = this.visibleRecipes.size();
        int selected = this.field_2797.getSelectedRecipeIndex();
        // Clamped to the list size: with 14 visible recipes and startIndex 12, only two cells are
        // drawn.
        int last = Math.min(this.startIndex + COLS * ROWS, count);
        for (int viewIndex = this.startIndex; viewIndex < last; viewIndex++) {
            int recipeIndex = this.visibleRecipes.get(viewIndex);
            int rel = viewIndex - this.startIndex;
            // rel becomes a cell: rel 5 is column 1, row 1, so the cell sits 16 right and 18 down
            // from the grid origin.
            int x = this.field_2776 + GRID_X + rel % COLS * BUTTON_W;
            int y = this.field_2800 + GRID_Y + rel / COLS * BUTTON_H;
            boolean hovered = mouseX >= x && mouseX < x + BUTTON_W && mouseY >= y && mouseY < y + BUTTON_H;
            // The selected tint takes precedence over the hover tint.
            if (recipeIndex == selected) {
                guiGraphics.method_25294(x, y, x + BUTTON_W, y + BUTTON_H, 0x8033B0FF);
            } else if (hovered) {
                guiGraphics.method_25294(x, y, x + BUTTON_W, y + BUTTON_H, 0x40FFFFFF);
            }
            class_1799 result = this.field_2797.getResultDisplay(recipeIndex);
            // One pixel down centres the 16-pixel item in the 18-pixel cell.
            guiGraphics.method_51427(result, x, y + 1);
            if (!this.field_2797.isCraftable(recipeIndex)) {
                // dim uncraftable recipes with an overlay drawn above the item
                guiGraphics.method_51448().method_22903();
                // Lifting the overlay to z 300 places it over the item just drawn; the pop
                // restores depth for later draws.
                guiGraphics.method_51448().method_46416(0.0F, 0.0F, 300.0F);
                guiGraphics.method_25294(x, y, x + BUTTON_W, y + BUTTON_H, 0x99101010);
                guiGraphics.method_51448().method_22909();
            }
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Hints are drawn after the superclass render so they sit over the slot contents, and the
        // recipe tooltip comes last so nothing covers it.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        this.renderInputHints(guiGraphics, mouseX, mouseY);
        this.method_2380(guiGraphics, mouseX, mouseY);
        this.renderRecipeTooltip(guiGraphics, mouseX, mouseY);
    }

    /** Hovered recipe's inputs, ghosted over the first input slots or marked as blocked. */
    private void renderInputHints(class_332 guiGraphics, int mouseX, int mouseY) {
        // Hints show only while the pointer is over a visible recipe cell.
        int hovered = this.hoveredRecipe(mouseX, mouseY);
        if (hovered < 0) {
            return;
        }
        List<StarcrafterMenu.InputHint> hints = this.field_2797.previewHints(hovered);
        // At most five hints are shown, each paired by position with the slot at the same index in
        // the menu's slot list.
        for (int i = 0; i < hints.size() && i < 5; i++) {
            StarcrafterMenu.InputHint hint = hints.get(i);
            class_1735 slot = this.field_2797.field_7761.get(i);
            int x = this.field_2776 + slot.field_7873; // slot coords are container-relative
            int y = this.field_2800 + slot.field_7872;
            // A blocked hint tints the slot red; otherwise a non-empty suggestion is drawn
            // ghosted, and an empty one draws nothing.
            if (hint.blocked()) {
                guiGraphics.method_51448().method_22903();
                guiGraphics.method_51448().method_46416(0.0F, 0.0F, 300.0F);
                guiGraphics.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, BLOCKED_COLOR);
                guiGraphics.method_51448().method_22909();
            } else if (!hint.suggestion().method_7960()) {
                guiGraphics.method_51422(1.0F, 1.0F, 1.0F, GHOST_ALPHA);
                guiGraphics.method_51445(hint.suggestion(), x, y);
                // The colour is reset to opaque so later drawing is not left half transparent.
                guiGraphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
    }

    /**
     * Uses the same cell geometry as renderRecipeButtons and the click handler; returns the menu
     * recipe index, or -1 when no cell is under the pointer.
     */
    private int hoveredRecipe(int mouseX, int mouseY) {
        int count = this.visibleRecipes.size();
        int last = Math.min(this.startIndex + COLS * ROWS, count);
        for (int viewIndex = this.startIndex; viewIndex < last; viewIndex++) {
            int rel = viewIndex - this.startIndex;
            int x = this.field_2776 + GRID_X + rel % COLS * BUTTON_W;
            int y = this.field_2800 + GRID_Y + rel / COLS * BUTTON_H;
            if (mouseX >= x && mouseX < x + BUTTON_W && mouseY >= y && mouseY < y + BUTTON_H) {
                return this.visibleRecipes.get(viewIndex);
            }
        }
        return -1;
    }

    private void renderRecipeTooltip(class_332 guiGraphics, int mouseX, int mouseY) {
        int hovered = this.hoveredRecipe(mouseX, mouseY);
        if (hovered >= 0) {
            guiGraphics.method_51446(this.field_22793, this.field_2797.getResultDisplay(hovered), mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only applies while the search box holds focus and the second check on it also passes;
        // otherwise keys go to the superclass.
        if (this.searchBox != null && this.searchBox.method_25370() && this.searchBox.method_20315()) {
            // Escape is two-step: the first clears the text, the next drops focus and is handed on
            // to the superclass.
            if (keyCode == 256) { // escape
                if (!this.searchBox.method_1882().isEmpty()) {
                    this.searchBox.method_1852(""); // first escape just empties the field
                    return true;
                }
                this.method_25395(null);
                return super.method_25404(keyCode, scanCode, modifiers);
            }
            // the box has Screen focus; route keys straight to it or they'd become hotkeys
            this.searchBox.method_25404(keyCode, scanCode, modifiers);
            // Every non-escape key is consumed here.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.scrolling = false;
        if (button == 0) {
            // A left click anywhere outside the box clears focus, returning keys to normal
            // handling.
            if (this.searchBox != null && !this.searchBox.method_25405(mouseX, mouseY)) {
                this.method_25395(null);
            }

            int count = this.visibleRecipes.size();
            int last = Math.min(this.startIndex + COLS * ROWS, count);
            for (int viewIndex = this.startIndex; viewIndex < last; viewIndex++) {
                int recipeIndex = this.visibleRecipes.get(viewIndex);
                int rel = viewIndex - this.startIndex;
                double x = this.field_2776 + GRID_X + rel % COLS * BUTTON_W;
                double y = this.field_2800 + GRID_Y + rel / COLS * BUTTON_H;
                if (mouseX >= x && mouseX < x + BUTTON_W && mouseY >= y && mouseY < y + BUTTON_H) {
                    // Both the client craftability check and method_7604 must pass; then a sound
                    // plays and the menu's container id plus the recipe index go out as a button
                    // click.
                    if (this.field_2797.isCraftable(recipeIndex) && this.field_2797.method_7604(this.field_22787.field_1724, recipeIndex)) {
                        this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_17711, 1.0F));
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, recipeIndex);
                    }
                    // A click on any grid cell is consumed, even when nothing is crafted.
                    return true;
                }
            }

            int sx = this.field_2776 + SCROLL_X;
            int sy = this.field_2800 + SCROLL_Y;
            // A press on an active track only arms dragging; the list doesn't move until the drag
            // handler runs.
            if (this.isScrollBarActive() && mouseX >= sx && mouseX < sx + 12 && mouseY >= sy && mouseY < sy + SCROLL_TRACK_H) {
                this.scrolling = true;
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrolling && this.isScrollBarActive()) {
            int top = this.field_2800 + SCROLL_Y;
            float travel = SCROLL_TRACK_H - SCROLL_KNOB_H;
            // Centres the knob on the cursor: mouseY at top + 27 gives (27 - 7.5) / 39 = 0.5.
            this.scrollOffs = class_3532.method_15363(((float) mouseY - top - SCROLL_KNOB_H / 2.0F) / travel, 0.0F, 1.0F);
            // Rounds to the nearest row: 20 recipes give 2 offscreen rows, 0.5 * 2 + 0.5 = 1.5
            // truncates to 1, so startIndex is 4.
            this.startIndex = (int) (this.scrollOffs * this.offscreenRows() + 0.5F) * COLS;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.isScrollBarActive()) {
            int rows = this.offscreenRows();
            // One wheel unit moves one row's share of the offset; positive scrollY lowers the
            // offset, toward the first row.
            this.scrollOffs = class_3532.method_15363(this.scrollOffs - (float) (scrollY / rows), 0.0F, 1.0F);
            this.startIndex = (int) (this.scrollOffs * rows + 0.5F) * COLS;
        }
        // Wheel events are always consumed, even when the list fits on one page.
        return true;
    }

    private boolean isScrollBarActive() {
        return this.visibleRecipes.size() > COLS * ROWS;
    }

    private int offscreenRows() {
        // Full rows needed minus the three shown: 13 recipes need 4 rows, giving 1. Callers check
        // isScrollBarActive first, so the result is at least 1 and the wheel division never
        // divides by zero.
        return (this.visibleRecipes.size() + COLS - 1) / COLS - ROWS;
    }

    /**
     * Filter toggle between all recipes and only those craftable now; shows a crafting table
     * icon, crossed out while the craftable-only filter is on.
     */
    private final class CraftableToggleButton extends class_4264 {
        private CraftableToggleButton(int x, int y) {
            // Starts with empty text; updateAction sets the real label and tooltip right away.
            super(x, y, FILTER_SIZE, FILTER_SIZE, class_2561.method_43473());
            this.updateAction();
        }

        @Override
        public void method_25306() {
            // Flips the filter, relabels, then rebuilds with scrolling reset to the top.
            StarcrafterScreen.this.craftableOnly = !StarcrafterScreen.this.craftableOnly;
            this.updateAction();
            StarcrafterScreen.this.rebuildRecipeView(true);
        }

        private void updateAction() {
            // The label names what the next click does: with the filter on, it offers all items.
            class_2561 action = class_2561.method_43471(StarcrafterScreen.this.craftableOnly
                    ? "gui.swbb.starcrafter.all_items"
                    : "gui.swbb.starcrafter.craftable_items");
            this.method_25355(action);
            this.method_47400(class_7919.method_47407(action));
        }

        @Override
        protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
            guiGraphics.method_52706(this.method_25367() ? BUTTON_HIGHLIGHTED_SPRITE : BUTTON_SPRITE,
                    this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364());
            // A 2-pixel inset centres the 16-pixel icon in the 20-pixel button.
            guiGraphics.method_51427(CRAFTING_TABLE_ICON, this.method_46426() + 2, this.method_46427() + 2);
            if (StarcrafterScreen.this.craftableOnly) {
                // drawn above the item, across the button's inner face
                guiGraphics.method_51448().method_22903();
                guiGraphics.method_51448().method_46416(0.0F, 0.0F, 300.0F);
                // The 18-pixel cross at a 1-pixel inset covers the button's face.
                guiGraphics.method_52706(RED_X_SPRITE, this.method_46426() + 1, this.method_46427() + 1, 18, 18);
                guiGraphics.method_51448().method_22909();
            }
        }

        @Override
        protected void method_47399(class_6382 narrationOutput) {
            this.method_37021(narrationOutput);
        }
    }
}
