/*
 * Runs the mod's blocks on a live server host, with the mod started once for the class and a fresh
 * server and temporary world for each test. Each test sets or places blocks around a fixed origin
 * above a dirt floor. It then drives them through the player's use, breaking, neighbour removal,
 * random ticks and host ticks, and asserts on block states, block entities, item entities lying
 * nearby and the player. The helpers place, placeAgainst, use and breakBlock build the hit results
 * a player's click would produce, so the blocks' own placement and interaction code decides each
 * outcome. startMod must run before any server; startServer and stopServer bracket every test.
 */
package com.norbeno.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.block.AntennaBlock;
import com.norbeno.block.AttachableCrystalBlock;
import com.norbeno.block.CantinaStoolBlock;
import com.norbeno.block.ChainFoodBlockEntity;
import com.norbeno.block.DecorativeFacingBlock;
import com.norbeno.block.DoorPanelBlock;
import com.norbeno.block.HologramDisplayBlockEntity;
import com.norbeno.block.MoistureFarmBlock;
import com.norbeno.block.MoistureFarmBlockEntity;
import com.norbeno.block.RotatableSlabBlock;
import com.norbeno.block.SixWayConnectionBlock;
import com.norbeno.block.SlidingDoorBlock;
import com.norbeno.block.SlidingDoorBlockEntity;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.block.TatooineBerryBushBlock;
import com.norbeno.entity.CantinaSeatEntity;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.item.SwbbItems;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1750;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2470;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_2771;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5542;
import net.minecraft.class_5588;
import net.minecraft.class_5589;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * Jobs W3-W10, W14 and W23: the mod's blocks driven through placement, use, neighbour updates,
 * scheduled and random ticks and block-entity tickers, the chain and geode mixins, and the water
 * bottle.
 */
class BlocksTest {
    /**
     * The origin sits at y 64, one above the floor at y 63, so place, which clicks the block
     * below, clicks the floor's top.
     */
    private static final class_2338 POS = new class_2338(0, 64, 0);

    /**
     * JUnit hands each test a new temporary directory, so every server starts its world empty.
     */
    @TempDir
    Path world;

    /**
     * Host, level and player are replaced in startServer before every test, so no state carries
     * from one test to the next.
     */
    private Host host;
    private class_3218 level;
    private class_3222 player;

    @BeforeAll
    static void startMod() throws IOException {
        // Runs once for the whole class, before the first server is started.
        Host.startMod(false);
    }

    /** A dirt floor at y 63 from -4 to 4; the player stands south of the origin, facing north. */
    @BeforeEach
    void startServer() {
        // The host's player is taken from the new host and then added to its level before the
        // floor is laid.
        host = Host.startServer(world);
        level = host.server.method_30002();
        player = host.player;
        level.method_8649(player);
        floor(level);
        // x 0.5 and z 3.5 put the player at the middle of a column three blocks from the origin,
        // on the floor's top at y 64, with the yaw of 180 the javadoc calls facing north.
        player.method_5808(0.5, 64.0, 3.5, 180.0F, 0.0F);
    }

    @AfterEach
    void stopServer() {
        // Stopping after each test frees the server before the next test starts a new one on
        // another directory.
        host.stop();
    }

    @Test
    void w4_slidingDoorOpensByHandAndSlidesItsPanelOverTenTicks() {
        // The door is two blocks high: placing it at the origin also fills the block above with
        // the same block.
        assertEquals(class_1269.field_21466, place(level, new class_1799(SwbbBlocks.SLIDING_DOOR.get()), POS));
        class_2680 lower = level.method_8320(POS);
        assertInstanceOf(SlidingDoorBlock.class, lower.method_26204());
        assertTrue(level.method_8320(POS.method_10084()).method_27852(lower.method_26204()));
        // The lower half's block entity holds the panel's slide, read as an openness from 0 for
        // shut to 1 for open.
        SlidingDoorBlockEntity panel = (SlidingDoorBlockEntity) level.method_8321(POS);

        // Using the upper half opens both halves, so either half takes the player's use.
        use(level, POS.method_10084());
        assertTrue(level.method_8320(POS).method_11654(class_2323.field_10945));
        assertTrue(level.method_8320(POS.method_10084()).method_11654(class_2323.field_10945));
        // Half the slide after 5 ticks and all of it after 10 means the panel moves linearly, 0.1
        // per tick.
        host.tick(5);
        assertEquals(0.5F, panel.collisionOpenness(), 1.0E-6F);
        host.tick(5);
        assertEquals(1.0F, panel.collisionOpenness());
        // A door a player opened stays open.
        host.tick(100);
        assertTrue(level.method_8320(POS).method_11654(class_2323.field_10945));
        // Used again on the lower half, the door shuts, and its panel is back at 0 after the same
        // ten ticks.
        use(level, POS);
        host.tick(10);
        assertEquals(0.0F, panel.collisionOpenness());

        // Broken, the door drops itself once: its loot table gives it for the lower half only.
        breakBlock(level, POS);
        // The search box around the upper half at y 65 reaches down to y 64, so it also gathers
        // what breaking the lower half dropped; a single stack means the two breaks gave one door
        // between them.
        List<class_1799> drops = breakBlock(level, POS.method_10084());
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().method_31574(SwbbBlocks.SLIDING_DOOR.get().method_8389()));
    }

    @Test
    void w4_aDoorAMobOpenedClosesAfterSixtyTicksOnceItsPassageIsClear() {
        place(level, new class_1799(SwbbBlocks.SLIDING_DOOR.get()), POS);
        class_2680 state = level.method_8320(POS);
        SlidingDoorBlock door = (SlidingDoorBlock) state.method_26204();
        class_1308 mob = SwbbEntities.TUSKEN.get().method_5883(level);

        // A mob walks through, and the player then stands where the panel slides to.
        door.method_10033(mob, level, state, POS, true);
        assertTrue(level.method_8320(POS).method_11654(class_2323.field_10945));
        // The recess is the block beside the door toward rightDirection(state), where the panel
        // slides; the player is put at its centre.
        class_2338 recess = POS.method_10093(SlidingDoorBlock.rightDirection(state));
        player.method_5814(recess.method_10263() + 0.5, recess.method_10264(), recess.method_10260() + 0.5);
        // After 59 ticks the sixty-tick close is not yet due.
        host.tick(59);
        assertTrue(level.method_8320(POS).method_11654(class_2323.field_10945));
        // Due, but someone stands in the passage: the door waits.
        host.tick(5);
        assertTrue(level.method_8320(POS).method_11654(class_2323.field_10945));
        // The floor's far corner is clear of both door and recess; the door shuts within one tick,
        // so a waiting door retries no later than one tick after its passage clears.
        player.method_5814(-3.5, 64.0, -3.5);
        host.tick(1);
        assertFalse(level.method_8320(POS).method_11654(class_2323.field_10945));
    }

    @Test
    void w5_doorPanelPowersTheDoorBesideItForFortyTicks() {
        place(level, new class_1799(SwbbBlocks.SLIDING_DOOR.get()), POS);
        // Door at the origin, panel one block east of it in x, and a dirt block two east that the
        // panel faces away from.
        class_2338 wall = POS.method_10069(2, 0, 0);
        class_2338 panelPos = POS.method_10069(1, 0, 0);
        level.method_8501(wall, class_2246.field_10566.method_9564());
        level.method_8501(panelPos, SwbbBlocks.DOOR_PANEL.get().method_9564()
                .method_11657(DoorPanelBlock.field_11177, class_2350.field_11039));

        // One use both presses the panel and opens the door beside it.
        assertEquals(class_1269.field_21466, use(level, panelPos));
        assertTrue(level.method_8320(panelPos).method_11654(DoorPanelBlock.POWERED));
        assertTrue(level.method_8320(POS).method_11654(class_2323.field_10945));
        // Used again while pressed, the panel keeps its first timer.
        host.tick(20);
        // Pressed again 20 ticks in: if this restarted the timer, the panel would stay powered
        // until tick 60.
        use(level, panelPos);
        // 20 plus 19 is tick 39, still inside the forty-tick hold.
        host.tick(19);
        assertTrue(level.method_8320(POS.method_10084()).method_11654(class_2323.field_10945));
        // Tick 40 ends the first timer, so the panel unpowers and the door shuts.
        host.tick(1);
        assertFalse(level.method_8320(panelPos).method_11654(DoorPanelBlock.POWERED));
        assertFalse(level.method_8320(POS).method_11654(class_2323.field_10945));
    }

    @Test
    void w7_hologramDisplayTogglesTheWantedSetWhichItsItemCarries() {
        // Set directly rather than placed, so the display starts with no set shown.
        level.method_8501(POS, SwbbBlocks.HOLOGRAM_DISPLAY.get().method_9564());
        HologramDisplayBlockEntity display = (HologramDisplayBlockEntity) level.method_8321(POS);
        assertTrue(display.isProjectionSpaceClear());
        // The first use turns on the wanted set.
        assertEquals(class_1269.field_21466, use(level, POS));
        assertTrue(display.hasSet(HologramDisplayBlockEntity.WANTED_SET));
        // The stack the block makes for its current state carries the component checked here,
        // which is how the set travels with the item.
        assertTrue(level.method_8320(POS).method_26204().method_9574(level, POS, level.method_8320(POS))
                .method_57826(class_9334.field_49611));

        // Broken while showing the set, it drops the wanted display, which places with the set on.
        class_1799 drop = breakBlock(level, POS).getLast();
        assertTrue(drop.method_31574(SwbbItems.HOLOGRAM_DISPLAY.get()));
        // Placing the dropped stack restores the set on the new block entity without any use.
        place(level, drop, POS);
        HologramDisplayBlockEntity placed = (HologramDisplayBlockEntity) level.method_8321(POS);
        assertTrue(placed.hasSet(HologramDisplayBlockEntity.WANTED_SET));
        // A second use toggles the set off, leaving an empty set name.
        use(level, POS);
        assertEquals("", placed.hologramSet());
        // A block directly above the display fills its projection space.
        level.method_8501(POS.method_10084(), class_2246.field_10566.method_9564());
        assertFalse(placed.isProjectionSpaceClear());
    }

    @Test
    void w8_moistureFarmOnTatooineUnderOpenSkyMakesWaterForBottles() {
        // The Tatooine level is new, so it needs its own floor before anything is placed on it.
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        floor(tatooine);
        assertEquals(class_1269.field_21466, place(tatooine, new class_1799(SwbbItems.MOISTURE_FARM.get()), POS));
        // Each section sits at the height of its index above the bottom, so the stack is as tall
        // as there are Section values.
        for (MoistureFarmBlock.Section section : MoistureFarmBlock.Section.values()) {
            assertEquals(section, tatooine.method_8320(POS.method_10086(section.index())).method_11654(MoistureFarmBlock.SECTION));
        }
        MoistureFarmBlockEntity farm = (MoistureFarmBlockEntity) tatooine.method_8321(POS);
        // Nothing after 2399 ticks and one unit on the 2400th: the farm gains one unit of water
        // per 2400 ticks.
        host.tick(2399);
        assertEquals(0, farm.water());
        host.tick(1);
        assertEquals(1, farm.water());

        // A bottle used on any section is filled from the bottom's store; then the farm is dry.
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8469));
        // Used two blocks up, the bottle is still filled from the bottom's store, which the block
        // entity at the origin holds.
        assertEquals(class_1269.field_21466, use(tatooine, POS.method_10086(2)));
        assertTrue(player.method_5998(class_1268.field_5808).method_31574(SwbbItems.TATOOINE_WATER_BOTTLE.get()));
        assertEquals(0, farm.water());
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8469));
        // The bottom is now dry, so the bottle stays empty and the player is told why.
        use(tatooine, POS);
        assertTrue(player.method_5998(class_1268.field_5808).method_31574(class_1802.field_8469));
        // The expected text is the translation of the key, compared with the last message the
        // player got.
        assertEquals(class_2561.method_43471("message.swbb.moisture_farm.empty").getString(),
                player.messages().getLast().getString());
    }

    @Test
    void w8_noWaterOffTatooineUnderARoofOrPastCapacityAndTheStackFallsTogether() {
        // This farm stands in the first level, not on Tatooine, so it should never gain water.
        place(level, new class_1799(SwbbItems.MOISTURE_FARM.get()), POS);
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        floor(tatooine);
        class_2338 roofed = POS.method_10069(3, 0, 0);
        place(tatooine, new class_1799(SwbbItems.MOISTURE_FARM.get()), roofed);
        // A block six above the roofed farm's base roofs over the four-section stack the last loop
        // checks.
        tatooine.method_8501(roofed.method_10086(6), class_2246.field_10566.method_9564());
        class_2338 full = POS.method_10069(-3, 0, 0);
        place(tatooine, new class_1799(SwbbItems.MOISTURE_FARM.get()), full);
        // Saved data with 12 water is loaded into the third farm; it must read back as CAPACITY,
        // so that farm starts full.
        class_2487 saved = new class_2487();
        saved.method_10569("water", 12);
        MoistureFarmBlockEntity fullFarm = (MoistureFarmBlockEntity) tatooine.method_8321(full);
        fullFarm.method_58690(saved, level.method_30349());
        assertEquals(MoistureFarmBlockEntity.CAPACITY, fullFarm.water());

        // 2400 ticks is the interval that gave one unit in the open-sky test, yet none of the
        // three farms gains any.
        host.tick(2400);
        assertEquals(0, ((MoistureFarmBlockEntity) level.method_8321(POS)).water());
        assertEquals(0, ((MoistureFarmBlockEntity) tatooine.method_8321(roofed)).water());
        assertEquals(MoistureFarmBlockEntity.CAPACITY, fullFarm.water());

        // Removing only the section two up must clear all four heights the loop checks.
        level.method_8650(POS.method_10086(2), false);
        for (int offset = 0; offset < 4; offset++) {
            assertTrue(level.method_8320(POS.method_10086(offset)).method_26215());
        }
    }

    @Test
    void w9_floraTakesOnlyTaggedGroundAndABerryBushGrowsAndIsPicked() {
        // Each flora block is looked up by the mod's id and then used both as a block and as a
        // placeable stack.
        class_2248 sand = flora("tatooine_sand");
        class_2248 bush = flora("desert_plum_bush");
        class_2248 sage = flora("desert_sage");
        // On the dirt floor the sage is refused; with the sand below it is accepted.
        assertEquals(class_1269.field_5814, place(level, new class_1799(sage), POS));
        level.method_8501(POS.method_10074(), sand.method_9564());
        assertEquals(class_1269.field_21466, place(level, new class_1799(sage), POS));
        // Swapping the ground back to dirt removes the sage through its neighbour update.
        level.method_8501(POS.method_10074(), class_2246.field_10566.method_9564());
        assertTrue(level.method_8320(POS).method_26215());

        level.method_8501(POS.method_10074(), sand.method_9564());
        place(level, new class_1799(bush), POS);
        assertEquals(0, level.method_8320(POS).method_11654(TatooineBerryBushBlock.AGE));
        // Nothing to pick before age 2.
        use(level, POS);
        // The box spans the bush and the floor around it, so any picked item entity would be
        // found.
        assertTrue(level.method_18467(class_1542.class, new class_238(-2, 62, -2, 3, 67, 3)).isEmpty());
        // Random ticks are forced until age 3; the 500 cap stops the loop if growth never happens,
        // and the next assertion then fails.
        for (int tick = 0; tick < 500 && level.method_8320(POS).method_11654(TatooineBerryBushBlock.AGE) < 3; tick++) {
            level.method_8320(POS).randomTick(level, POS, level.method_8409());
        }
        assertEquals(TatooineBerryBushBlock.MAX_AGE, level.method_8320(POS).method_11654(TatooineBerryBushBlock.AGE));
        // At full age a use picks 2 to 3 desert plums and sets the bush back to age 1.
        assertEquals(class_1269.field_21466, use(level, POS));
        class_1799 berries = level.method_18467(class_1542.class, new class_238(-2, 62, -2, 3, 67, 3)).getFirst().stack();
        assertEquals(class_7923.field_41178.method_10223(SwbbIds.id("desert_plum")), berries.method_7909());
        assertTrue(berries.method_7947() >= 2 && berries.method_7947() <= 3);
        assertEquals(1, level.method_8320(POS).method_11654(TatooineBerryBushBlock.AGE));
        // In the dark it does not grow.
        level.method_8501(POS.method_10086(2), class_2246.field_10566.method_9564());
        for (int tick = 0; tick < 100; tick++) {
            level.method_8320(POS).randomTick(level, POS, level.method_8409());
        }
        assertEquals(1, level.method_8320(POS).method_11654(TatooineBerryBushBlock.AGE));

        // Broken, poonten grass gives its fibre.
        class_2338 grass = POS.method_10069(4, 0, 0);
        level.method_8501(grass, flora("poonten_grass").method_9564());
        // The last stack dropped by the grass must map back to the poonten_fiber id.
        assertEquals(SwbbIds.id("poonten_fiber"), class_7923.field_41178.method_10221(breakBlock(level, grass).getLast().method_7909()));
    }

    @Test
    void w3_cantinaStoolSeatsThePlayerOnOneSeatWhichGoesWhenLeft() {
        // Set directly with a facing, so the seat's yaw can be compared with that facing.
        level.method_8501(POS, SwbbBlocks.CANTINA_STOOL.get().method_9564()
                .method_11657(CantinaStoolBlock.field_11177, class_2350.field_11034));
        // Using the stool makes the player ride a new seat entity.
        assertEquals(class_1269.field_21466, use(level, POS));
        CantinaSeatEntity seat = assertInstanceOf(CantinaSeatEntity.class, player.method_5854());
        // The seat sits at the block's centre in x and z and at its base height, 64.
        assertEquals(new class_243(0.5, 64.0, 0.5), seat.method_19538());
        // The seat's yaw equals the value the stool's facing gives.
        assertEquals(class_2350.field_11034.method_10144(), seat.method_36454());
        // Already seated: the use is taken and no second seat appears.
        assertEquals(class_1269.field_21466, use(level, POS));
        // The box covers the stool's block and its neighbours, so it would also find a second
        // seat.
        assertEquals(1, level.method_18467(CantinaSeatEntity.class, new class_238(-1, 63, -1, 2, 66, 2)).size());
        // A tick with the player still riding leaves the seat in place.
        host.tick(1);
        assertTrue(seat.method_5805());
        // Once the player has left, the seat is removed within two ticks.
        player.method_5660(true);
        host.tick(2);
        assertTrue(seat.method_31481());
    }

    @Test
    void w6_shapedBlocksTakeTheirPlacementStateAndAnswerTheirNeighbours() {
        // The antenna is two high: the upper half at POS above carries the upper half value and
        // the facing that placement chose.
        assertEquals(class_1269.field_21466, place(level, new class_1799(SwbbBlocks.ANTENNA_1.get()), POS));
        class_2680 antenna = level.method_8320(POS.method_10084());
        assertEquals(class_2756.field_12609, antenna.method_11654(AntennaBlock.field_10929));
        assertEquals(class_2350.field_11035, antenna.method_11654(AntennaBlock.FACING));
        // Removing the lower half takes the upper one with it.
        level.method_8650(POS, false);
        assertTrue(level.method_8320(POS.method_10084()).method_26215());
        // Either half goes with the other.
        place(level, new class_1799(SwbbBlocks.ANTENNA_1.get()), POS);
        level.method_8650(POS.method_10084(), false);
        assertTrue(level.method_8320(POS).method_26215());

        // A wall prop goes on the side of a block, facing away from it, and falls with its wall.
        class_2338 wall = POS.method_10069(2, 0, 0);
        level.method_8501(wall, class_2246.field_10566.method_9564());
        // Clicking the top of the dirt is refused, since a wall prop only goes on a side.
        assertEquals(class_1269.field_5814, place(level, new class_1799(SwbbBlocks.VENT.get()), wall.method_10084()));
        // Against the dirt two east, the face leads back to the block one east of the origin, hit
        // at the face's centre.
        assertEquals(class_1269.field_21466, placeAgainst(new class_1799(SwbbBlocks.VENT.get()), wall,
                class_2350.field_11039, 0.5));
        // The prop's facing is the clicked face, so it points away from the wall.
        assertEquals(class_2350.field_11039, level.method_8320(POS.method_10069(1, 0, 0)).method_11654(DecorativeFacingBlock.field_11177));
        // Without its wall, the prop is removed too.
        level.method_8650(wall, false);
        assertTrue(level.method_8320(POS.method_10069(1, 0, 0)).method_26215());

        // Pipes join the pipes beside them, both ways, and let go when one goes.
        class_2338 second = POS.method_10069(0, 0, -1);
        // The second pipe is placed one block north in z, so each pipe gains the side that faces
        // the other.
        place(level, new class_1799(SwbbBlocks.DURASTEEL_PIPE.get()), POS);
        place(level, new class_1799(SwbbBlocks.DURASTEEL_PIPE.get()), second);
        assertTrue(level.method_8320(second).method_11654(SixWayConnectionBlock.SOUTH));
        assertTrue(level.method_8320(POS).method_11654(SixWayConnectionBlock.NORTH));
        // Removing the second pipe clears the first pipe's connection through its neighbour
        // update.
        level.method_8650(second, false);
        assertFalse(level.method_8320(POS).method_11654(SixWayConnectionBlock.NORTH));
        // Six-way plating joins only at placement.
        class_2338 plate = POS.method_10069(-2, 0, 0);
        // The upper plate joins downward at its own placement; the lower plate was placed first
        // and never gains UP.
        place(level, new class_1799(SwbbBlocks.RUSTED_CONNECTED_PLATING.get()), plate);
        place(level, new class_1799(SwbbBlocks.RUSTED_CONNECTED_PLATING.get()), plate.method_10084());
        assertTrue(level.method_8320(plate.method_10084()).method_11654(SixWayConnectionBlock.DOWN));
        assertFalse(level.method_8320(plate).method_11654(SixWayConnectionBlock.UP));

        // A rotatable slab lies along the clicked face's axis, on the clicked half, and turns with
        // a rotated structure.
        class_2338 slabPos = POS.method_10069(0, 0, 2);
        class_2248 slab = SwbbBlocks.NEVARRO_GRAY_STONE_POLISHED_ROTATABLE_SLAB.get();
        class_2338 west = slabPos.method_10093(class_2350.field_11039);
        level.method_8501(west, class_2246.field_10566.method_9564());
        // Calls the slab's placement directly, clicking the face of the dirt beside it that faces
        // slabPos, 0.3 into the block along that axis and at mid-height.
        class_2680 placed = slab.method_9605(new class_1750(new class_1838(level, player, class_1268.field_5808,
                class_1799.field_8037, new class_3965(new class_243(slabPos.method_10263() + 0.3, 64.5,
                slabPos.method_10260() + 0.5), class_2350.field_11034, west, false))));
        assertEquals(class_2350.class_2351.field_11048, placed.method_11654(RotatableSlabBlock.AXIS));
        // 0.3 is below 0.5, so the hit falls in the half nearer the clicked block, and that is the
        // half the slab takes.
        assertEquals(class_2771.field_12681, placed.method_11654(RotatableSlabBlock.field_11501));
        // Rotated a quarter turn, the slab's axis switches to the other horizontal axis.
        assertEquals(class_2350.class_2351.field_11051,
                placed.method_26186(class_2470.field_11463).method_11654(RotatableSlabBlock.AXIS));
        // Turned clockwise, a slab on the south half lies on the west half.
        class_2680 south = placed.method_11657(RotatableSlabBlock.AXIS, class_2350.class_2351.field_11051)
                .method_11657(RotatableSlabBlock.field_11501, class_2771.field_12679).method_26186(class_2470.field_11463);
        assertEquals(class_2350.class_2351.field_11048, south.method_11654(RotatableSlabBlock.AXIS));
        assertEquals(class_2771.field_12681, south.method_11654(RotatableSlabBlock.field_11501));
    }

    @Test
    void w10_aChainHoldsUpToThreeFoodsHandsThemBackAndSpillsThem() {
        // Setting the plain vanilla block is enough for a block entity of the mod's chain type to
        // appear there.
        level.method_8501(POS, class_2246.field_23985.method_9564());
        ChainFoodBlockEntity chain = assertInstanceOf(ChainFoodBlockEntity.class, level.method_8321(POS));
        class_1792 plum = class_7923.field_41178.method_10223(SwbbIds.id("desert_plum"));
        // Five plums: three go onto the chain and two stay in hand.
        player.method_6122(class_1268.field_5808, new class_1799(plum, 5));
        for (int i = 0; i < 3; i++) {
            assertEquals(class_1269.field_21466, use(level, POS));
        }
        // A fourth use is refused once the chain holds three.
        assertEquals(class_1269.field_5814, use(level, POS));
        assertEquals(3, chain.itemCount());
        assertEquals(2, player.method_5998(class_1268.field_5808).method_7947());

        // Something that is no food takes the last one back; so does an empty hand.
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8469));
        // The bottle is no food, so this use takes one plum back; the empty hand then takes
        // another.
        use(level, POS);
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        use(level, POS);
        assertEquals(1, chain.itemCount());
        // Three held, two taken back: one stays on the chain and both taken plums are in the
        // inventory, since the bottle replaced the two in hand.
        assertEquals(2, count(plum));

        // Removing the chain spills the food it still holds as item entities.
        level.method_8650(POS, false);
        assertEquals(plum, level.method_18467(class_1542.class, new class_238(-1, 63, -1, 2, 66, 2)).getFirst()
                .stack().method_7909());
    }

    @Test
    void w14_aPlacedGeodeGetsOneToThreeKyberCrystalsFacingIntoIt() {
        class_5542 cluster = new class_5542(class_4970.class_2251.method_9637());
        class_5589 config = new class_5589(class_2246.field_10566.method_9564(), cluster.method_9564(), 0, 8);
        class_2338 origin = new class_2338(20, 80, 20);
        // The fixed seed 7 makes the geode's layout, and so the crystal count, the same on every
        // run.
        assertTrue(new class_5588().place(new class_5821<>(level, null, class_5819.method_43049(7L), origin, config)));
        int crystals = 0;
        // The level's placedPositions lists every block position the geode wrote, so only those
        // need checking.
        for (class_2338 pos : level.placedPositions()) {
            class_2680 state = level.method_8320(pos);
            if (state.method_26204() instanceof AttachableCrystalBlock) {
                crystals++;
                class_2350 facing = state.method_11654(AttachableCrystalBlock.FACING);
                // The dot product of the facing's step with the offset from the crystal to origin
                // + 4 on each axis; for a crystal at (22, 84, 24) facing step (1, 0, 0), (24 - 22)
                // * 1 = 2, which is positive, so it faces inward.
                int toCenter = (origin.method_10263() + 4 - pos.method_10263()) * facing.method_10148()
                        + (origin.method_10264() + 4 - pos.method_10264()) * facing.method_10164()
                        + (origin.method_10260() + 4 - pos.method_10260()) * facing.method_10165();
                assertTrue(toCenter > 0, () -> "crystal at " + pos + " faces " + facing);
            }
        }
        // Copied into a local that is never reassigned so the failure message lambda can capture
        // it.
        int found = crystals;
        assertTrue(found >= 1 && found <= 3, () -> "crystals: " + found);

        // A geode that is not placed gets none.
        int before = level.placedPositions().size();
        // With a last config argument of 3 and another origin, place returns false and no position
        // is added, so no crystals can appear.
        assertFalse(new class_5588().place(new class_5821<>(level, null, class_5819.method_43049(7L),
                new class_2338(60, 80, 60), new class_5589(class_2246.field_10566.method_9564(), cluster.method_9564(), 0, 3))));
        assertEquals(before, level.placedPositions().size());
    }

    @Test
    void w23_tatooineWaterGivesItsEffectForFiveSecondsAndLeavesAnEmptyBottle() {
        class_1799 water = SwbbItems.TATOOINE_WATER_BOTTLE.get().method_7854();
        // Finishing the drink returns the stack left behind: the empty bottle.
        class_1799 left = water.method_7909().method_7861(water, level, player);
        assertTrue(left.method_31574(class_1802.field_8469));
        assertTrue(player.method_6059(class_1294.field_5922));
        // Present after 99 ticks and gone on the 100th: 100 ticks, five seconds at 20 ticks a
        // second.
        host.tick(99);
        assertTrue(player.method_6059(class_1294.field_5922));
        host.tick(1);
        assertFalse(player.method_6059(class_1294.field_5922));
    }

    /** A dirt floor at y 63 from -4 to 4. */
    private static void floor(class_3218 target) {
        // Both bounds are inclusive: 9 by 9, 81 dirt blocks.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                target.method_8501(new class_2338(x, 63, z), class_2246.field_10566.method_9564());
            }
        }
    }

    private int count(class_1792 item) {
        int total = 0;
        // Sums over every inventory slot, so an item split across several stacks is counted in
        // full.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /** Places the stack's block at the position as the player does, clicking the top of the block below. */
    private class_1269 place(class_1937 target, class_1799 stack, class_2338 pos) {
        // The hit point is the centre of the block below raised by 0.5, the middle of its top
        // face.
        class_2338 below = pos.method_10074();
        return stack.method_7909().method_7884(new class_1838(target, player, class_1268.field_5808, stack,
                new class_3965(class_243.method_24953(below).method_1031(0.0, 0.5, 0.0), class_2350.field_11036, below, false)));
    }

    /** Places the stack's block against the face of the block, hit at the fraction along the face's axis. */
    private class_1269 placeAgainst(class_1799 stack, class_2338 against, class_2350 face, double fraction) {
        // The block that receives the prop is the neighbour of against in the face's direction; in
        // w6 the dirt two east gives the block one east of the origin.
        class_2338 target = against.method_10093(face);
        // Only the coordinate along the face's axis uses fraction; the other two sit at the
        // block's middle, 0.5.
        class_243 hit = new class_243(
                target.method_10263() + (face.method_10166() == class_2350.class_2351.field_11048 ? fraction : 0.5),
                target.method_10264() + (face.method_10166() == class_2350.class_2351.field_11052 ? fraction : 0.5),
                target.method_10260() + (face.method_10166() == class_2350.class_2351.field_11051 ? fraction : 0.5));
        return stack.method_7909().method_7884(new class_1838(level, player, class_1268.field_5808, stack,
                new class_3965(hit, face, against, false)));
    }

    private static class_2248 flora(String id) {
        // Block lookup by the mod's id, used for both blocks and stacks in w9.
        return class_7923.field_41175.method_10223(SwbbIds.id(id));
    }

    /** The player's right-click on the block. */
    private class_1269 use(class_1937 target, class_2338 pos) {
        // The hit is at the block's centre, and the clicked face never changes with where the
        // player stands.
        return target.method_8320(pos).use(target, player, class_1268.field_5808,
                new class_3965(class_243.method_24953(pos), class_2350.field_11035, pos, false));
    }

    /** The player breaks the block; returns the stacks lying around it. */
    private List<class_1799> breakBlock(class_1937 target, class_2338 pos) {
        // State and block entity are read before removal, since the drop call below needs both and
        // removing the block clears them.
        class_2680 state = target.method_8320(pos);
        class_2586 blockEntity = target.method_8321(pos);
        target.method_8650(pos, false);
        // Drops are dropped as if the player broke the block with an empty stack as the tool.
        state.method_26204().method_9556(target, player, pos, state, blockEntity, class_1799.field_8037);
        // The box reaches one block past the position on each side, so stacks from earlier breaks
        // nearby are included too, as w4 relies on.
        return target.method_18467(class_1542.class, new class_238(pos.method_10263() - 1, pos.method_10264() - 1,
                pos.method_10260() - 1, pos.method_10263() + 2, pos.method_10264() + 2, pos.method_10260() + 2))
                .stream().map(class_1542::stack).toList();
    }
}
