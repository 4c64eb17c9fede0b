/*
 * Exercises mob and NPC behaviour on a running server: droid ownership, orders and packing back
 * into items, droids assembled from stacked part blocks, bantha taming, seating and charging,
 * scurrier spawn rules and hop timing, settlement residents, workers, visitors and guards, blaster
 * fire, and faction, clan and reputation targeting. Each test gets a fresh server over a temporary
 * world with a dirt floor and the player standing on it. Shared helpers use items on block tops,
 * interact with entities while holding a given stack, and list live entities of a type. Time
 * advances through host.tick, so the tick counts in the assertions bound how long each behaviour
 * may take.
 */
package com.norbeno.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.entity.mob.ZabrakEntity;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.entity.mob.ScurrierEntity;
import com.norbeno.entity.mob.C3poEntity;
import com.norbeno.entity.mob.GonkDroidEntity;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.space.SpaceDimensions;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1315;
import net.minecraft.class_1317;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3852;
import net.minecraft.class_3965;
import net.minecraft.class_4168;
import net.minecraft.class_7477;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class MobBehaviourTest {
    @TempDir
    Path world;

    private Host host;
    private class_3222 player;
    private class_3218 level;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    /** The player stands in the middle of a dirt floor. */
    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        player = host.player;
        level = host.server.method_30002();
        // The loops run from −20 to 20 inclusive, giving a 41 × 41 dirt floor at y 63. Mobs
        // spawned at y 64 stand on it and have ground to path over anywhere within 20 blocks of
        // the origin.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                level.method_8501(new class_2338(x, 63, z), class_2246.field_10566.method_9564());
            }
        }
        // The 0.5 offsets centre the player on block (0, 0), standing on the floor's top face.
        player.method_5814(0.5, 64.0, 0.5);
        // Clears payloads queued during setup so that tests reading sent see only their own
        // traffic.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    /** The player uses the stack on the top face of the block at the position. */
    private class_1269 useOn(class_1799 stack, class_2338 pos) {
        // The stack goes into the main hand as well as into the use context, so item code reading
        // either one sees the same stack.
        player.method_6122(class_1268.field_5808, stack);
        // Aims at the centre of the block's top face, one block above its base. Placing items
        // therefore puts their result at y + 1 of the given position.
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0,
                pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        return stack.method_7909().method_7884(new class_1838(level, player, class_1268.field_5808, stack, hit));
    }

    /** The player uses the hand holding the stack on the entity. */
    private class_1269 interact(class_1297 entity, class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        return entity.method_5688(player, class_1268.field_5808);
    }

    private <T extends class_1297> List<T> all(Class<T> kind) {
        // Entities whose method_31481 is true are dropped. That flag is what the packing checks
        // assert, so a packed droid disappears from these lists.
        return level.entities().stream().filter(kind::isInstance).map(kind::cast)
                .filter(entity -> !entity.method_31481()).toList();
    }

    private class_1799 find(class_1792 item) {
        return find(player, item);
    }

    private static class_1799 find(class_3222 holder, class_1792 item) {
        // Scans the slots in order and returns the first matching stack, or null when none
        // matches. Tests use the result directly as the stack to use next.
        for (int slot = 0; slot < holder.method_31548().method_5439(); slot++) {
            if (holder.method_31548().method_5438(slot).method_31574(item)) {
                return holder.method_31548().method_5438(slot);
            }
        }
        return null;
    }

    /** Runs server ticks until the condition holds, at most max of them; whether it held. */
    private boolean tickUntil(int max, BooleanSupplier condition) {
        // The condition is checked before each tick, so nothing is ticked if it already holds. For
        // max 60, at most 60 ticks run and the condition is checked up to 61 times.
        for (int tick = 0; tick < max && !condition.getAsBoolean(); tick++) {
            host.tick(1);
        }
        // The final check counts a condition met on the last allowed tick as success.
        return condition.getAsBoolean();
    }

    private String lastMessage() {
        return player.messages().getLast().getString();
    }

    @Test
    void e2AGonkFollowsOrStaysForItsOwnerIsRepairedWithIronAndPacksIntoItsEgg() {
        // Using the egg on the floor block at (2, 63, 0) places the gonk on top of it; being
        // placed by the player makes it the player's droid.
        useOn(new class_1799(SwbbItems.SPAWN_GONK_DROID.get()), new class_2338(2, 63, 0));
        GonkDroidEntity gonk = all(GonkDroidEntity.class).getFirst();
        assertTrue(gonk.isOwnedBy(player));
        assertTrue(gonk.isFollowing());
        // It walks after its owner.
        player.method_5814(14.5, 64.0, 0.5);
        host.tick(80);
        // The bound of 25.0 on method_5858 after 80 ticks shows the gonk caught up. The message
        // lambda is built only if the assertion fails.
        assertTrue(gonk.method_5858(player) < 25.0, () -> "gonk at " + gonk.method_19538());

        // An empty hand makes it stay where it is.
        interact(gonk, class_1799.field_8037);
        assertEquals(GonkDroidEntity.CommandMode.STAY, gonk.getCommandMode());
        assertEquals("The gonk droid stays here", lastMessage());
        class_243 stayed = gonk.method_19538();
        player.method_5814(-12.5, 64.0, 0.5);
        host.tick(60);
        // After 60 ticks with the player gone the other way, the gonk must still be within one
        // block of where it stopped.
        assertTrue(gonk.method_19538().method_1022(stayed) < 1.0);

        // An iron ingot repairs six health.
        gonk.method_5643(level.method_48963().method_48812(player), 10.0F);
        class_1799 iron = new class_1799(class_1802.field_8620, 2);
        interact(gonk, iron);
        // 26 is the health left after the 10 damage plus 6 restored by one ingot; the second ingot
        // stays in the stack.
        assertEquals(26.0F, gonk.method_6032());
        assertEquals(1, iron.method_7947());

        // Sneaking with the wrench packs it into an egg that brings it back as it was.
        player.method_5660(true);
        interact(gonk, new class_1799(SwbbItems.WRENCH.get()));
        assertTrue(gonk.method_31481());
        class_1799 egg = find(SwbbItems.SPAWN_GONK_DROID.get());
        player.method_5660(false);
        // The egg is placed elsewhere. The new gonk still has 26 health, the same owner and STAY
        // mode, so the egg carried all three.
        useOn(egg, new class_2338(-10, 63, 0));
        GonkDroidEntity back = all(GonkDroidEntity.class).getFirst();
        assertEquals(26.0F, back.method_6032());
        assertTrue(back.isOwnedBy(player));
        assertEquals(GonkDroidEntity.CommandMode.STAY, back.getCommandMode());
    }

    @Test
    void e3AB1FromItsEggTakesOrdersABlasterAndFuelFromItsOwnerAndPacksBack() {
        useOn(new class_1799(SwbbItems.B1_EGG.get()), new class_2338(2, 63, 0));
        B1DroidEntity droid = all(B1DroidEntity.class).getFirst();
        assertTrue(droid.isOwnedBy(player));
        assertTrue(droid.isFollowing());
        // With an empty hand the owner switches the droid from following to holding its position.
        interact(droid, class_1799.field_8037);
        assertFalse(droid.isFollowing());
        assertTrue(droid.shouldHoldPosition());
        assertEquals("The B1 droid stays here", lastMessage());

        // A blaster handed over is equipped; a fuel cell then tops its magazine up.
        class_1799 blaster = new class_1799(SwbbBlasters.E11.get());
        int capacity = BlasterDataManager.get(blaster).magazineCapacity();
        // Sets the magazine to five rounds short of full so the fuel top-up below has something to
        // fill.
        BlasterItem.setMagazine(blaster, BlasterItem.magazineOf(blaster).withAmmo(capacity - 5, capacity));
        interact(droid, blaster);
        // The handed stack is emptied, showing the blaster moved into the droid's hand rather than
        // being copied.
        assertTrue(blaster.method_7960());
        assertEquals(capacity - 5, BlasterItem.magazineOf(droid.method_6047()).ammo(capacity));
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        CoaxiumFuelCellItem.setFuel(cell, 100);
        interact(droid, cell);
        assertEquals(capacity, BlasterItem.magazineOf(droid.method_6047()).ammo(capacity));
        // Filling the five missing rounds drew 5 fuel from the cell's 100.
        assertEquals(95, CoaxiumFuelCellItem.fuel(cell));

        // Named, hurt, then packed by its sneaking owner: the blaster comes back and the egg keeps
        // its health and name.
        droid.method_5665(class_2561.method_43470("Roger"));
        droid.method_5643(level.method_48963().method_48812(player), 7.0F);
        player.method_5660(true);
        // Unlike the gonk, the B1 is packed by its sneaking owner with an empty hand.
        interact(droid, class_1799.field_8037);
        assertTrue(droid.method_31481());
        // The equipped blaster returns to the owner's inventory when the droid is packed.
        assertTrue(BlasterItem.isBlaster(find(SwbbBlasters.E11.get())));
        class_1799 egg = find(SwbbItems.B1_EGG.get());
        player.method_5660(false);
        useOn(egg, new class_2338(-3, 63, 0));
        B1DroidEntity back = all(B1DroidEntity.class).getFirst();
        // 13 is the health left after the 7 damage, carried through the egg.
        assertEquals(13.0F, back.method_6032());
        assertEquals("Roger", back.method_5797().getString());
        assertTrue(back.isOwnedBy(player));
    }

    @Test
    void e11StackedPartBlocksOfOneDroidBecomeThatDroidOwnedByItsBuilder() {
        // Each part is used on the block below its place, so the column is legs at y 64, body at y
        // 65 and head at y 66.
        useOn(new class_1799(SwbbItems.B1_LEGS.get()), new class_2338(3, 63, 3));
        useOn(new class_1799(SwbbItems.B1_BODY.get()), new class_2338(3, 64, 3));
        // Legs and body alone are not enough; the droid appears only once the head completes the
        // column.
        assertTrue(all(B1DroidEntity.class).isEmpty());
        useOn(new class_1799(SwbbItems.B1_HEAD.get()), new class_2338(3, 65, 3));
        B1DroidEntity droid = all(B1DroidEntity.class).getFirst();
        assertEquals(1, all(B1DroidEntity.class).size());
        assertTrue(droid.isOwnedBy(player));
        // The droid stands at the column's base, and the part blocks at y 64 and y 65 are emptied.
        assertEquals(new class_2338(3, 64, 3), droid.method_24515());
        assertTrue(level.method_8320(new class_2338(3, 65, 3)).method_26215());
        assertTrue(level.method_8320(new class_2338(3, 64, 3)).method_26215());

        // A column of mixed parts stays as it is; a C-3PO column becomes one owned C-3PO.
        useOn(new class_1799(SwbbItems.C3PO_LEGGINGS.get()), new class_2338(-3, 63, 3));
        useOn(new class_1799(SwbbItems.B1_BODY.get()), new class_2338(-3, 64, 3));
        useOn(new class_1799(SwbbItems.C3PO_HEAD.get()), new class_2338(-3, 65, 3));
        // A head still standing at y 66 shows that the mixed column did not turn into anything.
        assertFalse(level.method_8320(new class_2338(-3, 66, 3)).method_26215());
        useOn(new class_1799(SwbbItems.C3PO_LEGGINGS.get()), new class_2338(-6, 63, 3));
        useOn(new class_1799(SwbbItems.C3PO_BODY.get()), new class_2338(-6, 64, 3));
        useOn(new class_1799(SwbbItems.C3PO_HEAD.get()), new class_2338(-6, 65, 3));
        assertEquals(1, all(C3poEntity.class).size());
        assertTrue(all(C3poEntity.class).getFirst().isOwnedBy(player));
    }

    @Test
    void droidsTakeOrdersOnlyFromTheirOwnerButAnUnownedC3poPacksForAnyone() {
        class_3222 other = otherPlayer("Other", 0.5);
        useOn(new class_1799(SwbbItems.ASTROMECH.get()), new class_2338(2, 63, 0));
        AstromechEntity astromech = all(AstromechEntity.class).getFirst();
        useOn(new class_1799(SwbbItems.SPAWN_GONK_DROID.get()), new class_2338(-2, 63, 0));
        GonkDroidEntity gonk = all(GonkDroidEntity.class).getFirst();

        other.method_6122(class_1268.field_5808, class_1799.field_8037);
        // The other player is not the owner, so the gonk keeps FOLLOW and the refusal message goes
        // to that player.
        gonk.method_5688(other, class_1268.field_5808);
        assertEquals(GonkDroidEntity.CommandMode.FOLLOW, gonk.getCommandMode());
        assertEquals("This gonk droid is not yours", other.messages().getLast().getString());
        other.method_5660(true);
        other.method_6122(class_1268.field_5808, new class_1799(SwbbItems.WRENCH.get()));
        // Even sneaking with the wrench, a non-owner cannot pack the astromech.
        astromech.method_5688(other, class_1268.field_5808);
        assertFalse(astromech.method_31481());
        assertEquals("This astromech is not yours", other.messages().getLast().getString());

        // Spawned directly rather than from an egg, this C-3PO has no owner.
        C3poEntity c3po = NpcWorld.spawn(level, SwbbEntities.C3PO.get(), 0.5, 64.0, -2.5);
        // The other player is still sneaking with the wrench, and the unowned C-3PO packs into an
        // egg in that player's inventory.
        c3po.method_5688(other, class_1268.field_5808);
        assertTrue(c3po.method_31481());
        assertTrue(find(other, SwbbItems.SPAWN_C3PO.get()) != null);
    }

    private class_3222 otherPlayer(String name, double x) {
        class_3222 other = new class_3222(host.server, level, new GameProfile(UUID.randomUUID(), name));
        // The new player is added to the server's player list, so it exists in the level like the
        // host player.
        host.server.method_3760().addPlayer(other);
        other.method_5814(x, 64.0, 0.5);
        return other;
    }

    @Test
    void e4HayTamesABanthaThatSeatsThreeAndChargesThroughWhatIsAhead() {
        BanthaEntity bantha = NpcWorld.spawn(level, SwbbEntities.BANTHA.get(), 0.5, 64.0, 0.5);
        player.method_36456(0.0F);
        class_1799 hay = new class_1799(class_1802.field_17528, 2);
        interact(bantha, hay);
        // Taming uses one of the two hay items and records the player's UUID as the bantha's
        // owner.
        assertTrue(bantha.method_6727());
        assertEquals(player.method_5667(), bantha.method_6139());
        assertEquals(1, hay.method_7947());
        // The tamer rides; two more board with empty hands, and a fourth finds no seat.
        for (String name : List.of("Second", "Third", "Fourth")) {
            // Each extra player stands two blocks from the bantha and uses it with an empty hand
            // to try to board.
            class_3222 other = otherPlayer(name, 2.5);
            other.method_6122(class_1268.field_5808, class_1799.field_8037);
            bantha.method_5688(other, class_1268.field_5808);
        }
        // The tamer plus two others fill the seats, so the fourth player is refused. The tamer is
        // listed first.
        assertEquals(3, bantha.method_5685().size());
        assertEquals(player, bantha.method_5685().getFirst());

        // Saddled, the rider's jump starts a charge straight ahead that throws a mob in its path.
        bantha.method_6576(new class_1799(class_1802.field_8175), null);
        // The two ticks let the saddle take effect before the jump.
        host.tick(2);
        // The Rodian stands 2.5 blocks along z from the bantha, in the path of the charge.
        RodianEntity rodian = NpcWorld.spawn(level, SwbbEntities.RODIAN.get(), 0.5, 64.0, 3.0);
        float health = rodian.method_6032();
        // The value 50 is passed to method_6154 as the rider's jump, which starts the charge on
        // the next tick.
        bantha.method_6154(50);
        host.tick(1);
        assertTrue(bantha.isCharging());
        host.tick(10);
        // The Rodian loses exactly one health, and the bantha ending past z 2.0 shows it moved
        // forward over that spot.
        assertEquals(health - 1.0F, rodian.method_6032());
        assertTrue(bantha.method_23321() > 2.0);
    }

    @Test
    void e4AScurrierSpawnsOnLitTatooineGroundAndLeavesItOnlyAtItsHopsAnimationMarker() {
        class_1299<ScurrierEntity> type = SwbbEntities.SCURRIER.get();
        class_2338 pos = new class_2338(0, 64, 0);
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        // Natural spawning fails in the overworld and fails on Tatooine without ground; it
        // succeeds only after dirt is placed under the position.
        assertFalse(class_1317.method_20638(type, level, class_3730.field_16459, pos, level.method_8409()));
        assertFalse(class_1317.method_20638(type, tatooine, class_3730.field_16459, pos, tatooine.method_8409()));
        tatooine.method_8501(pos.method_10074(), class_2246.field_10566.method_9564());
        assertTrue(class_1317.method_20638(type, tatooine, class_3730.field_16459, pos, tatooine.method_8409()));
        // Under a roof it is too dark; a spawn egg is not natural, so the overworld allows it.
        tatooine.method_8501(pos.method_10086(4), class_2246.field_10566.method_9564());
        assertFalse(class_1317.method_20638(type, tatooine, class_3730.field_16459, pos, tatooine.method_8409()));
        // field_16465 is the non-natural spawn case here, and the overworld check passes with it.
        assertTrue(class_1317.method_20638(type, level, class_3730.field_16465, pos, level.method_8409()));

        // Sent off, it starts a hop at once but leaves the ground only 8 ticks in, and lands to end it.
        ScurrierEntity scurrier = NpcWorld.spawn(level, type, -15.5, 64.0, 0.5);
        host.tick(1);
        // The target is 34 blocks along x from the scurrier, so it must hop repeatedly to get
        // there.
        scurrier.method_5942().method_6337(18.5, 64.0, 0.5, 1.0);
        host.tick(1);
        // After one tick the movement animation has full weight, so the hop has started.
        assertEquals(1.0F, scurrier.movementAnimationWeight(0.0F));
        // Seven more ticks leave it on the ground at y 64; the following tick is the first in the
        // air.
        host.tick(7);
        assertEquals(64.0, scurrier.method_23318());
        host.tick(1);
        assertTrue(scurrier.method_23318() > 64.0);
        // The animation weight returns to 0 within 30 ticks, and the scurrier is back at y 64,
        // showing the landing ended the hop.
        assertTrue(tickUntil(30, () -> scurrier.movementAnimationWeight(0.0F) == 0.0F));
        assertEquals(64.0, scurrier.method_23318());

        // Still in the air at the marker, it skips the hop and its animation ends too.
        scurrier.method_5942().method_6337(-15.5, 64.0, 0.5, 1.0);
        host.tick(1);
        assertEquals(1.0F, scurrier.movementAnimationWeight(0.0F));
        // Lifting it to y 80 right after the new hop starts puts it in the air when the marker
        // comes. The hop is skipped, and the weight must still fall to 0 within 10 ticks.
        scurrier.method_5814(scurrier.method_23317(), 80.0, scurrier.method_23321());
        assertTrue(tickUntil(10, () -> scurrier.movementAnimationWeight(0.0F) == 0.0F));
    }

    @Test
    void e5AResidentLosesAMissingBedDefendsWhenArmedAndAnExpiredVisitorLeavesUnseen() {
        class_2338 center = new class_2338(0, 64, 0);
        RodianEntity resident = NpcWorld.spawn(level, SwbbEntities.RODIAN.get(), 0.5, 64.0, 0.5);
        // No bed block is placed at any of these positions, so the home the resident checks for
        // cannot be found.
        resident.assignResident(level, center, new class_2338(3, 64, 3), center);
        assertEquals(NpcRole.RESIDENT, resident.npcRole());
        assertTrue(resident.method_17326());
        host.tick(20);
        // Within 20 ticks the missing bed is dropped from the resident's state, and an unarmed
        // resident falls back to panicking.
        assertTrue(resident.settlementState().home().isEmpty());
        assertTrue(resident.shouldUsePanicActivity());
        // Armed, it takes on a Tusken (a village threat) instead of panicking.
        resident.method_5673(class_1304.field_6173, new class_1799(SwbbBlasters.E11.get()));
        assertFalse(resident.shouldUsePanicActivity());
        TuskenEntity tusken = NpcWorld.spawn(level, SwbbEntities.TUSKEN.get(), 8.5, 64.0, 0.5);
        // The Tusken spawns 8 blocks away; the armed resident must target it within 60 ticks.
        assertTrue(tickUntil(60, () -> resident.method_5968() == tusken));

        // A visitor whose stay is over, far from the settlement and out of sight, is gone.
        ZabrakEntity visitor = NpcWorld.spawn(level, SwbbEntities.ZABRAK.get(), -15.5, 64.0, 0.5);
        // The last argument is the level's current method_8510 value, making the stay already
        // over. The settlement positions at x 40 are far from the visitor.
        visitor.assignVisitor(level, new class_2338(40, 64, 0), new class_2338(40, 64, 0), level.method_8510());
        // Moving the player to x 20.5 leaves the visitor 36 blocks away, so one tick is enough to
        // remove it.
        player.method_5814(20.5, 64.0, 0.5);
        host.tick(1);
        assertTrue(visitor.method_31481());
    }

    @Test
    void e5AWorkerTakesAJobSiteWorksThereByDayAndMeetsInTheEveningButAVisitorTakesNoJob() {
        class_2338 center = new class_2338(-10, 64, 0);
        class_2338 barrel = new class_2338(10, 64, 0);
        // No block is placed here; the position is only registered in the level's method_19494
        // store under field_39283, and the worker claims that registered spot.
        level.method_19494().add(barrel, class_7477.holder(class_7477.field_39283));
        // The value 3000 puts the level in the daytime work period; 9500 later moves it to the
        // evening.
        level.method_29199(3000L);
        RodianEntity worker = NpcWorld.spawn(level, SwbbEntities.RODIAN.get(), 0.5, 64.0, 5.5);
        worker.assignWorker(level, center, center, center);
        ZabrakEntity visitor = NpcWorld.spawn(level, SwbbEntities.ZABRAK.get(), 0.5, 64.0, -5.5);
        // Given the same settlement, the visitor is the control: it must end with no work position
        // and without the field_18596 activity.
        visitor.assignVisitor(level, center, center, 0L);
        // The worker takes the barrel, becomes the fisherman who buys salvage (six offers) and works there.
        assertTrue(tickUntil(200, () -> worker.method_24515().method_19771(barrel, 2)));
        assertEquals(barrel, worker.settlementState().work().orElseThrow());
        assertEquals(class_3852.field_17057, worker.method_7231().method_16924());
        assertTrue(worker.method_18868().method_18906(class_4168.field_18596));
        assertEquals(6, worker.method_8264().size());
        assertTrue(visitor.settlementState().work().isEmpty());
        assertFalse(visitor.method_18868().method_18906(class_4168.field_18596));

        // In the evening it goes to the settlement's meeting point.
        level.method_29199(9500L);
        // In the evening the worker must get within 6 blocks of the centre, 20 blocks from the
        // barrel, within 300 ticks.
        assertTrue(tickUntil(300, () -> worker.method_24515().method_19771(center, 6)));
        assertTrue(worker.method_18868().method_18906(class_4168.field_18598));
    }

    @Test
    void e6AStormtrooperWithABlasterFiresBoltsAtItsTarget() {
        // The trooper spawns 8 blocks along z from the player and is given the player as its
        // target directly.
        TrooperEntity trooper = NpcWorld.spawn(level, SwbbEntities.STORMTROOPER.get(), 0.5, 64.0, 8.5);
        trooper.method_5673(class_1304.field_6173, new class_1799(SwbbBlasters.E11.get()));
        trooper.method_5980(player);
        float health = player.method_6032();
        BlasterBoltEntity bolt = null;
        // Ticks until the first bolt exists, for at most 60 ticks. The following 20 ticks give it
        // time to reach the player.
        for (int tick = 0; tick < 60 && bolt == null; tick++) {
            host.tick(1);
            bolt = all(BlasterBoltEntity.class).stream().findFirst().orElse(null);
        }
        assertEquals(trooper, bolt.getOwner());
        host.tick(20);
        assertTrue(player.method_6032() < health);
    }

    @Test
    void e7RivalFactionsTargetEachOtherAndAStrayGuardWalksBack() {
        TrooperEntity trooper = NpcWorld.spawn(level, SwbbEntities.STORMTROOPER.get(), 0.5, 64.0, 6.5);
        B1DroidEntity droid = NpcWorld.spawn(level, SwbbEntities.B1_DROID.get(), 0.5, 64.0, -6.5);
        // The two spawn 13 blocks apart. Each direction gets its own 60-tick allowance to pick the
        // other as target.
        assertTrue(tickUntil(60, () -> trooper.method_5968() == droid));
        assertTrue(tickUntil(60, () -> droid.method_5968() == trooper));

        class_2338 center = new class_2338(-15, 64, -15);
        TrooperEntity guard = NpcWorld.spawn(level, SwbbEntities.STORMTROOPER.get(), 19.5, 64.0, 19.5);
        // The guard starts at (19, 19) and its centre is (−15, −15), 34 blocks away on each axis.
        guard.assignSettlementGuard(center);
        trooper.method_31472();
        droid.method_31472();
        // Both earlier mobs are removed before the measurement, and over 60 ticks the method_10262
        // value must drop by more than 16.
        double before = guard.method_24515().method_10262(center);
        host.tick(60);
        assertTrue(guard.method_24515().method_10262(center) < before - 16.0);
    }

    @Test
    void e7ANevarroGuardPostedAsTheVillageSpawnerDoesIsKeptAndWalksBackToItsPost() {
        class_2338 post = new class_2338(-15, 64, -15);
        MandalorianEntity guard = NpcWorld.spawn(level, SwbbEntities.MANDALORIAN.get(), 19.5, 64.0, 19.5);
        // Passing true makes this guard a leader and sets method_17326; the post becomes its
        // settlement guard centre.
        guard.configureSettlementGuard(true, post);
        assertTrue(guard.isLeader());
        assertTrue(guard.method_17326());
        assertEquals(post, guard.settlementGuardCenter().orElseThrow());
        // 24 * 24 compares with the method_10262 value, so the guard must get within that bound of
        // the post within 200 ticks.
        assertTrue(tickUntil(200, () -> guard.method_24515().method_10262(post) < 24 * 24));
    }

    @Test
    void e8AClanHasOneLeaderInClanArmourAndRivalClansFight() {
        MandalorianEntity leader = NpcWorld.spawn(level, SwbbEntities.MANDALORIAN.get(), 0.5, 64.0, 6.5);
        // Spawn setup with no group data makes the leader and returns the group data that the
        // member is given below.
        class_1315 group = leader.method_5943(level, level.method_8404(leader.method_24515()), class_3730.field_16459, null);
        // The member stands beyond its 16-block follow range from where the rival comes: a rival it hurt
        // would call every Mandalorian near it, the leader too, onto it (revenge calls by kind, not clan).
        MandalorianEntity member = NpcWorld.spawn(level, SwbbEntities.MANDALORIAN.get(), 2.5, 64.0, -12.5);
        member.method_5943(level, level.method_8404(member.method_24515()), class_3730.field_16459, group);
        assertTrue(leader.isLeader());
        assertFalse(member.isLeader());
        assertEquals(leader.getClan(), member.getClan());
        assertTrue(BlasterItem.isBlaster(leader.method_6047()));
        // The leader holds a blaster and has something in its field_6169 slot.
        assertFalse(leader.method_6118(class_1304.field_6169).method_7960());

        // A Mandalorian of another clan is fought; the clan's own are not. It comes within 3 blocks, so a
        // blaster duel (which backs off to the edge of the follow range) keeps it in range a while.
        MandalorianEntity rival = null;
        // Spawns rivals until one belongs to a different clan, removing each same-clan one so it
        // cannot interfere.
        while (rival == null || rival.getClan() == leader.getClan()) {
            if (rival != null) {
                rival.method_31472();
            }
            // The rival stands at z 9.5, three blocks from the leader at z 6.5.
            rival = NpcWorld.spawn(level, SwbbEntities.MANDALORIAN.get(), 0.5, 64.0, 9.5);
            rival.method_5943(level, level.method_8404(rival.method_24515()), class_3730.field_16459, null);
        }
        MandalorianEntity found = rival;
        assertTrue(tickUntil(60, () -> leader.method_5968() == found));
        // The member must not turn on its own leader.
        assertTrue(member.method_5968() != leader);
    }

    @Test
    void e9StandingDecidesWhomAMobAttacksFleesOrDefends() {
        TrooperEntity trooper = NpcWorld.spawn(level, SwbbEntities.STORMTROOPER.get(), 0.5, 64.0, 6.5);
        // At starting standing, 40 ticks pass and the trooper has picked no target.
        host.tick(40);
        assertNull(trooper.method_5968());
        // −31 Empire standing makes the player a target within 60 ticks.
        ReputationGameplay.adjust(player, ReputationFaction.EMPIRE, -31);
        assertTrue(tickUntil(60, () -> trooper.method_5968() == player));
        trooper.method_31472();

        // A Hutt-aligned settler runs from a player the Hutts dislike. At night (its rest routine, no home)
        // its brain sets no walk target, so its idle walk up to a player it looks at cannot take the path over.
        level.method_29199(13000L);
        ReputationGameplay.adjust(player, ReputationFaction.HUTT_CARTEL, -31);
        // The Rodian spawns 3 blocks from the player. The 25.0 bound on method_5858 shows it moved
        // away within 200 ticks.
        RodianEntity rodian = NpcWorld.spawn(level, SwbbEntities.RODIAN.get(), 3.5, 64.0, 0.5);
        assertTrue(tickUntil(200, () -> rodian.method_5858(player) > 25.0), () -> "rodian at " + rodian.method_19538());

        // A rebel defends a player the Rebellion likes against whoever hits them.
        ReputationGameplay.adjust(player, ReputationFaction.REBEL_ALLIANCE, 31);
        RebelTrooperEntity rebel = NpcWorld.spawn(level, SwbbEntities.REBEL_TROOPER.get(), -4.5, 64.0, 0.5);
        TuskenEntity tusken = NpcWorld.spawn(level, SwbbEntities.TUSKEN.get(), 0.5, 64.0, -4.5);
        // The Tusken's hit is the damage the rebel reacts to; the rebel must take the Tusken as
        // its target within 40 ticks.
        player.method_5643(level.method_48963().method_48812(tusken), 1.0F);
        assertTrue(tickUntil(40, () -> rebel.method_5968() == tusken));
    }
}
