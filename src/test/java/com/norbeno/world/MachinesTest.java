/*
 * Exercises the mod's machines against a real server started through Host. Each test puts blocks
 * at POS, drives them through their block entities, their menus and the use and breakBlock
 * helpers, and advances time with host.tick. startMod runs once for the class, before any server
 * exists. startServer then gives every test a fresh server in its own temporary world, adds the
 * player, puts a block under POS and stands the player beside it. stopServer shuts that server
 * down so the next test starts from nothing. The helpers at the end build stacks, click and break
 * blocks, match two-by-two grids against the loaded crafting recipes and count the player's items.
 */
package com.norbeno.world;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.block.CoaxiumBurningFurnace;
import com.norbeno.block.CrateBlockEntity;
import com.norbeno.block.RefineryBlockEntity;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.menu.RefineryMenu;
import com.norbeno.menu.StarcrafterMenu;
import com.norbeno.item.CoaxiumFuel;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.registry.FuelRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_9694;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * Jobs W1, W2, W11, W12 and W13: the refinery and starcrafter through their blocks and menus, coaxium
 * in a furnace, crates carrying their contents, and the refill and repair crafting recipes.
 */
class MachinesTest {
    /**
     * The one position every placement, use and break works on; placeOnGround targets the block
     * beneath it and breakBlock searches a box around it.
     */
    private static final class_2338 POS = new class_2338(0, 64, 0);

    /**
     * JUnit supplies a new directory per test, so each server in startServer begins with an empty
     * world.
     */
    @TempDir
    Path world;

    private Host host;
    private class_3218 level;
    private class_3222 player;

    @BeforeAll
    static void startMod() throws IOException {
        // Runs once before every test in the class, ahead of the first startServer, which needs
        // the mod already started.
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        // The level every helper and assertion in the class works against.
        level = host.server.method_30002();
        player = host.player;
        // The player must be in the level before use, placeOnGround and breakBlock act on its
        // behalf.
        level.method_8649(player);
        // Gives POS something beneath it; placeOnGround clicks the top face of this block to put
        // an item's block into POS.
        level.method_8501(POS.method_10074(), class_2246.field_10566.method_9564());
        // Stands the player 2.5 blocks from POS along z (x 0.5, z 2.5), with yaw 180, before any
        // block is used.
        player.method_5808(0.5, 64.0, 2.5, 180.0F, 0.0F);
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    @Test
    void w1_refineryTakesItemsBySideAndRefinesThemAfterItsProcessingTime() {
        level.method_8501(POS, SwbbBlocks.REFINERY.get().method_9564());
        RefineryBlockEntity refinery = assertInstanceOf(RefineryBlockEntity.class, level.method_8321(POS));
        assertEquals(class_1269.field_21466, use(POS));
        RefineryMenu menu = assertInstanceOf(RefineryMenu.class, player.field_7512);

        // Facing north: the east side feeds the left input, the top the fuel, the west the right
        // input; the front and back feed nothing, and only the bottom gives out the output.
        assertTrue(refinery.method_5492(0, stack(SwbbItems.RAW_BESKAR.get(), 1), class_2350.field_11034));
        // Following the side comment: the top gives only slot 1 (fuel) and the west only slot 2;
        // slot 0 is reachable from the east, as checked just above.
        assertArrayEquals(new int[] {1}, refinery.method_5494(class_2350.field_11036));
        assertArrayEquals(new int[] {2}, refinery.method_5494(class_2350.field_11039));
        assertArrayEquals(new int[0], refinery.method_5494(class_2350.field_11043));
        // Slot 2 from the west refuses raw beskar, so each input accepts only its own item.
        assertFalse(refinery.method_5492(2, stack(SwbbItems.RAW_BESKAR.get(), 1), class_2350.field_11039));
        // Output slot 3 comes out through the bottom and, on the next line, not through the top.
        assertTrue(refinery.method_5493(3, stack(SwbbItems.BESKAR_ALLOY.get(), 1), class_2350.field_11033));
        assertFalse(refinery.method_5493(3, stack(SwbbItems.BESKAR_ALLOY.get(), 1), class_2350.field_11036));

        // A shift-click from the inventory lands in the one input that takes the item.
        player.method_31548().method_5447(9, stack(SwbbItems.BESKAR_SCRAPS.get(), 2));
        // Menu slot 4 is the first one after the refinery's four slots, and it shows inventory
        // slot 9, where the two scraps were put; both land in slot 2.
        menu.method_7601(player, 4);
        assertEquals(2, refinery.method_5438(2).method_7947());
        // Two of each input, so one finished refine must leave exactly one behind in slots 0, 1
        // and 2.
        refinery.method_5447(0, stack(SwbbItems.RAW_BESKAR.get(), 2));
        refinery.method_5447(1, stack(SwbbItems.RAW_COAXIUM.get(), 2));

        // After 99 of the 100 ticks the output is still empty; progress scales to 99 × 26 / 100 =
        // 25.74, which is shown as 25 pixels.
        host.tick(99);
        assertTrue(refinery.method_5438(3).method_7960());
        assertEquals(25, menu.getProgressPixels(26));
        // The hundredth tick finishes the refine; the next lines check that one item was taken
        // from each of the three input slots.
        host.tick(1);
        assertTrue(refinery.method_5438(3).method_31574(SwbbItems.BESKAR_ALLOY.get()));
        assertEquals(1, refinery.method_5438(0).method_7947());
        assertEquals(1, refinery.method_5438(1).method_7947());
        assertEquals(1, refinery.method_5438(2).method_7947());
        // Broken, it drops itself.
        assertTrue(breakBlock().method_31574(SwbbItems.REFINERY.get()));
    }

    @Test
    void w1_aBlockedOutputStopsTheRefineryAndDropsItsProgress() {
        level.method_8501(POS, SwbbBlocks.REFINERY.get().method_9564());
        RefineryBlockEntity refinery = (RefineryBlockEntity) level.method_8321(POS);
        refinery.method_5447(0, stack(SwbbItems.RAW_BESKAR.get(), 1));
        refinery.method_5447(1, stack(SwbbItems.RAW_COAXIUM.get(), 1));
        refinery.method_5447(2, stack(SwbbItems.BESKAR_SCRAPS.get(), 1));
        // Halfway through the 100-tick processing time.
        host.tick(50);
        // A foreign item in the output blocks the result.
        refinery.method_5447(3, stack(class_1802.field_8600, 1));
        // A further 100 ticks would have finished even a fresh start, yet the output is unchanged
        // and slot 0 still holds its one item, so nothing was consumed.
        host.tick(100);
        assertTrue(refinery.method_5438(3).method_31574(class_1802.field_8600));
        assertEquals(1, refinery.method_5438(0).method_7947());
        // Cleared, the output lets the full processing time run again from nothing.
        refinery.method_5441(3);
        // 99 ticks are still not enough, so the 50 ticks from before were dropped instead of
        // resumed.
        host.tick(99);
        assertTrue(refinery.method_5438(3).method_7960());
        host.tick(1);
        assertTrue(refinery.method_5438(3).method_31574(SwbbItems.BESKAR_ALLOY.get()));
    }

    @Test
    void w2_starcrafterSelectsARecipeFillsItsInputsAndGivesTheResult() {
        level.method_8501(POS, SwbbBlocks.STARCRAFTER.get().method_9564());
        // Three ingots in inventory slot 9 and one nugget in slot 10 are the only materials
        // available.
        player.method_31548().method_5447(9, stack(SwbbItems.DURASTEEL_INGOT.get(), 3));
        player.method_31548().method_5447(10, stack(SwbbItems.DURASTEEL_NUGGET.get(), 1));
        assertEquals(class_1269.field_21466, use(POS));
        StarcrafterMenu menu = assertInstanceOf(StarcrafterMenu.class, player.field_7512);
        // Looks the recipe up by its result, so the test does not depend on where the recipe sits
        // in the list.
        int recipe = recipeIndex(menu, SwbbItems.DURASTEEL_HULL_PLATE.get());
        assertTrue(menu.isCraftable(recipe));

        // Selecting the recipe moves its ingredients from the inventory into the input slots and
        // shows the result in menu slot 5.
        assertTrue(menu.method_7604(player, recipe));
        assertEquals(recipe, menu.getSelectedRecipeIndex());
        assertTrue(menu.field_7761.get(5).method_7677().method_31574(SwbbItems.DURASTEEL_HULL_PLATE.get()));
        // Slot 9 dropped from 3 ingots to 1 and the nugget left slot 10, so selecting moved two
        // ingots and the nugget.
        assertEquals(1, player.method_31548().method_5438(9).method_7947());
        assertTrue(player.method_31548().method_5438(10).method_7960());

        // Taking the result uses up one item of every input; one ingot is too little for another.
        menu.method_7601(player, 5);
        // Shift-clicking result slot 5 puts exactly one plate into the player's inventory.
        assertEquals(1, count(SwbbItems.DURASTEEL_HULL_PLATE.get()));
        // Checks each of the INPUT_COUNT input slots, and then the result slot, for emptiness.
        for (int slot = 0; slot < StarcrafterMenu.INPUT_COUNT; slot++) {
            assertTrue(menu.field_7761.get(slot).method_7677().method_7960());
        }
        assertTrue(menu.field_7761.get(5).method_7677().method_7960());
        assertFalse(menu.isCraftable(recipe));
        assertFalse(menu.method_7604(player, recipe));
        // Index getNumRecipes() is one past the last recipe and must be refused.
        assertFalse(menu.method_7604(player, menu.getNumRecipes()));
    }

    @Test
    void w11_rawCoaxiumBurns4800TicksInAFurnaceThatFlagsAndSavesIt() {
        // The registered fuel value for raw coaxium matches the burn-time constant.
        assertEquals(CoaxiumFuel.BURN_TIME_TICKS, FuelRegistry.INSTANCE.entries().get(SwbbItems.RAW_COAXIUM.get()));
        class_2609 furnace = furnace();
        // Slot 0 takes the item to smelt and slot 1 the fuel.
        furnace.method_5447(0, stack(class_1802.field_8229, 1));
        furnace.method_5447(1, stack(SwbbItems.RAW_COAXIUM.get(), 2));
        assertFalse(((CoaxiumBurningFurnace) furnace).swbbIsBurningCoaxium());
        // The first tick lights the furnace: one coaxium is consumed, the flag is set, POS gets a
        // block update and the saved data carries the "swbb:BurningCoaxium" key.
        furnace.burnTick();
        assertTrue(((CoaxiumBurningFurnace) furnace).swbbIsBurningCoaxium());
        assertEquals(1, furnace.method_5438(1).method_7947());
        assertTrue(level.blockUpdates.contains(POS));
        assertTrue(furnace.method_16887(level.method_30349()).method_10577("swbb:BurningCoaxium"));
        // Together with the first tick this makes BURN_TIME_TICKS ticks, and the furnace is still
        // lit; the tick after that puts it out.
        for (int tick = 1; tick < CoaxiumFuel.BURN_TIME_TICKS; tick++) {
            furnace.burnTick();
        }
        assertTrue(furnace.isLit());
        furnace.burnTick();
        assertFalse(furnace.isLit());

        // Measuring something that is no fuel leaves the flag; a saved furnace loads it back.
        furnace.method_5447(1, stack(class_1802.field_8229, 1));
        // Slot 1 now holds an item that is no fuel, so the tick does not relight the furnace, and
        // the flag from the coaxium burn stays set.
        furnace.burnTick();
        assertFalse(furnace.isLit());
        assertTrue(((CoaxiumBurningFurnace) furnace).swbbIsBurningCoaxium());
        // A second furnace loads the first one's saved data and gets the flag back.
        class_2609 reloaded = furnace();
        reloaded.method_58690(furnace.method_38244(level.method_30349()), level.method_30349());
        assertTrue(((CoaxiumBurningFurnace) reloaded).swbbIsBurningCoaxium());
    }

    @Test
    void w12_aBrokenCrateDropsItselfWithItsContentsAndPlacingItRestoresThem() {
        // Clicking the top of the block under POS puts the crate at POS.
        assertEquals(class_1269.field_21466, placeOnGround(new class_1799(SwbbItems.CRATE.get())));
        CrateBlockEntity crate = assertInstanceOf(CrateBlockEntity.class, level.method_8321(POS));
        // A crate item never goes inside a crate.
        assertFalse(crate.method_5437(0, new class_1799(SwbbItems.CRATE.get())));
        // An ordinary stack of five is accepted into slot 0; slot 4 is then filled directly, and
        // its contents are what the dropped crate must carry.
        assertTrue(crate.method_5437(0, stack(class_1802.field_8229, 5)));
        crate.method_5447(4, stack(class_1802.field_8229, 5));
        // Nor does a shift-click from the inventory of the open crate put one in.
        assertEquals(class_1269.field_21466, use(POS));
        // Menu slot 27 is the first after the crate's 27 slots (0 to 26) and shows inventory slot
        // 9, where the crate item was put; after the shift-click it is still there.
        player.method_31548().method_5447(9, new class_1799(SwbbItems.CRATE.get()));
        player.field_7512.method_7601(player, 27);
        assertTrue(player.method_31548().method_5438(9).method_31574(SwbbItems.CRATE.get()));

        // The crate is broken while it still holds the five items in slot 4.
        class_1799 dropped = breakBlock();
        assertTrue(dropped.method_31574(SwbbItems.CRATE.get()));

        // Placing the dropped stack restores its contents into the new crate's slot 4.
        assertEquals(class_1269.field_21466, placeOnGround(dropped));
        CrateBlockEntity placed = (CrateBlockEntity) level.method_8321(POS);
        assertEquals(5, placed.method_5438(4).method_7947());
        assertTrue(placed.method_5438(4).method_31574(class_1802.field_8229));
    }

    @Test
    void w13_fuelCellRefillAndVehicleRepairCraftFromTheGrid() {
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        // A cell at 250 plus one refined coaxium comes out at 350, so each refined item adds 100;
        // three of them reach MAX_FUEL.
        CoaxiumFuelCellItem.setFuel(cell, 250);
        class_1799 refined = new class_1799(SwbbItems.REFINED_COAXIUM.get());
        class_1799 refilled = craft(cell, refined, class_1799.field_8037, class_1799.field_8037);
        assertEquals(350, CoaxiumFuelCellItem.fuel(refilled));
        assertEquals(CoaxiumFuelCellItem.MAX_FUEL, CoaxiumFuelCellItem.fuel(craft(cell, refined, refined, refined)));
        // A full cell, a second cell or a foreign item leaves nothing to craft.
        CoaxiumFuelCellItem.setFuel(refilled, CoaxiumFuelCellItem.MAX_FUEL);
        // Once the cell is full, even a recipe that is otherwise valid gives nothing; the next two
        // lines reject a second cell and a foreign item.
        assertTrue(craft(refilled, refined, class_1799.field_8037, class_1799.field_8037).method_7960());
        assertTrue(craft(cell, cell.method_7972(), refined, class_1799.field_8037).method_7960());
        assertTrue(craft(cell, refined, stack(class_1802.field_8229, 1), class_1799.field_8037).method_7960());

        class_1799 tie = new class_1799(SwbbItems.TIE_FIGHTER.get());
        VehicleSpawnerItem<?> vehicle = (VehicleSpawnerItem<?>) tie.method_7909();
        // At 40 health, one ingot repairs to 65, which is 25 per ingot; three ingots reach
        // maxHealth, and a nugget repairs nothing.
        vehicle.setHealth(tie, 40.0F);
        class_1799 ingot = new class_1799(SwbbItems.DURASTEEL_INGOT.get());
        assertEquals(65.0F, vehicle.health(craft(tie, ingot, class_1799.field_8037, class_1799.field_8037)));
        assertEquals(vehicle.maxHealth(), vehicle.health(craft(tie, ingot, ingot, ingot)));
        assertTrue(craft(tie, new class_1799(SwbbItems.DURASTEEL_NUGGET.get()), class_1799.field_8037,
                class_1799.field_8037).method_7960());
    }

    /**
     * Calls the block state's use directly with a main-hand hit on the top face at the centre of
     * pos, so no interaction range or raycast is involved.
     */
    private class_1269 use(class_2338 pos) {
        return level.method_8320(pos).use(level, player, class_1268.field_5808,
                new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
    }

    /** A furnace at the position in the overworld, as a furnace block would have it. */
    private class_2609 furnace() {
        // Builds the block entity from the state at POS and links it to level, without placing it
        // in the world; burnTick is then called on it by hand.
        class_2609 furnace = class_2591.field_11903.method_11032(POS, level.method_8320(POS));
        furnace.method_31662(level);
        return furnace;
    }

    /**
     * Uses the stack's own item on the top face of the block below POS, the way a player placing
     * an item would, so the item's placement code decides what goes into POS.
     */
    private class_1269 placeOnGround(class_1799 stack) {
        class_2338 ground = POS.method_10074();
        return stack.method_7909().method_7884(new class_1838(level, player, class_1268.field_5808, stack,
                new class_3965(class_243.method_24953(ground), class_2350.field_11036, ground, false)));
    }

    /** What the loaded crafting recipes make of a two-by-two grid, or empty. */
    private class_1799 craft(class_1799 a, class_1799 b, class_1799 c, class_1799 d) {
        // Returns the first matching recipe's result for this grid, or the empty stack when no
        // recipe matches; the stacks passed in are only read.
        class_9694 grid = class_9694.method_59986(2, 2, List.of(a, b, c, d));
        return level.method_8433().method_8132(class_3956.field_17545, grid, level)
                .map(recipe -> recipe.comp_1933().method_8116(grid, level.method_30349()))
                .orElse(class_1799.field_8037);
    }

    /**
     * Linear search over the displayed results; throwing AssertionError fails the test with the
     * item named in the message.
     */
    private int recipeIndex(StarcrafterMenu menu, class_1792 result) {
        for (int index = 0; index < menu.getNumRecipes(); index++) {
            if (menu.getResultDisplay(index).method_31574(result)) {
                return index;
            }
        }
        throw new AssertionError("No starcrafter recipe for " + result);
    }

    /**
     * Sums the matching stacks across every inventory slot, because the taken result may land in
     * any of them.
     */
    private int count(class_1792 item) {
        int total = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    private static class_1799 stack(class_1792 item, int count) {
        return new class_1799(item, count);
    }

    /** The player breaks the block at POS; returns the last stack dropped. */
    private class_1799 breakBlock() {
        // The state and block entity are read before the block is removed, since the drop logic
        // needs both and the block entity is gone afterwards.
        class_2680 state = level.method_8320(POS);
        class_2586 blockEntity = level.method_8321(POS);
        level.method_8650(POS, false);
        // Runs the block's after-break handling for the player with an empty tool, which is what
        // spawns the drops.
        state.method_26204().method_9556(level, player, POS, state, blockEntity, class_1799.field_8037);
        // Searches item entities in a box spanning x and z -1 to 2 and y 63 to 66 around POS; if
        // nothing dropped, the empty list makes getLast throw.
        return level.method_18467(class_1542.class, new class_238(-1, 63, -1, 2, 66, 2)).getLast().stack();
    }
}
