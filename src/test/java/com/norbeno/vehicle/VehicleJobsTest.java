package com.norbeno.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.entity.vehicle.TieFighterEntity;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.menu.ShipInventoryMenu;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.StarfighterStatePayload;
import com.norbeno.network.VehicleControlPayload;
import com.norbeno.util.SwbbIds;
import com.norbeno.vehicle.mesh.MeshVehicle;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2482;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_8710;
import net.minecraft.class_8779;
import net.minecraft.class_9139;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * Jobs V1-V9: vehicles, driven through the vehicle items, entity interaction, the control and fire
 * payload receivers, the server tick, the ship inventory menu and the wrench.
 */
class VehicleJobsTest {
    private static final int FORWARD = SwbbStarfighterEntity.THROTTLE_UP;

    @TempDir
    Path world;

    private Host host;
    private class_3218 level;
    private class_3222 player;
    private int sequence;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    /** A dirt floor at y 63 from -24 to 24; the player stands on it at the origin, facing +z. */
    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        level = host.server.method_30002();
        player = host.player;
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                level.method_8501(new class_2338(x, 63, z), class_2246.field_10566.method_9564());
            }
        }
        player.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    @Test
    void v1_aVehicleItemDeploysItsVehicleOnTheClickedBlockAndIsUsedUp() {
        class_1799 stack = new class_1799(SwbbItems.TIE_FIGHTER.get());
        VehicleSpawnerItem<?> item = (VehicleSpawnerItem<?>) stack.method_7909();
        item.setHealth(stack, 60.0F);
        player.method_36456(90.0F);
        assertEquals(class_1269.field_21466, useOn(stack, new class_2338(0, 63, 8)));
        TieFighterEntity tie = only(TieFighterEntity.class);
        // In front of the top face, raised by the item's spawn height of 1.5.
        assertEquals(new class_243(0.5, 65.5, 8.5), tie.method_19538());
        assertEquals(90.0F, tie.method_36454());
        assertEquals(60.0F, tie.getHullHealth());
        assertEquals(0, stack.method_7947());

        // A second one on the same block rises until its hull clears the first: five blocks up.
        class_1799 second = new class_1799(SwbbItems.TIE_FIGHTER.get());
        assertEquals(class_1269.field_21466, useOn(second, new class_2338(0, 63, 8)));
        List<TieFighterEntity> ties = all(TieFighterEntity.class);
        assertEquals(2, ties.size());
        assertEquals(70.5, ties.get(1).method_23318(), 1.0E-9);
        assertEquals(100.0F, ties.get(1).getHullHealth());

        // A creative placer keeps the item.
        player.method_31549().field_7477 = true;
        class_1799 creative = new class_1799(SwbbItems.SPEEDER_BIKE.get());
        assertEquals(class_1269.field_21466, useOn(creative, new class_2338(8, 63, 0)));
        assertEquals(1, creative.method_7947());
        assertEquals(1, all(SpeederBikeEntity.class).size());
    }

    @Test
    void v1_aBrokenOrBoxedInVehicleIsNotDeployed() {
        class_1799 broken = new class_1799(SwbbItems.TIE_FIGHTER.get());
        ((VehicleSpawnerItem<?>) broken.method_7909()).setHealth(broken, 0.0F);
        assertEquals(class_1269.field_5814, useOn(broken, new class_2338(0, 63, 8)));
        assertEquals(1, broken.method_7947());
        assertEquals(message("message.swbb.vehicle_broken"), lastMessage());

        // Dirt from y 65 to 80 over the spot: no lift of up to six blocks clears it.
        for (int x = -4; x <= 4; x++) {
            for (int y = 65; y <= 80; y++) {
                for (int z = 4; z <= 12; z++) {
                    level.method_8501(new class_2338(x, y, z), class_2246.field_10566.method_9564());
                }
            }
        }
        class_1799 boxedIn = new class_1799(SwbbItems.TIE_FIGHTER.get());
        assertEquals(class_1269.field_5814, useOn(boxedIn, new class_2338(0, 63, 8)));
        assertEquals(1, boxedIn.method_7947());
        assertTrue(all(TieFighterEntity.class).isEmpty());
    }

    @Test
    void v2_anEmptyHandBoardsTheShipAndDismountingTriesTheExitsInOrder() {
        TieFighterEntity tie = deployTie(0, 8);
        face(tie);
        assertEquals(class_1269.field_21466, tie.method_5688(player, class_1268.field_5808));
        assertSame(tie, player.method_5854());
        assertSame(player, tie.getControllingPassenger());
        // The TIE seats its pilot at its own position and hides it.
        assertEquals(tie.method_19538(), player.method_19538());
        assertTrue(player.method_5767());
        // A first boarding earns the starfarer/first_flight advancement.
        class_8779 firstFlight = host.server.method_3851().method_12896(SwbbIds.id("starfarer/first_flight"));
        assertTrue(player.method_14236().method_12882(firstFlight).method_740());

        // Sneaking gets off: first to the right of the hull, 1 block past its half width of 2.5
        // (and 0.1 above its bottom, from where the player then falls for the rest of the tick).
        dismount();
        assertNull(player.method_5854());
        assertFalse(player.method_5767());
        assertExit(4.0, 8.5);

        // With the right side walled off the left side is next, then the top.
        level.method_8501(new class_2338(4, 64, 8), class_2246.field_10566.method_9564());
        board(tie);
        dismount();
        assertExit(-3.0, 8.5);
        level.method_8501(new class_2338(-3, 64, 8), class_2246.field_10566.method_9564());
        board(tie);
        dismount();
        // 1 block above the top offset of 2.75.
        assertEquals(0.5, player.method_23317(), 1.0E-4);
        assertEquals(8.5, player.method_23321(), 1.0E-4);
        assertEquals(65.5 + 3.75, player.method_23318(), 0.1);
    }

    @Test
    void v3_thePilotsControlBitsFlyTheShipAndBurnFuelByDistance() {
        TieFighterEntity tie = deployTie(0, -16);
        board(tie);
        class_243 start = tie.method_19538();
        // Throttle rises 0.04 a tick: full after 25 ticks of forward bits.
        fly(25, FORWARD);
        assertEquals(1.0F, tie.getThrottle());
        class_243 travelled = tie.method_19538().method_1020(start);
        assertTrue(travelled.field_1350 > 5.0, travelled::toString);
        assertEquals(0.0, travelled.field_1352, 1.0E-6);
        assertEquals(0.0, travelled.field_1351, 1.0E-6);

        // Fuel burns by distance flown: 0.5 to 1.5 units per 25 blocks, by speed.
        int fuel = tie.getFuel();
        class_243 from = tie.method_19538();
        fly(40, FORWARD);
        double distance = tie.method_19538().method_1022(from);
        double used = fuel - tie.getFuel();
        assertTrue(used >= Math.floor(distance * 0.5 / 25.0) && used <= distance * 1.5 / 25.0 && used >= 1,
                () -> used + " for " + distance);

        // Boost raises speed past the top speed of 2.7; banking left rolls the hull.
        fly(10, FORWARD | SwbbStarfighterEntity.BOOST | SwbbStarfighterEntity.BANK_LEFT);
        assertTrue(tie.method_18798().method_1033() > 2.7, tie.method_18798()::toString);
        assertTrue(tie.getRoll() > 20.0F);
        // The brake bleeds 45% a tick and snaps to a stop.
        fly(16, SwbbStarfighterEntity.STREAMING_BRAKE);
        assertEquals(class_243.field_1353, tie.method_18798());
    }

    @Test
    void v3_staleControlsTimeOutAndControlsFromOffBoardAreIgnored() {
        TieFighterEntity tie = deployTie(0, -16);
        // Not riding: the receiver drops the controls.
        control(FORWARD);
        host.tick(5);
        assertEquals(0.0F, tie.getThrottle());
        board(tie);
        fly(10, FORWARD);
        float throttle = tie.getThrottle();
        assertTrue(throttle > 0.0F);
        // Within 20 ticks of the last packet the held bits keep working; after that the ship
        // brakes to a stop.
        host.tick(20);
        assertTrue(tie.getThrottle() > throttle);
        host.tick(20);
        assertEquals(class_243.field_1353, tie.method_18798());
    }

    @Test
    void v4_theFlightStateGoesToThePilotAndTrackersEveryTickAndTheBufferDropsStaleTicks() {
        class_3222 watcher = new class_3222(host.server, level, new GameProfile(UUID.randomUUID(), "Watcher"));
        host.server.method_3760().addPlayer(watcher);
        TieFighterEntity tie = deployTie(0, -16);
        board(tie);
        fly(3, FORWARD);
        List<StarfighterStatePayload> states = sent(StarfighterStatePayload.class);
        assertEquals(3, states.size());
        assertEquals(states, sent(watcher, StarfighterStatePayload.class));
        // The last state, through the wire, is the ship as the server left it this tick.
        StarfighterStatePayload last = roundTrip(StarfighterStatePayload.STREAM_CODEC, states.getLast());
        assertEquals(tie.method_5628(), last.entityId());
        assertEquals(level.method_8510(), last.serverTick());
        assertEquals(sequence, last.inputSequence());
        assertEquals(tie.method_19538(), new class_243(last.x(), last.y(), last.z()));
        assertEquals(tie.method_18798(), new class_243(last.velocityX(), last.velocityY(), last.velocityZ()));
        assertEquals(tie.getThrottle(), last.throttle());

        // A client's buffer takes only newer ticks.
        FlightSnapshotBuffer buffer = new FlightSnapshotBuffer();
        assertTrue(buffer.offer(states.get(0)));
        assertTrue(buffer.offer(last));
        assertFalse(buffer.offer(states.get(1)));
        assertFalse(buffer.offer(states.get(2)));

        // An empty ship at rest sends nothing.
        dismount();
        host.tick(40);
        ServerPlayNetworking.sent().clear();
        host.tick(1);
        assertTrue(sent(watcher, StarfighterStatePayload.class).isEmpty());
    }

    @Test
    void v5_thePilotsTriggerFiresTheCannonsFromAlternatingMuzzlesAndHeatsThem() {
        TieFighterEntity tie = deployTie(0, 8);
        // Not aboard, the trigger goes to the (empty) hand and fires nothing.
        fire();
        assertTrue(all(BlasterBoltEntity.class).isEmpty());
        board(tie);
        // (Between shots the pilot's controls hold the nose level.)
        BlasterData data = tie.blasterData();
        class_243 ship = tie.method_19538();
        // The TIE's muzzles sit either side of its nose, 1.55 up and 0.75 forward.
        fire();
        assertPosition(ship.method_1031(0.44580625, 1.5492156, 0.75), only(BlasterBoltEntity.class).method_19538());
        assertEquals(data.heat().perShot(), tie.blasterState().heat());
        // Within the fire delay the trigger does nothing; after it the other muzzle fires.
        fire();
        assertEquals(1, all(BlasterBoltEntity.class).size());
        fly(data.fireDelay(), 0);
        fire();
        assertPosition(ship.method_1031(-0.42919375, 1.5492156, 0.75), all(BlasterBoltEntity.class).getLast().method_19538());
        assertTrue(tie.blasterState().heat() > data.heat().perShot());

        // Firing on reaches the heat capacity and overheats; an overheated cannon does not fire.
        for (int shot = 0; shot < 100 && !tie.blasterState().overheated(); shot++) {
            fly(data.fireDelay(), 0);
            fire();
        }
        assertTrue(tie.blasterState().overheated());
        int newest = all(BlasterBoltEntity.class).getLast().method_5628();
        fly(data.fireDelay(), 0);
        fire();
        assertTrue(all(BlasterBoltEntity.class).stream().allMatch(bolt -> bolt.method_5628() <= newest));
    }

    @Test
    void v6_aFuelCellInTheFuelSlotFillsTheTankAndCargoRefusesCrates() {
        TieFighterEntity tie = deployTie(0, 8, 495);
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        CoaxiumFuelCellItem.setFuel(cell, 100);
        player.method_31548().method_5447(0, cell);
        player.method_31548().method_5447(1, new class_1799(SwbbItems.DURASTEEL_INGOT.get(), 4));
        player.method_31548().method_5447(2, new class_1799(SwbbItems.CRATE.get()));
        // Sneaking with no wrench opens the ship's inventory.
        face(tie);
        player.method_5660(true);
        tie.method_5688(player, class_1268.field_5808);
        ShipInventoryMenu menu = assertInstanceOf(ShipInventoryMenu.class, player.field_7512);

        // Hotbar slots 0, 1 and 2 are menu slots 49, 50 and 51. The cell goes to the fuel slot.
        menu.method_7601(player, 49);
        assertTrue(player.method_31548().method_5438(0).method_7960());
        class_1799 fuelSlot = shipSlot(menu, ShipInventoryMenu.FUEL_SLOT);
        assertEquals(100, CoaxiumFuelCellItem.fuel(fuelSlot));
        // One unit a tick moves into the tank, which stops at 500.
        host.tick(3);
        assertEquals(498, tie.getFuel());
        assertEquals(498, menu.fuel());
        host.tick(10);
        assertEquals(500, tie.getFuel());
        assertEquals(95, CoaxiumFuelCellItem.fuel(fuelSlot));

        // Ingots go to the first cargo slot; a crate is refused and moves to the main inventory.
        menu.method_7601(player, 50);
        menu.method_7601(player, 51);
        assertEquals(4, shipSlot(menu, ShipInventoryMenu.CARGO_START).method_7947());
        assertTrue(shipSlot(menu, ShipInventoryMenu.CARGO_START + 1).method_7960());
        assertTrue(player.method_31548().method_5438(9).method_31574(SwbbItems.CRATE.get()));
        // The cargo travels with the ship when it is picked up.
        assertTrue(tie.createPickupStack().method_57826(class_9334.field_49622));
    }

    @Test
    void v7_aSpeederBikeRidesForAPlayerAndHoversOverGroundAndWater() {
        SpeederBikeEntity bike = deploy(SwbbItems.SPEEDER_BIKE.get(), SpeederBikeEntity.class, 0, -16, 0);
        board(bike);
        // Throttle rises 0.05 a tick: full after 20 ticks, and the bike runs ahead a quarter
        // block above the dirt.
        fly(20, SpeederBikeEntity.THROTTLE_UP);
        assertEquals(1.0F, bike.getThrottle());
        assertTrue(bike.method_23321() > -10.0, () -> "z " + bike.method_23321());
        assertEquals(0.5, bike.method_23317(), 1.0E-6);
        assertEquals(64.25, bike.method_23318(), 0.01);

        // Over a pool of waterlogged slabs a block lower, it hovers over the water, not the slabs.
        class_2680 water = SwbbBlocks.NEVARRO_GRAY_STONE_POLISHED_ROTATABLE_SLAB.get().method_9564()
                .method_11657(class_2482.field_11502, true);
        for (int x = -3; x <= 3; x++) {
            for (int z = 10; z <= 16; z++) {
                level.method_8501(new class_2338(x, 63, z), class_2246.field_10124.method_9564());
                level.method_8501(new class_2338(x, 62, z), water);
            }
        }
        dismount();
        bike.method_5808(0.5, 64.25, 13.5, 0.0F, 0.0F);
        host.tick(40);
        assertEquals(13.5, bike.method_23321(), 0.5);
        assertEquals(63.25, bike.method_23318(), 0.01);
    }

    @Test
    void v7_aTrooperRiderDrivesTheBikeTowardItsTarget() {
        SpeederBikeEntity bike = deploy(SwbbItems.SPEEDER_BIKE.get(), SpeederBikeEntity.class, 0, -16, 0);
        TrooperEntity trooper = SwbbEntities.STORMTROOPER.get().method_5883(level);
        trooper.method_5808(0.5, 64.0, -18.0, 0.0F, 0.0F);
        level.method_8649(trooper);
        assertTrue(trooper.method_5804(bike));
        assertSame(trooper, bike.method_5642());
        // Its target 40 blocks ahead, out of shooting range: the bike drives along the trooper's path.
        player.method_5808(0.5, 64.0, 24.5, 0.0F, 0.0F);
        trooper.method_5980(player);
        host.tick(10);
        assertNotNull(trooper.method_5942().method_6345());
        assertTrue(bike.getThrottle() > 0.0F, () -> "throttle " + bike.getThrottle());
        // Its target 32 blocks ahead: once the trooper holds position to shoot, the bike steers
        // for the target, throttles up and runs a quarter block above the dirt.
        player.method_5808(0.5, 64.0, 16.5, 0.0F, 0.0F);
        host.tick(30);
        assertEquals(1.0F, bike.getThrottle());
        assertTrue(bike.method_23321() > -10.0, () -> "z " + bike.method_23321());
        assertEquals(0.5, bike.method_23317(), 1.0E-4);
        assertEquals(64.25, bike.method_23318(), 0.01);
    }

    @Test
    void v8_aWrenchRepairsTheHullAndPicksUpAnEmptyShip() {
        TieFighterEntity tie = deployTie(0, 8);
        tie.setHullHealth(50.0F);
        player.method_6122(class_1268.field_5808, new class_1799(SwbbItems.WRENCH.get()));
        face(tie);
        // Without durasteel nothing is repaired.
        assertEquals(class_1269.field_21466, tie.method_5688(player, class_1268.field_5808));
        assertEquals(50.0F, tie.getHullHealth());
        // One durasteel ingot restores 25.
        player.method_31548().method_5447(1, new class_1799(SwbbItems.DURASTEEL_INGOT.get(), 2));
        assertEquals(class_1269.field_21466, tie.method_5688(player, class_1268.field_5808));
        assertEquals(75.0F, tie.getHullHealth());
        assertEquals(1, player.method_31548().method_5438(1).method_7947());

        // Sneaking with the wrench packs the empty ship into its item, hull and fuel kept.
        player.method_5660(true);
        assertEquals(class_1269.field_21466, tie.method_5688(player, class_1268.field_5808));
        assertTrue(tie.method_31481());
        class_1799 picked = find(SwbbItems.TIE_FIGHTER.get());
        assertEquals(75.0F, ((VehicleSpawnerItem<?>) picked.method_7909()).health(picked));
        assertEquals(500, ((VehicleSpawnerItem<?>) picked.method_7909()).fuel(picked));
    }

    @Test
    void v8_anOccupiedShipIsNotPickedUpAndAWreckedOneDropsItsItem() {
        TieFighterEntity tie = deployTie(0, 8);
        class_3222 pilot = new class_3222(host.server, level, new GameProfile(UUID.randomUUID(), "Pilot"));
        host.server.method_3760().addPlayer(pilot);
        assertTrue(pilot.method_5804(tie));
        player.method_6122(class_1268.field_5808, new class_1799(SwbbItems.WRENCH.get()));
        face(tie);
        player.method_5660(true);
        tie.method_5688(player, class_1268.field_5808);
        assertFalse(tie.method_31481());
        assertEquals(message("message.swbb.vehicle_occupied"), lastMessage());
        player.method_5660(false);

        // Hits wear the hull down; at zero the ship breaks and drops itself, broken.
        TrooperEntity trooper = SwbbEntities.STORMTROOPER.get().method_5883(level);
        assertTrue(tie.method_5643(level.method_48963().method_48812(trooper), 30.0F));
        assertEquals(70.0F, tie.getHullHealth());
        tie.method_5643(level.method_48963().method_48812(trooper), 80.0F);
        assertTrue(tie.method_31481());
        assertNull(pilot.method_5854());
        class_1799 wreck = only(class_1542.class).stack();
        assertTrue(wreck.method_31574(SwbbItems.TIE_FIGHTER.get()));
        assertEquals(0.0F, ((VehicleSpawnerItem<?>) wreck.method_7909()).health(wreck));

        // A creative player's hit removes a ship at once, dropping nothing.
        SpeederBikeEntity bike = deploy(SwbbItems.SPEEDER_BIKE.get(), SpeederBikeEntity.class, 8, 0, 0);
        player.method_31549().field_7477 = true;
        bike.method_5643(level.method_48963().method_48812(player), 1.0F);
        assertTrue(bike.method_31481());
        assertEquals(1, all(class_1542.class).size());
    }

    @Test
    void v9_aMovingHullHurtsWhatItHitsAboveTheSpeedLimitAndStopsAtAWall() {
        // An empty TIE drifting at 1 block a tick keeps 94% of it: its sail sweeps 0.94 into a
        // droid standing just ahead, hurting it by 4 per block a tick above 0.4 and pushing it on.
        TieFighterEntity tie = spawnTie(0.5, 0.5);
        B1DroidEntity droid = spawnAhead(tie);
        float health = droid.method_6032();
        tie.method_18799(new class_243(0.0, 0.0, 1.0));
        host.tick(1);
        assertEquals(health - (0.94F - 0.4F) * 4.0F, droid.method_6032(), 1.0E-4);
        assertTrue(droid.method_18798().field_1350 > 0.0);

        // At 0.4 a tick (0.376 after drag) it only pushes.
        TieFighterEntity slow = spawnTie(12.5, 0.5);
        B1DroidEntity other = spawnAhead(slow);
        slow.method_18799(new class_243(0.0, 0.0, 0.4));
        host.tick(1);
        assertEquals(health, other.method_6032());
        assertTrue(other.method_18798().field_1350 > 0.0);

        // A dirt wall less than a block ahead stops the hull flush against it, and the ship keeps
        // a quarter of its speed.
        TieFighterEntity walled = spawnTie(0.5, -16.5);
        int wall = (int) Math.floor(walled.swbb$currentBounds().field_1324) + 1;
        for (int x = -4; x <= 5; x++) {
            for (int y = 64; y <= 70; y++) {
                level.method_8501(new class_2338(x, y, wall), class_2246.field_10566.method_9564());
            }
        }
        walled.method_18799(new class_243(0.0, 0.0, 2.0));
        host.tick(1);
        assertEquals(wall, walled.swbb$currentBounds().field_1324, 1.0E-4);
        assertEquals(2.0 * 0.94 * 0.25, walled.method_18798().field_1350, 1.0E-6);
    }

    // ---- driving the host ----

    /** A TIE facing +z with its sails just clear of the floor. */
    private TieFighterEntity spawnTie(double x, double z) {
        TieFighterEntity tie = SwbbEntities.TIE_FIGHTER.get().method_5883(level);
        tie.method_5808(x, 64.1, z, 0.0F, 0.0F);
        level.method_8649(tie);
        return tie;
    }

    /** A droid on the floor in line with the ship's right sail, its centre 0.5 past the hull's front. */
    private B1DroidEntity spawnAhead(TieFighterEntity tie) {
        B1DroidEntity droid = SwbbEntities.B1_DROID.get().method_5883(level);
        droid.method_5808(tie.method_23317() + 2.5, 64.0, tie.swbb$currentBounds().field_1324 + 0.5, 0.0F, 0.0F);
        level.method_8649(droid);
        return droid;
    }

    /** Stands the player 3.5 blocks in front of the vehicle, looking at the middle of its hull. */
    private void face(class_1297 vehicle) {
        player.method_5808(vehicle.method_23317(), 64.0, vehicle.method_23321() - 3.5, 0.0F, 0.0F);
        if (vehicle instanceof MeshVehicle mesh) {
            lookAt(mesh.swbb$currentBounds().method_1005());
        }
    }

    private class_1269 useOn(class_1799 stack, class_2338 block) {
        player.method_6122(class_1268.field_5808, stack);
        class_3965 hit = new class_3965(class_243.method_24953(block).method_1031(0.0, 0.5, 0.0), class_2350.field_11036, block, false);
        return stack.method_7909().method_7884(new class_1838(level, player, class_1268.field_5808, stack, hit));
    }

    private TieFighterEntity deployTie(int x, int z) {
        return deployTie(x, z, 500);
    }

    private TieFighterEntity deployTie(int x, int z, int fuel) {
        return deploy(SwbbItems.TIE_FIGHTER.get(), TieFighterEntity.class, x, z, fuel);
    }

    private <T extends class_1297> T deploy(class_1792 item, Class<T> kind, int x, int z, int fuel) {
        class_1799 stack = new class_1799(item);
        ((VehicleSpawnerItem<?>) item).setFuel(stack, fuel);
        float yaw = player.method_36454();
        player.method_36456(0.0F);
        useOn(stack, new class_2338(x, 63, z));
        player.method_36456(yaw);
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        return all(kind).getLast();
    }

    /** Stands the player next to the vehicle, facing its hull, and boards with an empty hand. */
    private void board(class_1297 vehicle) {
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        face(vehicle);
        assertEquals(class_1269.field_21466, vehicle.method_5688(player, class_1268.field_5808));
        assertSame(vehicle, player.method_5854());
    }

    private void dismount() {
        player.method_5660(true);
        host.tick(1);
        player.method_5660(false);
    }

    private void lookAt(class_243 target) {
        class_243 delta = target.method_1020(player.method_33571());
        double horizontal = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
        player.method_36456((float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350)));
        player.method_36457((float) -Math.toDegrees(Math.atan2(delta.field_1351, horizontal)));
    }

    /** Sends the control bits, straight ahead, before each of the ticks. */
    private void fly(int ticks, int bits) {
        for (int i = 0; i < ticks; i++) {
            control(bits);
            host.tick(1);
        }
    }

    /** The control bits with the pilot looking straight ahead along +z, numbered in sequence. */
    private void control(int bits) {
        receive(VehicleControlPayload.TYPE, VehicleControlPayload.STREAM_CODEC,
                new VehicleControlPayload(bits, 0.0F, 0.0F, ++sequence));
    }

    private void fire() {
        receive(FireBlasterPayload.TYPE, FireBlasterPayload.STREAM_CODEC, new FireBlasterPayload(true, 0.0F, 0.0F, false));
    }

    /** Hands the payload, written to a netty buffer and read back, to the receiver the mod registered. */
    private <T extends class_8710> void receive(class_8710.class_9154<T> type, class_9139<ByteBuf, T> codec, T payload) {
        ServerPlayNetworking.receiver(type).receive(roundTrip(codec, payload), new ServerPlayNetworking.Context(player));
    }

    private static <T> T roundTrip(class_9139<ByteBuf, T> codec, T payload) {
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    /** The first stack of the item in the player's inventory. */
    private class_1799 find(class_1792 item) {
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            if (player.method_31548().method_5438(slot).method_31574(item)) {
                return player.method_31548().method_5438(slot);
            }
        }
        throw new AssertionError("no " + item);
    }

    private static class_1799 shipSlot(ShipInventoryMenu menu, int slot) {
        return menu.field_7761.get(slot).method_7677();
    }

    private <T extends class_1297> List<T> all(Class<T> kind) {
        return level.entities().stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    private <T extends class_1297> T only(Class<T> kind) {
        List<T> found = all(kind);
        assertEquals(1, found.size());
        return found.getFirst();
    }

    private <T extends class_8710> List<T> sent(Class<T> kind) {
        return sent(player, kind);
    }

    private static <T extends class_8710> List<T> sent(class_3222 to, Class<T> kind) {
        return ServerPlayNetworking.sent().stream().filter(sent -> sent.player() == to)
                .map(ServerPlayNetworking.Sent::payload).filter(kind::isInstance).map(kind::cast).toList();
    }

    private String lastMessage() {
        return player.messages().getLast().getString();
    }

    private static String message(String key) {
        return class_2561.method_43471(key).getString();
    }

    private static void assertPosition(class_243 expected, class_243 actual) {
        assertEquals(expected.field_1352, actual.field_1352, 1.0E-4, actual::toString);
        assertEquals(expected.field_1351, actual.field_1351, 1.0E-4, actual::toString);
        assertEquals(expected.field_1350, actual.field_1350, 1.0E-4, actual::toString);
    }

    /** The player stands where it got off: at x and z, on the floor or just above it. */
    private void assertExit(double x, double z) {
        assertEquals(x, player.method_23317(), 1.0E-4);
        assertEquals(z, player.method_23321(), 1.0E-4);
        assertTrue(player.method_23318() >= 64.0 && player.method_23318() <= 64.1, () -> "y " + player.method_23318());
    }
}
