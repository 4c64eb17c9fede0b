/*
 * Runs the melee and armour jobs on a started server. Swings and hits are sent as payloads through
 * CombatHost's codec round trip to the mod's receivers, and the tests check what reaches a
 * watching second player, the target's health and the order of ticks the server allows. Armour
 * tests equip whole registered sets and read the resulting attribute values. Each test uses a new
 * server and world that are stopped afterwards, and tick counts between calls decide whether a
 * swing or hit is inside its window.
 */
package com.norbeno.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.attribute.SwbbAttributes;
import com.norbeno.combat.animation.SwbbCombatAnimations;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.lightsaber.LightsaberSounds;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.network.CombatAnimationPayload;
import com.norbeno.network.CombatHitPayload;
import com.norbeno.network.StartCombatAnimationPayload;
import com.norbeno.network.ToggleLightsaberPayload;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/** Jobs B11-B12: melee swings checked by the server, and the armour sets. */
class CombatJobsTest {
    private static final class_1268 MAIN = class_1268.field_5808;
    /**
     * The one move both swing tests use; it has a hit, unlike BLOCK.
     */
    private static final class_2960 STRIKE = SwbbCombatAnimations.STRIKE_1.id();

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
     * Asks the server to start the named combat animation for the test player.
     */
    private void swing(class_2960 animation) {
        combat.receive(combat.player, StartCombatAnimationPayload.TYPE, StartCombatAnimationPayload.STREAM_CODEC,
                new StartCombatAnimationPayload(animation));
    }

    /**
     * Reports a hit on the entity with the given id, as the client would once its swing connects.
     */
    private void hit(int targetId) {
        combat.receive(combat.player, CombatHitPayload.TYPE, CombatHitPayload.STREAM_CODEC,
                new CombatHitPayload(targetId));
    }

    /** An ignited saber in the main hand, fully recharged, and a Rodian two blocks ahead. */
    private RodianEntity armedBeforeATarget() {
        combat.hold(combat.player, MAIN, SwbbLightsabers.LIGHTSABER.get());
        combat.receive(combat.player, ToggleLightsaberPayload.TYPE, ToggleLightsaberPayload.STREAM_CODEC,
                ToggleLightsaberPayload.INSTANCE);
        // Twenty ticks let the ignite animation finish and the saber recharge before any swing.
        combat.host.tick(20);
        return combat.place(SwbbEntities.RODIAN.get().method_5883(combat.level), 0.5, 2.5);
    }

    @Test
    void b11SwingIsShownToTrackersAndItsHitLandsOnce() {
        // The watcher stands three blocks to the side, close enough to track the swinging player.
        class_3222 watcher = combat.otherPlayer("Watcher", 3.5, 0.5, 0.0F);
        RodianEntity rodian = armedBeforeATarget();
        float health = rodian.method_6032();

        swing(STRIKE);
        // The watcher gets exactly one animation payload, carrying the swinger's entity id and
        // move.
        assertEquals(List.of(new CombatAnimationPayload(combat.player.method_5628(), STRIKE)),
                combat.sentTo(watcher, CombatAnimationPayload.class));
        // The swinger gets none back.
        assertTrue(combat.sentTo(combat.player, CombatAnimationPayload.class).isEmpty());
        class_1799 saber = combat.player.method_6047();
        assertTrue(combat.level.playedSounds.stream().anyMatch(played -> played.sound() == LightsaberSounds.of(saber).swing().get()));

        // Bread in the off hand changes nothing.
        combat.hold(combat.player, class_1268.field_5810, class_1802.field_8229);
        // Six ticks puts the report at the strike's hit tick.
        combat.host.tick(6);
        hit(rodian.method_5628());
        // The strike deals 10.
        assertEquals(health - 10.0F, rodian.method_6032());
        hit(rodian.method_5628());
        // A second report for the same swing deals nothing, so one swing lands at most once.
        assertEquals(health - 10.0F, rodian.method_6032());
    }

    @Test
    void b11SwingsAndHitsRefusedOutsideTheirRules() {
        class_3222 watcher = combat.otherPlayer("Watcher", 3.5, 0.5, 0.0F);
        RodianEntity rodian = armedBeforeATarget();
        float health = rodian.method_6032();

        // A hit reported after the window (hit tick 6 plus 10 ticks of grace) is refused.
        swing(STRIKE);
        // Seventeen ticks is one past the 16-tick limit of hit tick plus grace.
        combat.host.tick(17);
        hit(rodian.method_5628());
        assertEquals(health, rodian.method_6032());

        // A new swing is refused while the last one plays (10 ticks); a pose without a hit never starts one,
        // nor does a move the held weapon lacks.
        swing(STRIKE);
        combat.host.tick(5);
        swing(STRIKE);
        swing(SwbbCombatAnimations.BLOCK.id());
        combat.host.tick(5);
        swing(SwbbCombatAnimations.FINISHER.id());
        // Two sent in all. The swing before this block was accepted once its 10 ticks were over,
        // and then the repeat 5 ticks later, the BLOCK pose and the FINISHER were each refused.
        assertEquals(2, combat.sentTo(watcher, CombatAnimationPayload.class).size());

        // A retracted blade has no moves.
        combat.host.tick(5);
        combat.receive(combat.player, ToggleLightsaberPayload.TYPE, ToggleLightsaberPayload.STREAM_CODEC,
                ToggleLightsaberPayload.INSTANCE);
        swing(STRIKE);
        assertEquals(2, combat.sentTo(watcher, CombatAnimationPayload.class).size());
    }

    @Test
    void b12ArmourPiecesGiveTheirMaterialsDefenceAndRobesCutForceCooldowns() {
        // Taken before any armour is worn, so the later checks compare against the player's own
        // starting value.
        double cooldownBase = combat.player.method_45325(SwbbAttributes.forcePowerCooldownReduction());
        wear(combat.player, "beskar_alloy");
        // The beskar alloy set's four pieces give 3, 8, 6 and 3, for 20 in all.
        assertEquals(3 + 8 + 6 + 3, combat.player.method_45325(class_5134.field_23724), 1.0E-9);
        assertEquals(0.4, combat.player.method_45325(class_5134.field_23718), 1.0E-6);
        // Beskar leaves the force cooldown reduction unchanged.
        assertEquals(cooldownBase, combat.player.method_45325(SwbbAttributes.forcePowerCooldownReduction()), 1.0E-9);

        class_3222 jedi = combat.otherPlayer("Jedi", 3.5, 0.5, 0.0F);
        class_1738.class_8051 helmet = class_1738.class_8051.field_41934;
        jedi.method_5673(helmet.method_48399(),
                new class_1799(SwbbArmorSets.registeredSets().get("jedi").pieces().get(helmet).get()));
        // A Jedi helmet alone adds 0.1 to the force cooldown reduction.
        assertEquals(cooldownBase + 0.1, jedi.method_45325(SwbbAttributes.forcePowerCooldownReduction()), 1.0E-9);
        wear(jedi, "jedi");
        // The full Jedi set adds 0.4 in all.
        assertEquals(cooldownBase + 0.4, jedi.method_45325(SwbbAttributes.forcePowerCooldownReduction()), 1.0E-9);
        assertEquals(1 + 3 + 2 + 1, jedi.method_45325(class_5134.field_23724), 1.0E-9);
    }

    /**
     * Equips every piece of the named registered set in its own slot, replacing whatever was
     * there.
     */
    private static void wear(class_3222 who, String set) {
        SwbbArmorSets.registeredSets().get(set).pieces().forEach((type, piece) ->
                who.method_5673(type.method_48399(), new class_1799(piece.get())));
    }
}
