/*
 * Draws a strip of bookmark tabs beside the player's inventory panel and switches screens when a
 * tab is clicked. Tab rectangles are not stored; `bounds` recomputes them from the screen size on
 * each render and click, so drawing and hit-testing use the same geometry. When `creativeMode` is
 * true the tabs stack down the panel's right edge, otherwise they sit in a row above it. A click
 * on a tab other than `currentTab` opens either an inventory screen (creative or `class_490`) or a
 * `PlayerQuestScreen`.
 */
package com.norbeno.client.screen;

import com.norbeno.item.SwbbItems;

import java.lang.reflect.Constructor;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_746;
import net.minecraft.class_7699;

import org.jetbrains.annotations.Nullable;

public final class PlayerInventoryTabBar {
    /**
     * Panel sizes used to centre the tab strip. The creative pair is chosen only when the screen
     * is a `class_481`, independent of the `creativeMode` flag.
     */
    private static final int INVENTORY_PANEL_WIDTH = 176;
    private static final int INVENTORY_PANEL_HEIGHT = 166;
    private static final int CREATIVE_PANEL_WIDTH = 195;
    private static final int CREATIVE_PANEL_HEIGHT = 136;
    /**
     * Top tabs are 28 wide and start every 32 pixels. Each is shifted down by the overlap so its
     * bottom 4 pixels cover the panel's top edge.
     */
    private static final int TOP_TAB_WIDTH = 28;
    private static final int TOP_TAB_HEIGHT = 32;
    private static final int TOP_TAB_STEP = 32;
    private static final int TOP_TAB_OVERLAP = 4;
    private static final int TOP_ICON_X = 6;
    private static final int TOP_ICON_Y = 9;
    /**
     * Side tabs are 32 wide and 28 tall, placed every 28 pixels. They start 4 pixels inside the
     * panel's right edge.
     */
    private static final int SIDE_TAB_WIDTH = 32;
    private static final int SIDE_TAB_HEIGHT = 28;
    private static final int SIDE_TAB_STEP = 28;
    private static final int SIDE_TAB_OVERLAP = 4;
    private static final int SIDE_ICON_X = 6;
    private static final int SIDE_ICON_Y = 5;
    /**
     * Index 0 uses the "left" or "top" sprite variant and every later tab uses the "middle"
     * variant, each with a selected form.
     */
    private static final class_2960 TOP_FIRST_SELECTED = vanillaSprite("advancements/tab_above_left_selected");
    private static final class_2960 TOP_FIRST = vanillaSprite("advancements/tab_above_left");
    private static final class_2960 TOP_MIDDLE_SELECTED = vanillaSprite("advancements/tab_above_middle_selected");
    private static final class_2960 TOP_MIDDLE = vanillaSprite("advancements/tab_above_middle");
    private static final class_2960 SIDE_FIRST_SELECTED = vanillaSprite("advancements/tab_right_top_selected");
    private static final class_2960 SIDE_FIRST = vanillaSprite("advancements/tab_right_top");
    private static final class_2960 SIDE_MIDDLE_SELECTED = vanillaSprite("advancements/tab_right_middle_selected");
    private static final class_2960 SIDE_MIDDLE = vanillaSprite("advancements/tab_right_middle");
    private static final class_1799 INVENTORY_ICON = new class_1799(class_1802.field_8106);
    private static final class_1799 QUEST_ICON = new class_1799(SwbbItems.HOLODRIVE.get());
    /**
     * List order fixes position: index 0, the inventory tab, is first in the row or column.
     */
    private static final List<TabSpec> TABS = List.of(
            new TabSpec(Tab.INVENTORY, class_2561.method_43471("gui.swbb.inventory.tab"), INVENTORY_ICON),
            new TabSpec(Tab.QUESTS, class_2561.method_43471("gui.swbb.quests.tab"), QUEST_ICON)
    );

    private PlayerInventoryTabBar() {
    }

    /**
     * Draws in two passes so the tooltip, drawn after every sprite and icon, lies on top of all
     * tabs. Only the first hovered tab shows a tooltip.
     */
    public static void render(class_437 screen, class_332 graphics, int mouseX, int mouseY, boolean creativeMode, Tab activeTab) {
        if (screen == null) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        for (int index = 0; index < TABS.size(); index++) {
            TabSpec spec = TABS.get(index);
            Bounds bounds = bounds(screen, index, creativeMode);
            if (bounds == null) {
                continue;
            }
            boolean active = spec.tab() == activeTab;
            class_2960 sprite = bookmarkSprite(index, creativeMode, active);
            graphics.method_52706(sprite, bounds.left(), bounds.top(), bounds.width(), bounds.height());
            // The icon is drawn at a fixed offset inside the tab: (6, 9) for top tabs and (6, 5)
            // for side tabs.
            int iconX = bounds.left() + (creativeMode ? SIDE_ICON_X : TOP_ICON_X);
            int iconY = bounds.top() + (creativeMode ? SIDE_ICON_Y : TOP_ICON_Y);
            graphics.method_51427(spec.icon(), iconX, iconY);
        }

        for (int index = 0; index < TABS.size(); index++) {
            TabSpec spec = TABS.get(index);
            Bounds bounds = bounds(screen, index, creativeMode);
            if (bounds != null && bounds.contains(mouseX, mouseY)) {
                graphics.method_51438(minecraft.field_1772, spec.title(), mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Handles only button 0 with a player present. Returns true whenever the click lands on a tab,
     * including the already active tab (which opens nothing), so the caller can treat the click as
     * consumed.
     */
    public static boolean activateTab(class_437 screen, double mouseX, double mouseY, int button, boolean creativeMode, Tab currentTab) {
        class_310 minecraft = class_310.method_1551();
        if (screen == null || button != 0 || minecraft.field_1724 == null) {
            return false;
        }
        Tab selected = hoveredTab(screen, mouseX, mouseY, creativeMode);
        if (selected == null) {
            return false;
        }
        if (selected == currentTab) {
            return true;
        }
        return open(selected, minecraft, minecraft.field_1724);
    }

    /**
     * The screen argument is only tested for null. The result also needs a player and `field_1761`
     * before the game mode is read.
     */
    public static boolean isCreativeMode(@Nullable class_437 screen) {
        class_310 minecraft = class_310.method_1551();
        if (screen == null || minecraft.field_1724 == null || minecraft.field_1761 == null) {
            return false;
        }
        return isCreativeMode(minecraft);
    }

    @Nullable
    private static Tab hoveredTab(class_437 screen, double mouseX, double mouseY, boolean creativeMode) {
        for (int index = 0; index < TABS.size(); index++) {
            Bounds bounds = bounds(screen, index, creativeMode);
            if (bounds != null && bounds.contains(mouseX, mouseY)) {
                return TABS.get(index).tab();
            }
        }
        return null;
    }

    @Nullable
    private static Bounds bounds(class_437 screen, int index, boolean creativeMode) {
        // A screen with zero width or height gets no bounds, so nothing is drawn or clickable on
        // it.
        if (screen.field_22789 <= 0 || screen.field_22790 <= 0) {
            return null;
        }
        boolean creativeInventoryScreen = screen instanceof class_481;
        int panelWidth = creativeInventoryScreen ? CREATIVE_PANEL_WIDTH : INVENTORY_PANEL_WIDTH;
        int panelHeight = creativeInventoryScreen ? CREATIVE_PANEL_HEIGHT : INVENTORY_PANEL_HEIGHT;
        // Example: on a 427×240 survival inventory, `panelLeft` = (427-176)/2 = 125 and `panelTop`
        // = (240-166)/2 = 37. Tab 1 above the panel spans x 157..185, y 9..41. With `creativeMode`
        // set, the side tab 1 spans x 297..329, y 65..93.
        int panelLeft = (screen.field_22789 - panelWidth) / 2;
        int panelTop = (screen.field_22790 - panelHeight) / 2;
        if (creativeMode) {
            int x = panelLeft + panelWidth - SIDE_TAB_OVERLAP;
            int y = panelTop + index * SIDE_TAB_STEP;
            return new Bounds(x, y, x + SIDE_TAB_WIDTH, y + SIDE_TAB_HEIGHT);
        }

        int x = panelLeft + index * TOP_TAB_STEP;
        int y = panelTop - TOP_TAB_HEIGHT + TOP_TAB_OVERLAP;
        return new Bounds(x, y, x + TOP_TAB_WIDTH, y + TOP_TAB_HEIGHT);
    }

    /**
     * `selected` picks the highlighted sprite, and `index` picks the first or middle shape.
     */
    private static class_2960 bookmarkSprite(int index, boolean creativeMode, boolean selected) {
        if (creativeMode) {
            if (index == 0) {
                return selected ? SIDE_FIRST_SELECTED : SIDE_FIRST;
            }
            return selected ? SIDE_MIDDLE_SELECTED : SIDE_MIDDLE;
        }
        if (index == 0) {
            return selected ? TOP_FIRST_SELECTED : TOP_FIRST;
        }
        return selected ? TOP_MIDDLE_SELECTED : TOP_MIDDLE;
    }

    private static class_2960 vanillaSprite(String path) {
        return class_2960.method_60656(path);
    }

    /**
     * The quest tab always reports success once its screen is set.
     */
    private static boolean open(Tab tab, class_310 minecraft, class_1657 player) {
        return switch (tab) {
            case INVENTORY -> openInventoryScreen(minecraft, player);
            case QUESTS -> {
                minecraft.method_1507(new PlayerQuestScreen(player));
                yield true;
            }
        };
    }

    /**
     * In creative mode this tries the creative screen first. If that yields null, or in any other
     * mode, it opens a `class_490` for the player.
     */
    private static boolean openInventoryScreen(class_310 minecraft, class_1657 player) {
        if (isCreativeMode(minecraft)) {
            class_437 creative = createCreativeInventoryScreen(player);
            if (creative != null) {
                minecraft.method_1507(creative);
                return true;
            }
        }
        minecraft.method_1507(new class_490(player));
        return true;
    }

    @Nullable
    private static class_437 createCreativeInventoryScreen(class_1657 player) {
        // Needs a `class_746` whose `field_3944` supplies the feature set passed to `class_481`.
        // Without either, it returns null and the caller falls back to `class_490`.
        if (!(player instanceof class_746 localPlayer)) {
            return null;
        }

        try {
            class_7699 features = localPlayer.field_3944 != null ? localPlayer.field_3944.method_45735() : null;
            if (features == null) {
                return null;
            }
            return new class_481(localPlayer, features, true);
        } catch (Throwable throwable) {
            // Fall back to reflective construction if the direct call fails
            try {
                // Looks up the same three-argument constructor with exact parameter types. Any
                // failure here, including a failed cast, ends in null rather than an exception.
                Constructor<?> ctor = class_481.class.getDeclaredConstructor(class_746.class, class_7699.class, boolean.class);
                class_7699 features = localPlayer.field_3944 != null ? localPlayer.field_3944.method_45735() : null;
                if (features == null) {
                    return null;
                }
                Object creative = ctor.newInstance(localPlayer, features, true);
                return (class_437) creative;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * True only when the interaction manager exists and its current game mode (`method_2920`)
     * equals `class_1934.field_9220`.
     */
    private static boolean isCreativeMode(class_310 minecraft) {
        return minecraft != null && minecraft.field_1761 != null && minecraft.field_1761.method_2920() == class_1934.field_9220;
    }

    public enum Tab {
        INVENTORY,
        QUESTS
    }

    /**
     * Pairs a tab with its tooltip text and the item stack drawn as its icon.
     */
    private record TabSpec(Tab tab, class_2561 title, class_1799 icon) {
    }

    /**
     * Right and bottom are exclusive: `contains` tests a half-open rectangle, so adjacent side
     * tabs 28 apart never both match one point.
     */
    private record Bounds(int left, int top, int right, int bottom) {
        int width() {
            return this.right - this.left;
        }

        int height() {
            return this.bottom - this.top;
        }

        boolean contains(double x, double y) {
            return x >= this.left && x < this.right && y >= this.top && y < this.bottom;
        }
    }
}
