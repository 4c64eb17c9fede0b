/*
 * Runs the lightsaber jobs on a started server: toggling through the receiver, blocking and
 * parrying blaster bolts, a light block that follows the holder, and the assembly recipe. Players,
 * sabers and an E-11 shooter are set up through CombatHost, and ticks are advanced so the toggle
 * lockout, raise timing and bolt travel fall on known counts. Block tests read health, last
 * attacker and sent particles, the light test reads block states where the holder's eye is, and
 * the recipe test builds crafting grids directly. Each test gets a new server and world that are
 * stopped afterwards.
 */
package com.norbeno.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.component.SwbbDataComponents;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.lightsaber.LightsaberItem;
import com.norbeno.item.lightsaber.LightsaberSounds;
import com.norbeno.item.lightsaber.LightsaberState;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.ToggleLightsaberPayload;
import com.norbeno.space.SpaceDimensions;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_5134;
import net.minecraft.class_5454;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_9694;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/** Jobs B7-B10: lightsabers toggled, raised against bolts, lighting their holder and assembled. */
class LightsaberJobsTest {
    private static final class_1268 MAIN = class_1268.field_5808;

    @TempDir
    Path world;
    private CombatHost combat;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        combat = new CombatHost(world);
    }

    @AfterEach
    void stopServer() {
        combat.host.stop();
    }

    /**
     * Sends the toggle payload as the given player, so other players' sabers can be lit as well.
     */
    private void toggle(class_3222 who) {
        combat.receive(who, ToggleLightsaberPayload.TYPE, ToggleLightsaberPayload.STREAM_CODEC,
                ToggleLightsaberPayload.INSTANCE);
    }

    /**
     * Searches every sound the level has recorded, by identity.
     */
    private boolean played(class_3414 sound) {
        return combat.level.playedSounds.stream().anyMatch(played -> played.sound() == sound);
    }

    /** A player at z 6.5 with an ignited saber raised for the given ticks, facing the shooter or away. */
    private class_3222 blocker(String name, int raisedTicks, boolean facingShooter) {
        // The shooter stands at z 0.5 facing +z; yaw 180 turns the blocker toward the shooter, yaw
        // 0 turns its back.
        class_3222 blocker = combat.otherPlayer(name, 0.5, 6.5, facingShooter ? 180.0F : 0.0F);
        class_1799 saber = combat.hold(blocker, MAIN, SwbbLightsabers.LIGHTSABER.get());
        toggle(blocker);
        // Using the ignited saber raises it; the ticks below count how long it has been raised.
        saber.method_7909().method_7836(combat.level, blocker, MAIN);
        combat.host.tick(raisedTicks);
        return blocker;
    }

    private void shootAtBlocker() {
        combat.hold(combat.player, MAIN, SwbbBlasters.E11.get());
        combat.receive(combat.player, FireBlasterPayload.TYPE, FireBlasterPayload.STREAM_CODEC,
                new FireBlasterPayload(true, 0.0F, 0.0F, false));
        // Four ticks let the bolt cover the six blocks to the blocker.
        combat.host.tick(4);
    }

    @Test
    void b7ToggleIgnitesWithItsModifiersAndHonoursTheLockout() {
        class_1799 saber = combat.hold(combat.player, MAIN, SwbbLightsabers.LIGHTSABER.get());
        LightsaberSounds.Set sounds = LightsaberSounds.of(saber);
        // Before ignition the saber adds nothing to this attribute.
        assertEquals(0.0, combat.player.method_45325(class_5134.field_23721), 1.0E-9);

        toggle(combat.player);
        // The state records the blade as extended together with the tick of the toggle.
        assertEquals(new LightsaberState(true, combat.now()), LightsaberItem.stateOf(saber));
        assertEquals(10.0, combat.player.method_45325(class_5134.field_23721), 1.0E-9);
        assertEquals(1.6, combat.player.method_45325(class_5134.field_23723), 1.0E-9);
        assertTrue(played(sounds.ignite().get()));

        // Inside the 8-tick animation a toggle is refused.
        combat.host.tick(7);
        // At tick 7 the toggle is refused and the blade stays out.
        toggle(combat.player);
        assertTrue(LightsaberItem.isExtended(saber));

        // At tick 8 the lockout is over.
        combat.host.tick(1);
        // Raising the blade here lets the check below show that retracting lowers it.
        saber.method_7909().method_7836(combat.level, combat.player, MAIN);
        toggle(combat.player);
        assertFalse(LightsaberItem.isExtended(saber));
        assertEquals(0.0, combat.player.method_45325(class_5134.field_23721), 1.0E-9);
        assertTrue(played(sounds.retract().get()));
        // Retracting lowers a raised blade, and a dark blade cannot be raised.
        assertFalse(combat.player.method_6115());
        assertEquals(class_1269.field_5811, saber.method_7909().method_7836(combat.level, combat.player, MAIN).method_5467());
        assertFalse(combat.player.method_6115());
    }

    @Test
    void b8PerfectParrySendsTheBoltBackAtItsShooter() {
        class_3222 blocker = blocker("Blocker", 5, true);

        shootAtBlocker();

        // The blocker keeps its full 20 health, while the shooter drops to 14 from the returned
        // bolt.
        assertEquals(20.0F, blocker.method_6032());
        assertEquals(14.0F, combat.player.method_6032());
        // The returned hit is credited to the blocker.
        assertSame(blocker, combat.player.method_6065());
        // A parry is told apart from an ordinary block by a burst of 7 of this particle.
        assertTrue(combat.level.sentParticles.stream().anyMatch(sent -> sent.particle() == class_2398.field_29644
                && sent.count() == 7));
    }

    @Test
    void b8BladeBlocksOnlyWhenRaisedLongEnoughAndFacingTheShot() {
        // Raised for a single tick: too early to block.
        class_3222 late = blocker("Late", 1, true);
        shootAtBlocker();
        // The bolt got through and took 6, leaving 14.
        assertEquals(14.0F, late.method_6032());
        // Each blocker is removed so it cannot stand in the next shot's path.
        combat.host.server.method_3760().removePlayer(late);

        // Raised, but the shot comes from behind.
        class_3222 turned = blocker("Turned", 5, false);
        shootAtBlocker();
        assertEquals(14.0F, turned.method_6032());
        combat.host.server.method_3760().removePlayer(turned);

        // Raised past the parry window: an ordinary block, the bolt goes back along the blocker's view.
        class_3222 steady = blocker("Steady", 12, true);
        shootAtBlocker();
        assertEquals(20.0F, steady.method_6032());
        // The blocker faces the shooter, so the bolt sent back along its view hits the shooter for
        // 6.
        assertEquals(14.0F, combat.player.method_6032());
        // No parry burst this time.
        assertTrue(combat.level.sentParticles.stream().noneMatch(sent -> sent.particle() == class_2398.field_29644));
    }

    @Test
    void b9LightFollowsTheHolderOfAnIgnitedBlade() {
        class_3222 holder = combat.otherPlayer("Holder", 2.5, 0.5, 0.0F);
        combat.hold(holder, MAIN, SwbbLightsabers.LIGHTSABER.get());
        toggle(holder);
        // The block at the holder's eye height in its column.
        class_2338 eye = new class_2338(2, 1, 0);

        combat.host.tick(1);
        class_2680 light = combat.level.method_8320(eye);
        assertTrue(light.method_27852(class_2246.field_31037));
        // The light block placed there is at full level 15.
        assertEquals(15, light.method_11654(class_2741.field_12538));

        // After moving to z 3.5, the eye block is now (2, 1, 3).
        holder.method_5814(2.5, 0.0, 3.5);
        combat.host.tick(1);
        assertTrue(combat.level.method_8320(eye).method_26215());
        assertTrue(combat.level.method_8320(new class_2338(2, 1, 3)).method_27852(class_2246.field_31037));

        // One plus one plus six makes the 8 ticks of the toggle lockout.
        combat.host.tick(6);
        toggle(holder);
        combat.host.tick(1);
        assertTrue(combat.level.method_8320(new class_2338(2, 1, 3)).method_26215());

        // Ignited in the off hand, it lights as well.
        holder.method_6122(class_1268.field_5810, holder.method_6047());
        holder.method_6122(MAIN, class_1799.field_8037);
        // Seven ticks plus the one before make 8 since the last toggle.
        combat.host.tick(7);
        toggle(holder);
        combat.host.tick(1);
        assertTrue(combat.level.method_8320(new class_2338(2, 1, 3)).method_27852(class_2246.field_31037));

        // Carried lit into another level, the light goes along and none stays behind.
        class_3218 tatooine = combat.host.server.addLevel(SpaceDimensions.TATOOINE);
        // Teleports the holder to Tatooine at the same position with no velocity.
        holder.method_5731(new class_5454(tatooine, holder.method_19538(), class_243.field_1353, 0.0F, 0.0F, arrived -> { }));
        combat.host.tick(1);
        assertTrue(combat.level.method_8320(new class_2338(2, 1, 3)).method_26215());
        assertTrue(tatooine.method_8320(new class_2338(2, 1, 3)).method_27852(class_2246.field_31037));

        // Put away, so no saber of the holder's ticks, the light still goes; a server that stops
        // takes its lights away too.
        class_1799 saber = holder.method_6079();
        holder.method_6122(class_1268.field_5810, class_1799.field_8037);
        combat.host.tick(1);
        assertTrue(tatooine.method_8320(new class_2338(2, 1, 3)).method_26215());
        holder.method_6122(MAIN, saber);
        combat.host.tick(1);
        assertTrue(tatooine.method_8320(new class_2338(2, 1, 3)).method_27852(class_2246.field_31037));
        // Stopping the server clears the light that is still lit in Tatooine.
        combat.host.server.stop();
        assertTrue(tatooine.method_8320(new class_2338(2, 1, 3)).method_26215());
    }

    @Test
    void b10AssemblyRecipeCraftsTheHiltFromItsParts() {
        class_1799 emitter = part("emitter_obi_wan");
        // Layout: emitter top middle; circuitry, core and crystal across the middle row; pommel
        // bottom middle.
        class_9694 grid = class_9694.method_59986(3, 3, List.of(
                class_1799.field_8037, emitter, class_1799.field_8037,
                part("lightsaber_circuitry"), part("core_vader"), part("red_kyber_crystal_item"),
                class_1799.field_8037, part("pommel_default_2"), class_1799.field_8037));

        class_8786<class_3955> recipe = combat.host.server.method_3772()
                .method_8132(class_3956.field_17545, grid, combat.level).orElseThrow();
        // The match found for the grid is the mod's assembly recipe.
        assertEquals(class_2960.method_60655("swbb", "lightsaber_assembly"), recipe.comp_1932());
        // The crafted saber stores each part's name: "emitter_obi_wan" gives "obi_wan" and
        // "red_kyber_crystal_item" gives "red".
        class_1799 saber = recipe.comp_1933().method_8116(grid, combat.level.method_30349());

        assertSame(SwbbLightsabers.LIGHTSABER.get(), saber.method_7909());
        assertEquals("obi_wan", saber.method_57824(SwbbDataComponents.EMITTER.get()));
        assertEquals("vader", saber.method_57824(SwbbDataComponents.CORE.get()));
        assertEquals("default_2", saber.method_57824(SwbbDataComponents.POMMEL.get()));
        assertEquals("red", saber.method_57824(SwbbDataComponents.CRYSTAL.get()));

        // A part in a corner, or a part in the wrong slot, matches nothing.
        class_9694 cornered = class_9694.method_59986(3, 3, List.of(
                part("pommel_vader"), emitter, class_1799.field_8037,
                part("lightsaber_circuitry"), part("core_vader"), part("red_kyber_crystal_item"),
                class_1799.field_8037, part("pommel_default_2"), class_1799.field_8037));
        class_9694 swapped = class_9694.method_59986(3, 3, List.of(
                class_1799.field_8037, part("pommel_vader"), class_1799.field_8037,
                part("lightsaber_circuitry"), part("core_vader"), part("red_kyber_crystal_item"),
                class_1799.field_8037, emitter, class_1799.field_8037));
        // Every crafting recipe is checked, so no other recipe can accept these grids either.
        List<class_8786<class_3955>> all = combat.host.server.method_3772().method_30027(class_3956.field_17545);
        for (class_9694 wrong : List.of(cornered, swapped)) {
            assertTrue(all.stream().map(class_8786::comp_1933).noneMatch(r -> matches(r, wrong)));
        }
    }

    private boolean matches(class_1860<class_9694> recipe, class_9694 grid) {
        return recipe.method_8115(grid, combat.level);
    }

    /**
     * Looks up the mod's item by its name in the item registry.
     */
    private static class_1799 part(String name) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("swbb", name)));
    }
}
