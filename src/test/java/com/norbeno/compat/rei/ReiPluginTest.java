/*
 * Checks the mod's REI client plugin. The plugin is found through the rei_client entrypoint, and
 * its categories and displays are registered once, into two static registries built here, which
 * every test then reads. One test checks what gets registered: category order, workstations, the
 * recipe fillers, and the fixed displays for fuel refill and vehicle repair. The other lays
 * displays out at a known origin and checks widget order, positions and texture regions.
 */
package com.norbeno.compat.rei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.recipe.RefineryRecipe;
import com.norbeno.recipe.StarcrafterRecipe;

import java.io.IOException;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Arrow;
import me.shedaniel.rei.api.client.gui.widgets.Panel;
import me.shedaniel.rei.api.client.gui.widgets.Slot;
import me.shedaniel.rei.api.client.gui.widgets.TexturedWidget;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_2246;
import net.minecraft.class_2960;
import net.minecraft.class_8786;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swbb.host.Host;
import swbb.host.Launcher;

class ReiPluginTest {
    /**
     * Shared by all tests and filled only in startPlugin; fill() builds displays from a recipe
     * without adding them to displays(), so the fixed list stays at five whatever order the tests
     * run in.
     */
    private static final CategoryRegistry categories = new CategoryRegistry();
    private static final DisplayRegistry displays = new DisplayRegistry();

    /** Creates the rei_client entrypoint from fabric.mod.json and runs its registration steps, as REI would. */
    @BeforeAll
    static void startPlugin() throws IOException {
        Host.startMod(false);
        List<REIClientPlugin> plugins = Launcher.entrypoints(Launcher.readModJson(), "rei_client", REIClientPlugin.class);
        // Exactly one rei_client entrypoint must be declared; both registration steps run on it,
        // categories before displays.
        assertEquals(1, plugins.size());
        plugins.getFirst().registerCategories(categories);
        plugins.getFirst().registerDisplays(displays);
    }

    @Test
    void pluginRegistersCategoriesWorkstationsFillersAndFixedDisplays() {
        // Category order follows registration: Starcrafter, Refinery, then the mod's utility
        // crafting.
        assertEquals(List.of(StarcrafterReiCategory.CATEGORY, RefineryReiCategory.CATEGORY, SwbbCraftingReiCategory.CATEGORY),
                categories.categories().stream().map(DisplayCategory::getCategoryIdentifier).toList());
        assertEquals(SwbbItems.STARCRAFTER.get(), item(categories.workstations(StarcrafterReiCategory.CATEGORY).getFirst()));
        assertEquals(SwbbItems.REFINERY.get(), item(categories.workstations(RefineryReiCategory.CATEGORY).getFirst()));
        // Utility crafting takes the item of class_2246.field_9980 as its workstation, not a mod
        // item.
        assertEquals(class_2246.field_9980.method_8389(), item(categories.workstations(SwbbCraftingReiCategory.CATEGORY).getFirst()));

        // Each filler takes only its own recipe class and type; inputs keep the recipe's order.
        class_1792 a = SwbbItems.DURASTEEL_INGOT.get();
        class_1792 b = SwbbItems.BESKAR_ALLOY.get();
        class_1792 c = SwbbItems.RAW_COAXIUM.get();
        // fill's first display is a Starcrafter one, and the output stack keeps its count of 2.
        Display starcrafter = displays.fill(holder("starcrafter_test", new StarcrafterRecipe(
                List.of(class_1856.method_8091(a), class_1856.method_8091(b)), new class_1799(c, 2)))).getFirst();
        assertInstanceOf(StarcrafterReiDisplay.class, starcrafter);
        assertEquals(List.of(a, b), starcrafter.getInputEntries().stream().map(entry -> item(entry.getFirst())).toList());
        assertEquals(2, ((class_1799) starcrafter.getOutputEntries().getFirst().getFirst().getValue()).method_7947());
        // The refinery recipe yields exactly one display, filed under the refinery category, with
        // the three ingredients c, a, b in that order.
        List<Display> refinery = displays.fill(holder("refinery_test", new RefineryRecipe(
                class_1856.method_8091(c), class_1856.method_8091(a), class_1856.method_8091(b), new class_1799(b), 100)));
        assertEquals(1, refinery.size());
        assertEquals(RefineryReiCategory.CATEGORY, refinery.getFirst().getCategoryIdentifier());
        assertEquals(List.of(c, a, b), refinery.getFirst().getInputEntries().stream().map(entry -> item(entry.getFirst())).toList());

        // Fixed displays: the fuel refill, then one repair per vehicle (damaged by one repair step).
        List<Display> fixed = displays.displays();
        // Five entries in all, so four repairs follow the refill.
        assertEquals(5, fixed.size());
        class_1799 refilled = (class_1799) fixed.getFirst().getOutputEntries().getFirst().getFirst().getValue();
        // The refill's output is a full cell holding 100 fuel.
        assertEquals(100, CoaxiumFuelCellItem.fuel(refilled));
        VehicleSpawnerItem<?> tie = (VehicleSpawnerItem<?>) SwbbItems.TIE_FIGHTER.get();
        // The first repair, right after the refill, belongs to the TIE fighter.
        Display repair = fixed.get(1);
        assertEquals(SwbbCraftingReiCategory.CATEGORY, repair.getCategoryIdentifier());
        // The input vehicle's health is maxHealth minus repairAmount, the second input is the
        // repair material, and the output is back at maxHealth.
        assertEquals(tie.maxHealth() - tie.repairAmount(), tie.health((class_1799) repair.getInputEntries().getFirst().getFirst().getValue()));
        assertEquals(tie.repairMaterial(), item(repair.getInputEntries().get(1).getFirst()));
        assertEquals(tie.maxHealth(), tie.health((class_1799) repair.getOutputEntries().getFirst().getFirst().getValue()));
    }

    @Test
    void categoriesLayOutWidgetsCenteredInTheirBounds() {
        // Six ingredients: only the first five get a slot. Panel 174x79 centred in 182x90 at (10, 20) starts at (14, 26).
        class_1856 durasteel = class_1856.method_8091(SwbbItems.DURASTEEL_INGOT.get());
        StarcrafterReiDisplay six = (StarcrafterReiDisplay) displays.fill(holder("six", new StarcrafterRecipe(
                List.of(durasteel, durasteel, durasteel, durasteel, durasteel, durasteel),
                new class_1799(SwbbItems.BESKAR_ALLOY.get())))).getFirst();
        List<Widget> starcrafter = layout(categories.get(StarcrafterReiCategory.CATEGORY), six);
        // Seven widgets: the background, five input slots, then the output slot.
        assertEquals(7, starcrafter.size());
        assertEquals(new Rectangle(14, 26, 174, 79), ((TexturedWidget) starcrafter.getFirst()).bounds());
        // Index 5 is the fifth and last input slot drawn.
        assertEquals(new Point(44, 79), ((Slot) starcrafter.get(5)).getPoint());
        Slot output = (Slot) starcrafter.get(6);
        assertEquals(new Point(156, 58), output.getPoint());
        // The output slot carries the OUTPUT mark.
        assertEquals(Slot.Mark.OUTPUT, output.getMark());

        // Refinery: background, then the arrow from its own texture region at (55, 30) in the panel.
        RefineryReiDisplay refinery = new RefineryReiDisplay(six.getInputEntries().subList(0, 2), six.getOutputEntries());
        List<Widget> refineryWidgets = layout(categories.get(RefineryReiCategory.CATEGORY), refinery);
        assertEquals(5, refineryWidgets.size());
        TexturedWidget arrow = (TexturedWidget) refineryWidgets.get(1);
        // The arrow sits at (55, 30) in its panel, and 14 + 55 = 69 and 26 + 30 = 56, so the
        // refinery panel also starts at (14, 26); the arrow is 8 wide and 26 tall, cut from
        // texture column 176.
        assertEquals(new Rectangle(69, 56, 8, 26), arrow.bounds());
        assertEquals(176, arrow.u());

        // Utility crafting: recipe base first, inputs 22 px apart, arrow, output.
        SwbbCraftingReiDisplay refill = (SwbbCraftingReiDisplay) displays.displays().getFirst();
        List<Widget> utility = layout(categories.get(SwbbCraftingReiCategory.CATEGORY), refill);
        assertInstanceOf(Panel.class, utility.getFirst());
        // Index 2 is the second input, at x 36; the arrow follows at x 64 and the output at x 96,
        // all on row y 28.
        assertEquals(new Point(36, 28), ((Slot) utility.get(2)).getPoint());
        assertEquals(new Arrow(new Point(64, 28)), utility.get(3));
        assertEquals(new Point(96, 28), ((Slot) utility.get(4)).getPoint());
    }

    /** Lays the display out in an area of the category's own size at (10, 20), as REI's screen does. */
    private static <T extends Display> List<Widget> layout(DisplayCategory<T> category, T display) {
        // setupDisplay gets a rectangle at (10, 20), sized by the category's width for this
        // display and its height, so every expected coordinate is those offsets plus the
        // category's own layout.
        return category.setupDisplay(display, new Rectangle(10, 20, category.getDisplayWidth(display), category.getDisplayHeight()));
    }

    /**
     * Gives a recipe the id swbb:<path>, in the form fill takes.
     */
    private static <T extends net.minecraft.class_1860<?>> class_8786<T> holder(String path, T recipe) {
        return new class_8786<>(class_2960.method_60655("swbb", path), recipe);
    }

    /**
     * Reads the item by casting the entry's value to a stack, so an entry holding anything else
     * fails with ClassCastException.
     */
    private static class_1792 item(EntryStack<?> stack) {
        return ((class_1799) stack.getValue()).method_7909();
    }
}
