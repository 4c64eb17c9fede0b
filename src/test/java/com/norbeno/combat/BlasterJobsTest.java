/*
 * Runs the blaster jobs end to end on a started server. Each test puts a blaster stack in a hand
 * and sends fire, reload or modify payloads through CombatHost, so they pass their stream codecs
 * and the mod's registered receivers. It then advances server ticks and reads the stack's
 * magazine, state and components, the level's bolts and sounds, and the payloads sent back to the
 * player. The mod starts once per class, and every test gets a new server in its own temporary
 * world that is stopped afterwards, so no stack or clock state carries over. Within a test the
 * order of steps matters, because fire delay, venting and reload timing are all measured against
 * the server clock that the ticks advance.
 */
package com.norbeno.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.component.SwbbDataComponents;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterMagazine;
import com.norbeno.item.blaster.BlasterPart;
import com.norbeno.item.blaster.BlasterParts;
import com.norbeno.item.blaster.BlasterReloading;
import com.norbeno.item.blaster.BlasterSkins;
import com.norbeno.item.blaster.BlasterState;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.network.BlasterRecoilPayload;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.ModifyBlasterPayload;
import com.norbeno.network.ReloadBlasterPayload;
import com.norbeno.sound.SwbbSounds;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2530;
import net.minecraft.class_2741;
import net.minecraft.class_3414;
import net.minecraft.class_3922;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5712;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/** Jobs B1-B6: blasters fired, aimed, reloaded and modified through the mod's receivers and items. */
class BlasterJobsTest {
    /**
     * Hand constants for hold, item use and the reload starter; fire takes a boolean instead,
     * where true means the main hand.
     */
    private static final class_1268 MAIN = class_1268.field_5808;
    private static final class_1268 OFF = class_1268.field_5810;

    /**
     * JUnit gives the field a new empty directory for each test, and CombatHost uses it as that
     * server's world folder.
     */
    @TempDir
    Path world;
    private CombatHost combat;

    /**
     * Loads the mod once for the class; every server started below relies on what it registered,
     * such as the payload receivers and the use callbacks.
     */
    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        combat = new CombatHost(world);
    }

    /**
     * Stopping each server lets the next test begin on a fresh level, with no bolts, played sounds
     * or sent payloads left over.
     */
    @AfterEach
    void stopServer() {
        combat.host.stop();
    }

    /**
     * Both float fields are sent as 0, and every call in this class passes repeat as false, so
     * each call is one separate trigger pull from the player.
     */
    private void fire(boolean mainHand, boolean repeat) {
        combat.receive(combat.player, FireBlasterPayload.TYPE, FireBlasterPayload.STREAM_CODEC,
                new FireBlasterPayload(mainHand, 0.0F, 0.0F, repeat));
    }

    /**
     * Compares by identity against every sound the level has recorded, so it tells whether the
     * sound played at any point in the test, not only on the last action.
     */
    private boolean played(class_3414 sound) {
        return combat.level.playedSounds.stream().anyMatch(played -> played.sound() == sound);
    }

    @Test
    void b1FireSpawnsABoltSpendsARoundAddsHeatAndKicksBack() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());

        fire(true, false);

        // With no ticks run yet, the new bolt is still in the level, so exactly one bolt means
        // exactly one shot.
        assertEquals(1, combat.bolts().size());
        // It starts at the model's muzzle: half a block ahead of the hand point (0.25 right of and
        // 0.3 below the eye; facing +z, right is -x).
        class_243 eye = combat.player.method_33571();
        class_243 start = combat.bolts().getFirst().method_19538();
        assertEquals(0.0, start.method_1022(new class_243(eye.field_1352 - 0.25, eye.field_1351 - 0.3, eye.field_1350 + 0.5)), 1.0E-9);
        // A new E-11 stack reads as a full 30-round magazine (the reload test below refills to
        // 30), so one shot leaves 29.
        assertEquals(29, BlasterItem.magazineOf(e11).ammo());
        // Heat starts at 0 and one shot adds 12, the same step the overheat test counts with.
        assertEquals(12.0F, BlasterItem.stateOf(e11).heat());
        // The recoil payload goes only to the shooter; unaimed the kick is -2, against -1.2 when
        // aiming in the aiming test.
        List<BlasterRecoilPayload> recoil = combat.sentTo(combat.player, BlasterRecoilPayload.class);
        assertEquals(1, recoil.size());
        assertEquals(-2.0F, recoil.getFirst().pitchKick());
        // The fire delay (4 ticks) holds back the next pull.
        fire(true, false);
        // Still one bolt: the second pull came with no tick in between, inside the fire delay, so
        // it spawned nothing.
        assertEquals(1, combat.bolts().size());
    }

    @Test
    void b1OverheatRefusesShotsUntilVented() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        BlasterData data = BlasterDataManager.get(e11);
        int shots = 0;
        // Ticking one full fire delay after each pull means no pull is refused for timing, so
        // every pass adds one shot until the overheat flag is set.
        while (!BlasterItem.stateOf(e11).overheated()) {
            fire(true, false);
            shots++;
            combat.host.tick(data.fireDelay());
        }
        // 100 heat at 12 a shot: the ninth shot overheats it.
        assertEquals(9, shots);
        int ammo = BlasterItem.ammoOf(e11, data);

        // A pull while overheated spends no round and plays the vent sound instead.
        fire(true, false);
        assertEquals(ammo, BlasterItem.ammoOf(e11, data));
        assertTrue(played(SwbbSounds.BLASTER_VENT.get()));

        // 125 heat vents at 3 a tick: 42 ticks after the overheat it is clear.
        combat.host.tick(38);
        // The loop already ran one fire delay (4 ticks) after the ninth shot, so these 38 make 42.
        // This pull only clears the overheat flag and fires nothing; the pull right after it
        // spends a round.
        fire(true, false);
        assertFalse(BlasterItem.stateOf(e11).overheated());
        assertEquals(ammo, BlasterItem.ammoOf(e11, data));
        fire(true, false);
        assertEquals(ammo - 1, BlasterItem.ammoOf(e11, data));
    }

    @Test
    void b1BranchesDryClickSuperchargeAndHands() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());

        // Empty magazine: a dry click that stamps the shot time, once per pull.
        BlasterItem.setMagazine(e11, new BlasterMagazine(0, BlasterMagazine.NOT_RELOADING, false));
        fire(true, false);
        assertTrue(combat.bolts().isEmpty());
        assertTrue(played(SwbbSounds.BLASTER_EMPTY.get()));
        // Even with nothing fired, the dry click records the current tick as the last shot, so the
        // next pull is held to the fire delay.
        assertEquals(combat.now(), BlasterItem.stateOf(e11).lastFired());

        // The off hand holds nothing to fire.
        BlasterItem.setMagazine(e11, BlasterMagazine.UNINITIALIZED);
        // Ten ticks clear the fire delay that the dry click started.
        combat.host.tick(10);
        fire(false, false);
        assertTrue(combat.bolts().isEmpty());

        // A pull inside the vent window supercharges: longer bolts, no heat, one charge spent per shot.
        long now = combat.now();
        // An overheated state at 125 heat, stamped with the current tick, as the overheat loop
        // would leave it.
        BlasterItem.setState(e11, new BlasterState(125.0F, now, true, 0, false, now));
        // Fourteen ticks into venting still falls inside the window where a pull supercharges
        // rather than waiting out the vent.
        combat.host.tick(14);
        fire(true, false);
        BlasterState charged = BlasterItem.stateOf(e11);
        assertFalse(charged.overheated());
        assertEquals(5, charged.superchargeShots());
        assertTrue(played(SwbbSounds.BLASTER_SUPERCHARGE.get()));
        // Four ticks is the E-11's fire delay, so this next pull is not held back.
        combat.host.tick(4);
        fire(true, false);
        assertEquals(1.6F, combat.bolts().getFirst().getLength());
        // The charged shot used one of the five charges, leaving 4, and added no heat.
        assertEquals(4, BlasterItem.stateOf(e11).superchargeShots());
        assertEquals(0.0F, BlasterItem.stateOf(e11).heat());
    }

    @Test
    void b2AimingSoftensRecoilAndEndsWhenTheBlasterLeavesTheHands() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());

        // Using the blaster in the main hand turns on aiming, which the next assertion confirms.
        assertEquals(class_1269.field_21466, e11.method_7909().method_7836(combat.level, combat.player, MAIN).method_5467());
        assertTrue(BlasterItem.isAiming(e11));
        fire(true, false);
        // Aimed, the kick is -1.2, which is 60 percent of the unaimed -2.
        assertEquals(-1.2F, combat.sentTo(combat.player, BlasterRecoilPayload.class).getFirst().pitchKick(), 1.0E-6F);

        // Still held: the inventory tick keeps the aim.
        combat.host.tick(1);
        assertTrue(BlasterItem.isAiming(e11));
        // Moved from the hand into the bag: the next inventory tick drops it.
        combat.player.method_6122(MAIN, class_1799.field_8037);
        // Slot 9 is in the inventory but not in either hand, so the next inventory tick no longer
        // sees the blaster as held.
        combat.player.method_31548().method_5447(9, e11);
        combat.host.tick(1);
        assertFalse(BlasterItem.isAiming(e11));
    }

    @Test
    void b3ReloadDrawsRoundsFromAFuelCellAtTheMidpoint() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        // Ten rounds, so the magazine has room for 20 more.
        BlasterItem.setMagazine(e11, new BlasterMagazine(10, BlasterMagazine.NOT_RELOADING, false));
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        CoaxiumFuelCellItem.setFuel(cell, 100);
        // The cell only has to be somewhere in the inventory; it does not need to be in a hand.
        combat.player.method_31548().method_5447(9, cell);

        combat.receive(combat.player, ReloadBlasterPayload.TYPE, ReloadBlasterPayload.STREAM_CODEC,
                new ReloadBlasterPayload(true));
        assertTrue(BlasterReloading.isReloading(BlasterItem.magazineOf(e11), combat.now()));
        // A pull during the reload spawns no bolt.
        fire(true, false);
        assertTrue(combat.bolts().isEmpty());

        // Stepping one tick at a time pins the midpoint of the 20-tick reload. After tick 9
        // nothing has moved; after tick 10 the magazine jumps from 10 to 30 and the cell drops
        // from 100 to 80, one fuel per round.
        for (int tick = 1; tick <= 20; tick++) {
            combat.host.tick(1);
            if (tick == 9) {
                assertEquals(10, BlasterItem.magazineOf(e11).ammo());
                assertEquals(100, CoaxiumFuelCellItem.fuel(cell));
            }
            if (tick == 10) {
                assertEquals(30, BlasterItem.magazineOf(e11).ammo());
                assertEquals(80, CoaxiumFuelCellItem.fuel(cell));
            }
        }
        // After the full 20 ticks the reload flag is clear.
        assertFalse(BlasterReloading.isReloading(BlasterItem.magazineOf(e11), combat.now()));

        // From the off hand, the main hand empty, it reloads the same way.
        combat.player.method_6122(MAIN, class_1799.field_8037);
        combat.player.method_6122(OFF, e11);
        BlasterItem.setMagazine(e11, new BlasterMagazine(10, BlasterMagazine.NOT_RELOADING, false));
        combat.receive(combat.player, ReloadBlasterPayload.TYPE, ReloadBlasterPayload.STREAM_CODEC,
                new ReloadBlasterPayload(false));
        // The same 20 ticks draw 20 more fuel from the same cell: 80 down to 60.
        combat.host.tick(20);
        assertEquals(30, BlasterItem.magazineOf(e11).ammo());
        assertEquals(60, CoaxiumFuelCellItem.fuel(cell));
    }

    @Test
    void b3ReloadRefusalsAndCancel() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        combat.player.method_31548().method_5447(9, cell);

        // Full magazine, then an empty cell: nothing starts.
        assertFalse(BlasterReloading.start(combat.player, MAIN));
        BlasterItem.setMagazine(e11, new BlasterMagazine(10, BlasterMagazine.NOT_RELOADING, false));
        // Ten rounds leave room, but the new cell had no fuel set, so the reload is still refused.
        assertFalse(BlasterReloading.start(combat.player, MAIN));

        // Put away before the midpoint: the reload is cancelled and no fuel moves.
        CoaxiumFuelCellItem.setFuel(cell, 100);
        combat.receive(combat.player, ReloadBlasterPayload.TYPE, ReloadBlasterPayload.STREAM_CODEC,
                new ReloadBlasterPayload(true));
        // Five ticks is before the tick-10 midpoint, so no fuel has moved yet.
        combat.host.tick(5);
        combat.player.method_6122(MAIN, class_1799.field_8037);
        combat.player.method_31548().method_5447(3, e11);
        // The inventory tick that finds the blaster out of the hand clears the reload start and
        // leaves both ammo and fuel untouched.
        combat.host.tick(1);
        assertEquals(BlasterMagazine.NOT_RELOADING, BlasterItem.magazineOf(e11).reloadStartedAt());
        assertEquals(10, BlasterItem.magazineOf(e11).ammo());
        assertEquals(100, CoaxiumFuelCellItem.fuel(cell));
    }

    @Test
    void b4ModifyTogglesPartsAndCyclesSkins() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        ModifyBlasterPayload sight = new ModifyBlasterPayload(true, BlasterPart.SIGHT);

        // The first toggle disables the sight, and the stored mask is exactly that part's bit.
        combat.receive(combat.player, ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC, sight);
        assertFalse(BlasterParts.isEnabled(e11, BlasterPart.SIGHT));
        assertEquals(BlasterPart.SIGHT.disabledBit(), BlasterParts.disabledMask(e11));
        combat.receive(combat.player, ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC, sight);
        assertTrue(BlasterParts.isEnabled(e11, BlasterPart.SIGHT));
        // Enabling the last disabled part removes the component altogether rather than storing a
        // mask of 0.
        assertFalse(e11.method_57826(SwbbDataComponents.BLASTER_DISABLED_PARTS.get()));
        // The E-11 has no scope to take off, and only one paint.
        combat.receive(combat.player, ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC,
                new ModifyBlasterPayload(true, BlasterPart.SCOPE));
        combat.receive(combat.player, ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC,
                new ModifyBlasterPayload(true, BlasterPart.CORE));
        // Neither request changed anything: no bit was set and the skin is still the default.
        assertEquals(0, BlasterParts.disabledMask(e11));
        assertEquals(BlasterSkins.DEFAULT, BlasterSkins.of(e11));

        class_1799 rt97c = combat.hold(combat.player, MAIN, SwbbBlasters.RT97C.get());
        ModifyBlasterPayload core = new ModifyBlasterPayload(true, BlasterPart.CORE);
        // Each CORE request moves to the next paint; the RT97C's second paint is "denim".
        combat.receive(combat.player, ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC, core);
        assertEquals("denim", BlasterSkins.of(rt97c));
        combat.receive(combat.player, ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC, core);
        // A second request wraps back to the default, which is stored as no skin component at all.
        assertNull(rt97c.method_57824(SwbbDataComponents.BLASTER_SKIN.get()));
    }

    @Test
    void b5TwoHandedBlasterMakesTheOffHandFail() {
        combat.hold(combat.player, MAIN, SwbbBlasters.A280.get());
        class_1799 offhandE11 = combat.hold(combat.player, OFF, SwbbBlasters.E11.get());
        class_1937 level = combat.level;
        // Aims at the top face of the dirt floor block two ahead of the player.
        class_3965 block = new class_3965(new class_243(0.5, 0.0, 2.0), class_2350.field_11036,
                new class_2338(0, -1, 2), false);
        RodianEntity rodian = combat.place(SwbbEntities.RODIAN.get().method_5883(level), 0.5, 2.5);

        // With the A280 in the main hand, the off hand's item, block and entity use all return the
        // same failing result.
        assertEquals(class_1269.field_5814, UseItemCallback.EVENT.invoker().interact(combat.player, level, OFF).method_5467());
        assertEquals(class_1269.field_5814, UseBlockCallback.EVENT.invoker().interact(combat.player, level, OFF, block));
        assertEquals(class_1269.field_5814,
                UseEntityCallback.EVENT.invoker().interact(combat.player, level, OFF, rodian, null));
        // The main hand gets a different result, so only the off hand is held back.
        assertEquals(class_1269.field_5811, UseItemCallback.EVENT.invoker().interact(combat.player, level, MAIN).method_5467());
        // The suppressed off hand neither fires nor reloads.
        fire(false, false);
        assertTrue(combat.bolts().isEmpty());
        BlasterItem.setMagazine(offhandE11, new BlasterMagazine(10, BlasterMagazine.NOT_RELOADING, false));
        class_1799 cell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        CoaxiumFuelCellItem.setFuel(cell, 100);
        combat.player.method_31548().method_5447(9, cell);
        // Ten rounds and a 100-fuel cell would allow a reload, so the refusal here comes from the
        // two-handed blaster alone.
        assertFalse(BlasterReloading.start(combat.player, OFF));

        // One-handed in the main hand: the off hand is free again.
        combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        assertEquals(class_1269.field_5811, UseItemCallback.EVENT.invoker().interact(combat.player, level, OFF).method_5467());
        fire(false, false);
        // Once the off hand is free it fires, so one bolt appears.
        assertEquals(1, combat.bolts().size());
    }

    @Test
    void b6BoltHitsTheMobInItsPathForTheBlastersDamage() {
        class_1799 e11 = combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        // The Rodian stands five blocks ahead on the player's line of fire.
        RodianEntity rodian = combat.place(SwbbEntities.RODIAN.get().method_5883(combat.level), 0.5, 5.5);
        float health = rodian.method_6032();

        fire(true, false);
        // Three ticks of bolt travel are enough to cross the five blocks.
        combat.host.tick(3);

        // Health drops by exactly the blaster's damage figure from its data.
        assertEquals(health - BlasterDataManager.get(e11).damage(), rodian.method_6032());
        // The hit is credited to the shooter as the last attacker.
        assertSame(combat.player, rodian.method_6065());
        // A bolt that hits a mob is removed.
        assertTrue(combat.bolts().isEmpty());
    }

    @Test
    void b6BoltsPrimeTntLightCampfiresAndEndAtTheirRange() {
        combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        class_2530 tntBlock = new class_2530(class_4970.class_2251.method_9637());
        class_3922 campfireBlock = new class_3922(class_4970.class_2251.method_9637());
        // Four blocks ahead at y 1, on the bolt's path.
        class_2338 tnt = new class_2338(0, 1, 4);
        combat.level.method_8501(tnt, tntBlock.method_9564());

        fire(true, false);
        combat.host.tick(4);
        // The TNT block has turned to air, the level recorded the game event the test expects, and
        // the bolt ended on the block.
        assertTrue(combat.level.method_8320(tnt).method_26215());
        assertTrue(combat.level.emittedGameEvents.contains(class_5712.field_28727));
        assertTrue(combat.bolts().isEmpty());

        class_2338 campfire = new class_2338(0, 1, 6);
        combat.level.method_8501(campfire, campfireBlock.method_9564());
        fire(true, false);
        combat.host.tick(4);
        // Setting the campfire here means a bolt only lights it if it reaches that block; the
        // property read back is true.
        assertTrue(combat.level.method_8320(campfire).method_11654(class_2741.field_12548));

        // Nothing in the way: 48 blocks of range at about 4 a tick (the spread varies it a little)
        // end the bolt on its twelfth or thirteenth move, long before its 60-tick life.
        combat.level.method_8501(campfire, class_2246.field_10124.method_9564());
        combat.host.tick(1);
        fire(true, false);
        // After 11 ticks the bolt is still flying; by tick 13 it has passed its 48 blocks and is
        // gone.
        combat.host.tick(11);
        assertEquals(1, combat.bolts().size());
        combat.host.tick(2);
        assertTrue(combat.bolts().isEmpty());
    }
}
