/*
 * Exercises the mod's Force powers on a live server the way a client would. Holocrons are used
 * straight from the player's hand, client packets are encoded, decoded and handed to the
 * registered receivers, and time moves by ticking the host. Results are read from the player's
 * Force progression, item cooldowns, mob state and the payloads sent back. Each test gets a fresh
 * server with a dirt floor, and the sent-packet log is cleared after setup so only the test's own
 * traffic is checked; the input helper numbers presses so each release answers the press before
 * it.
 */
package com.norbeno.force;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.attribute.SwbbAttributes;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.item.ForceHolocronItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.network.ForceCastVisualPayload;
import com.norbeno.network.ForceLightningChargePayload;
import com.norbeno.network.ForcePowerInputPayload;
import com.norbeno.network.SelectForcePowerPayload;
import com.norbeno.network.SyncForceProfilePayload;
import com.norbeno.network.UpgradeForcePowerPayload;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/** Jobs F1-F9: the Force, driven through the holocron, the payload receivers, the server tick and the damage events. */
class ForceJobsTest {
    /**
     * Short aliases for the power ids the tests use.
     */
    private static final class_2960 PUSH = ForcePowers.FORCE_PUSH;
    private static final class_2960 PULL = ForcePowers.FORCE_PULL;
    private static final class_2960 CHOKE = ForcePowers.FORCE_CHOKE;
    private static final class_2960 MIND_TRICK = ForcePowers.FORCE_MIND_TRICK;
    private static final class_2960 HEAL = ForcePowers.FORCE_HEAL;
    private static final class_2960 LIGHTNING = ForcePowers.FORCE_LIGHTNING;

    @TempDir
    Path world;

    private Host host;
    private class_3218 level;
    private class_3222 player;
    /**
     * Sequence number of the latest press; JUnit builds a new instance for each test, so it starts
     * at 0 every time.
     */
    private int sequence;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    /**
     * A dirt floor at y 63; the player stands on it at the origin, looking along +z. The mobs in these
     * tests wander by their own AI, so each test acts on a mob before it has ticks to walk off.
     */
    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        level = host.server.method_30002();
        player = host.player;
        // The floor reaches z 24 ahead of the player, past the farthest spot any mob is moved to
        // (z 16.5).
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 24; z++) {
                level.method_8501(new class_2338(x, 63, z), class_2246.field_10566.method_9564());
            }
        }
        player.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
        // Drops the packets from server start and join, so sent() and last() see only this test's
        // traffic.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    @Test
    void f1_aHolocronTeachesItsPowerOnceAndIsConsumedOnlyThen() {
        class_1799 used = useHolocron(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        assertEquals(0, used.method_7947());
        assertEquals("You learned Force Push", lastMessage());
        assertTrue(progression().forceSensitive());
        assertEquals(1, progression().rank(PUSH));
        assertEquals(Optional.of(PUSH), progression().selectedPower());
        assertEquals(progression(), last(SyncForceProfilePayload.class).progression());

        // A second push holocron teaches nothing new and is kept, count 1.
        used = useHolocron(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        assertEquals(1, used.method_7947());
        assertEquals(message("message.swbb.force.holocron_already_learned"), lastMessage());

        // A holocron for a power the loaded data does not define teaches nothing and is kept.
        class_2960 unknown = SwbbIds.id("force_flight");
        used = useHolocron(new ForceHolocronItem(new class_1792.class_1793().method_7889(1), unknown));
        assertEquals(1, used.method_7947());
        assertEquals(message("message.swbb.force.holocron_unknown"), lastMessage());
        assertFalse(progression().hasLearned(unknown));
    }

    @Test
    void f2_selectingChangesTheActivePowerButNotWhileChargingOrUnlearned() {
        learn(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        learn(SwbbItems.FORCE_PULL_HOLOCRON.get());
        // The first power learned stays selected; learning a second does not switch to it.
        assertEquals(Optional.of(PUSH), progression().selectedPower());

        select(PULL);
        assertEquals(Optional.of(PULL), progression().selectedPower());
        assertEquals(Optional.of(PULL), last(SyncForceProfilePayload.class).progression().selectedPower());

        // Cleared so the next last() must find a sync sent for the refused select; last() throws
        // when none was sent, so each refusal still resends the unchanged selection.
        ServerPlayNetworking.sent().clear();
        select(CHOKE);
        assertEquals(Optional.of(PULL), progression().selectedPower());
        assertEquals(Optional.of(PULL), last(SyncForceProfilePayload.class).progression().selectedPower());

        // A press starts a charge on PULL, and while it charges, selecting PUSH is refused the
        // same way.
        input(PULL, ForcePowerInputPayload.Action.PRESS);
        ServerPlayNetworking.sent().clear();
        select(PUSH);
        assertEquals(Optional.of(PULL), progression().selectedPower());
        assertEquals(Optional.of(PULL), last(SyncForceProfilePayload.class).progression().selectedPower());
    }

    @Test
    void f3_anUpgradeSpendsFteForTheNextRankAndIsRefusedWhenBusyUnknownUnlearnedMaxedOrUnaffordable() {
        learn(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        learn(SwbbItems.FORCE_PULL_HOLOCRON.get());
        host.run("/swbb force fte set @s 4");

        upgrade(PUSH); // rank II costs 2
        assertEquals(2, progression().rank(PUSH));
        // 4 - 2 = 2 FTE left.
        assertEquals(2, progression().ftePoints());

        // With 2 FTE, rank III at 3 is unaffordable, force_flight is unknown and CHOKE is
        // unlearned, so none of the three upgrades below changes anything.
        ForceProgression before = progression();
        upgrade(PUSH); // rank III costs 3
        upgrade(SwbbIds.id("force_flight"));
        upgrade(CHOKE);
        assertEquals(before, progression());

        host.run("/swbb force fte set @s 9");
        upgrade(PUSH);
        assertEquals(3, progression().rank(PUSH));
        // 9 - 3 = 6.
        assertEquals(6, progression().ftePoints());
        upgrade(PUSH); // already at the last rank
        assertEquals(3, progression().rank(PUSH));
        assertEquals(6, progression().ftePoints());

        select(PULL);
        // Charging PULL makes the player busy, so its upgrade is refused and FTE stays at 6.
        input(PULL, ForcePowerInputPayload.Action.PRESS);
        upgrade(PULL);
        assertEquals(1, progression().rank(PULL));
        assertEquals(6, progression().ftePoints());
    }

    @Test
    void f4_aReleasedPushThrowsTheMobInFrontAwayAndPutsTheHolocronOnCooldown() {
        learn(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 3.5);
        // The bread at 2.5 lies between the player and the trooper at 3.5.
        class_1542 bread = drop(2.5);

        input(PUSH, ForcePowerInputPayload.Action.PRESS);
        // The press sends a CHARGING visual.
        assertEquals(ForceCastVisualPayload.Phase.CHARGING, last(ForceCastVisualPayload.class).phase());
        input(PUSH, ForcePowerInputPayload.Action.RELEASE);
        // Rank I leaves dropped items lying.
        assertEquals(0.0, bread.method_18798().method_1027());

        // The trooper is thrown away along +z and upward, with no sideways x component.
        assertTrue(trooper.method_18798().field_1350 > 0.2, trooper.method_18798()::toString);
        assertEquals(0.0, trooper.method_18798().field_1352, 1.0E-9);
        assertTrue(trooper.method_18798().field_1351 > 0.0);
        ForceCastVisualPayload released = last(ForceCastVisualPayload.class);
        assertEquals(ForceCastVisualPayload.Phase.RELEASED, released.phase());
        // Released right after the press, so no charge ticks accrued.
        assertEquals(0, released.chargeTicks());
        // The push's cooldown is placed on the holocron item.
        assertTrue(player.method_7357().method_7904(SwbbItems.FORCE_PUSH_HOLOCRON.get()));
        double z = trooper.method_23321();
        // One tick later, the thrown trooper has moved further along +z.
        host.tick(1);
        assertTrue(trooper.method_23321() > z);

        // While the holocron cools down a new press starts no charge.
        ServerPlayNetworking.sent().clear();
        input(PUSH, ForcePowerInputPayload.Action.PRESS);
        // No visual payload at all follows the press made during the cooldown.
        assertTrue(sent(ForceCastVisualPayload.class).isEmpty());
    }

    @Test
    void f4_aPullHeldToFullChargeReleasesItselfAndDrawsTheMobIn() {
        learn(SwbbItems.FORCE_PULL_HOLOCRON.get());

        input(PULL, ForcePowerInputPayload.Action.PRESS);
        // After 19 ticks of charge the pull has not released yet, so no cooldown is set.
        host.tick(19);
        assertFalse(player.method_7357().method_7904(SwbbItems.FORCE_PULL_HOLOCRON.get()));
        // The mob is spawned only now, so it has no ticks to wander before the pull.
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 6.5);
        // The 20th tick reaches full charge and releases the pull by itself: the trooper is drawn
        // toward the player (negative z), the visual reports 20 charge ticks and the cooldown
        // starts.
        host.tick(1);

        assertTrue(trooper.method_18798().field_1350 < -0.2, trooper.method_18798()::toString);
        assertEquals(20, last(ForceCastVisualPayload.class).chargeTicks());
        assertTrue(player.method_7357().method_7904(SwbbItems.FORCE_PULL_HOLOCRON.get()));
    }

    @Test
    void f4_f8_aRankThreePushSendsABlasterBoltBackIntoItsShooterForTheReturnBonus() {
        learn(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        // 5 FTE pays for rank II (2), then rank III (3).
        host.run("/swbb force fte set @s 5");
        upgrade(PUSH);
        upgrade(PUSH);
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 6.5);
        float health = trooper.method_6032();
        // A bolt owned by the trooper, starting at z 2.5 between the trooper and the player, aimed
        // along -z at the player, carrying 4 damage.
        BlasterBoltEntity bolt = new BlasterBoltEntity(level, trooper);
        bolt.method_5814(0.5, 65.5, 2.5);
        bolt.shoot(0.0, 0.0, -1.0, 0.5F, 0.0F);
        bolt.setDamage(4.0F);
        bolt.setRange(30.0F);
        level.method_8649(bolt);
        class_1542 bread = drop(4.5);

        input(PUSH, ForcePowerInputPayload.Action.PRESS);
        input(PUSH, ForcePowerInputPayload.Action.RELEASE);
        // Rank III, unlike rank I, also moves the bread.
        assertTrue(bread.method_18798().field_1350 > 0.2, bread.method_18798()::toString);
        // The push deflects the bolt: it now belongs to the player and travels +z at 1.8.
        assertSame(player, bolt.getOwner());
        assertEquals(1.8, bolt.method_18798().field_1350, 1.0E-6);
        // The deflecting push pays 8 training XP.
        assertEquals(8, progression().trainingXp());

        host.tick(10);
        // Within 10 ticks the returned bolt strikes its shooter for its 4 damage, and the return
        // bonus raises XP from 8 to 12.
        assertEquals(health - 4.0F, trooper.method_6032(), 1.0E-4);
        assertEquals(12, progression().trainingXp());
    }

    @Test
    void f5_mindTrickKeepsTheMobOffItsTargetUntilItExpiresThenPaysTrainingXp() {
        learn(SwbbItems.FORCE_MIND_TRICK_HOLOCRON.get());
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 4.5);
        // Armed and set on the player before the trick is cast.
        trooper.method_5673(class_1304.field_6173, new class_1799(SwbbBlasters.E11.get()));
        trooper.method_5980(player);

        input(MIND_TRICK, ForcePowerInputPayload.Action.PRESS);
        input(MIND_TRICK, ForcePowerInputPayload.Action.RELEASE);
        // The trick clears the target, and one tick later it has also cleared a target set again.
        assertNull(trooper.method_5968());
        trooper.method_5980(player);
        host.tick(1);
        assertNull(trooper.method_5968());
        // No XP is paid while the trick holds.
        assertEquals(0, progression().trainingXp());

        // Its anger at the caster is gone too, so it fires no bolt while the trick holds; it gets
        // well away before the trick ends: a bloodless escape pays the top reward.
        host.tick(97);
        // After 98 ticks the player is still at full health.
        assertEquals(player.method_6063(), player.method_6032());
        trooper.method_5808(0.5, 64.0, 16.5, 180.0F, 0.0F);
        host.tick(1);
        // The trooper now stands at z 16.5; XP is still 0 after this tick and reaches 12 on the
        // next one, so the reward arrives on the 100th tick after the cast.
        assertEquals(0, progression().trainingXp());
        host.tick(1);
        assertEquals(12, progression().trainingXp());
    }

    @Test
    void f5_chokeLiftsTheMobAndHurtsItEveryTenTicksUntilItExpires() {
        learn(SwbbItems.FORCE_CHOKE_HOLOCRON.get());
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 4.5);
        trooper.method_5673(class_1304.field_6173, new class_1799(SwbbBlasters.E11.get()));
        trooper.method_5980(player);
        float health = trooper.method_6032();

        input(CHOKE, ForcePowerInputPayload.Action.PRESS);
        input(CHOKE, ForcePowerInputPayload.Action.RELEASE);
        // The choke applies two effects and lifts the trooper.
        assertTrue(trooper.method_6059(class_1294.field_5909));
        assertTrue(trooper.method_6059(class_1294.field_5911));
        assertTrue(trooper.method_18798().field_1351 > 0.0);

        // Rank I chokes for 40 ticks at 2 damage a pulse.
        host.tick(9);
        assertEquals(health, trooper.method_6032());
        // After 9 ticks the trooper is still held above y 64, the height it was placed at.
        assertTrue(trooper.method_23318() > 64.0);
        host.tick(1);
        // The first pulse lands on the 10th tick, for 2 damage.
        assertEquals(health - 2.0F, trooper.method_6032());
        host.tick(10);
        assertEquals(health - 4.0F, trooper.method_6032());
        host.tick(10);
        assertEquals(health - 6.0F, trooper.method_6032());
        // Angry at its caster, it fires no bolt at him while choked.
        assertEquals(player.method_6063(), player.method_6032());
        // Pulses land at 10, 20 and 30 ticks; by tick 50 no fourth pulse has come, so the damage
        // stays at 6.
        host.tick(20);
        assertEquals(health - 6.0F, trooper.method_6032());
    }

    @Test
    void f6_aHealChannelRestoresTheCasterUntilAHitInterruptsIt() {
        learn(SwbbItems.FORCE_HEAL_HOLOCRON.get());
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 10.5);

        // Nothing to heal: the channel refuses to start and the holocron stays ready.
        input(HEAL, ForcePowerInputPayload.Action.PRESS);
        assertEquals(ForceCastVisualPayload.Phase.CANCELLED, last(ForceCastVisualPayload.class).phase());
        assertFalse(player.method_7357().method_7904(SwbbItems.FORCE_HEAL_HOLOCRON.get()));

        // With health set to 10 the channel starts, and the cooldown begins at once.
        player.method_6033(10.0F);
        input(HEAL, ForcePowerInputPayload.Action.PRESS);
        assertTrue(player.method_7357().method_7904(SwbbItems.FORCE_HEAL_HOLOCRON.get()));
        host.tick(10);
        // 2 health every 10 ticks: 10 to 12 to 14.
        assertEquals(12.0F, player.method_6032());
        host.tick(10);
        assertEquals(14.0F, player.method_6032());

        // A 3-point hit from the trooper's damage source interrupts the channel: 14 - 3 = 11, the
        // next tick reports RELEASED, and 20 more ticks heal nothing.
        player.method_5643(level.method_48963().method_48812(trooper), 3.0F);
        host.tick(1);
        assertEquals(ForceCastVisualPayload.Phase.RELEASED, last(ForceCastVisualPayload.class).phase());
        host.tick(20);
        assertEquals(11.0F, player.method_6032());
    }

    @Test
    void f6_f8_healingAWoundedAllyInFrontPaysTrainingXp() {
        learn(SwbbItems.FORCE_HEAL_HOLOCRON.get());
        // A rebel ally at z 3.0 in front, wounded down to 12.
        RebelTrooperEntity ally = spawn(SwbbEntities.REBEL_TROOPER.get(), 3.0);
        ally.method_6033(12.0F);

        input(HEAL, ForcePowerInputPayload.Action.PRESS);
        host.tick(10);
        // The heal goes to the ally in front (12 to 14), not to the caster, who is at full health.
        assertEquals(14.0F, ally.method_6032());
        assertEquals(player.method_6063(), player.method_6032());
        input(HEAL, ForcePowerInputPayload.Action.RELEASE);
        // Releasing after healing an ally pays 5 training XP.
        assertEquals(5, progression().trainingXp());
    }

    @Test
    void f6_aCompletedRankThreeHealCleansesOneHarmfulEffect() {
        learn(SwbbItems.FORCE_HEAL_HOLOCRON.get());
        host.run("/swbb force fte set @s 5");
        // Two upgrades paid from 5 FTE bring heal to rank III.
        upgrade(HEAL);
        upgrade(HEAL);
        // A 400-tick effect lasts far longer than the channel, so only the cleanse can remove it
        // early.
        player.method_6092(new class_1293(class_1294.field_5909, 400, 0, false, true, true));

        input(HEAL, ForcePowerInputPayload.Action.PRESS);
        // The cleanse comes as the channel completes on its 60th tick, not before.
        host.tick(59);
        assertTrue(player.method_6059(class_1294.field_5909));
        host.tick(1);
        assertFalse(player.method_6059(class_1294.field_5909));
    }

    @Test
    void f7_lightningPulsesDamageDrainsTheReserveAndHitsConductiveTargetsHarder() {
        learn(SwbbItems.FORCE_LIGHTNING_HOLOCRON.get());
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 4.5);
        float health = trooper.method_6032();
        drop(2.5);

        // Rank I, a dropped item in the way: 2 damage a pulse, a reserve that lasts 80 ticks and refills over 200.
        input(LIGHTNING, ForcePowerInputPayload.Action.PRESS);
        // The reserve starts full, at 1.0.
        assertEquals(1.0F, last(ForceLightningChargePayload.class).charge());
        host.tick(9);
        assertEquals(health, trooper.method_6032());
        host.tick(1);
        assertEquals(health - 2.0F, trooper.method_6032());
        // Holding for 10 ticks drains 10/80: 1 - 0.125 = 0.875.
        assertEquals(1.0F - 10 / 80.0F, last(ForceLightningChargePayload.class).charge(), 1.0E-4);

        // Released, the reserve refills by 1/200 a tick.
        input(LIGHTNING, ForcePowerInputPayload.Action.RELEASE);
        host.tick(20);
        // 20 released ticks add 20/200 = 0.1, giving 0.975.
        assertEquals(1.0F - 10 / 80.0F + 20 / 200.0F, last(ForceLightningChargePayload.class).charge(), 1.0E-4);

        // The trooper is removed, so the droid is the only target left.
        trooper.method_31472();
        B1DroidEntity droid = spawn(SwbbEntities.B1_DROID.get(), 4.5);
        float droidHealth = droid.method_6032();
        input(LIGHTNING, ForcePowerInputPayload.Action.PRESS);
        host.tick(10);
        assertEquals(droidHealth - 3.0F, droid.method_6032());
    }

    @Test
    void f8_pushingAHostileThenKillingItEarnsTrainingXpThatTurnsIntoFte() {
        learn(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        // 95 XP, five short of the next FTE.
        host.run("/swbb force xp set @s 95");
        TrooperEntity trooper = spawn(SwbbEntities.STORMTROOPER.get(), 3.5);
        trooper.method_5980(player);

        input(PUSH, ForcePowerInputPayload.Action.PRESS);
        input(PUSH, ForcePowerInputPayload.Action.RELEASE);
        // Pushing a hostile pays 3: 95 to 98.
        assertEquals(98, progression().trainingXp());

        // Once the player's attack has recharged, a last blow finishes the wounded trooper.
        host.tick(10);
        // Health 1, so a single player attack kills it.
        trooper.method_6033(1.0F);
        player.method_7324(trooper);
        assertFalse(trooper.method_5805());
        // The kill pays 6: 98 + 6 = 104, which becomes 1 FTE with 4 XP left.
        assertEquals(1, progression().ftePoints());
        assertEquals(4, progression().trainingXp());
    }

    @Test
    void f9_robePiecesShortenTheForceCooldown() {
        learn(SwbbItems.FORCE_PUSH_HOLOCRON.get());
        // Four robe pieces take 0.4 s (8 ticks) off the 60-tick rank I cooldown.
        for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) {
            class_1792 robe = class_7923.field_41178.method_10223(SwbbIds.id("jedi_robe_" + piece));
            player.method_5673(slotOf(piece), new class_1799(robe));
        }
        assertEquals(0.4, player.method_45325(SwbbAttributes.forcePowerCooldownReduction()), 1.0E-9);

        input(PUSH, ForcePowerInputPayload.Action.PRESS);
        input(PUSH, ForcePowerInputPayload.Action.RELEASE);
        // 60 - 8 = 52 ticks: the holocron is still cooling after 51 ticks and ready after 52.
        host.tick(51);
        assertTrue(player.method_7357().method_7904(SwbbItems.FORCE_PUSH_HOLOCRON.get()));
        host.tick(1);
        assertFalse(player.method_7357().method_7904(SwbbItems.FORCE_PUSH_HOLOCRON.get()));
    }

    // ---- driving the host ----

    private class_1799 useHolocron(class_1792 holocron) {
        // Puts a fresh stack of the holocron in the hand and runs its use action for that hand
        // directly; the stack left in the hand afterwards shows whether it was consumed.
        player.method_6122(class_1268.field_5808, new class_1799(holocron));
        holocron.method_7836(level, player, class_1268.field_5808);
        return player.method_5998(class_1268.field_5808);
    }

    private void learn(class_1792 holocron) {
        useHolocron(holocron);
        // Clears the hand, so the holocron is not still held during later steps.
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
    }

    private void select(class_2960 power) {
        receive(SelectForcePowerPayload.TYPE, SelectForcePowerPayload.STREAM_CODEC, new SelectForcePowerPayload(power));
    }

    private void upgrade(class_2960 power) {
        receive(UpgradeForcePowerPayload.TYPE, UpgradeForcePowerPayload.STREAM_CODEC, new UpgradeForcePowerPayload(power));
    }

    /** A press takes the next sequence number; a release or cancel answers the latest press. */
    private void input(class_2960 power, ForcePowerInputPayload.Action action) {
        // Release and cancel reuse the current number, so one sent before any press carries 0.
        if (action == ForcePowerInputPayload.Action.PRESS) {
            sequence++;
        }
        receive(ForcePowerInputPayload.TYPE, ForcePowerInputPayload.STREAM_CODEC,
                new ForcePowerInputPayload(power, action, sequence));
    }

    /** Hands the payload, written to a netty buffer and read back, to the receiver the mod registered. */
    private <T extends class_8710> void receive(class_8710.class_9154<T> type, class_9139<ByteBuf, T> codec, T payload) {
        // The payload goes through the same codec on the way in, so a field the codec fails to
        // carry shows up as a changed payload at the receiver.
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        ServerPlayNetworking.receiver(type).receive(codec.decode(buffer), new ServerPlayNetworking.Context(player));
    }

    private <T extends class_1309> T spawn(class_1299<T> type, double z) {
        // Created in the level at x 0.5, y 64 and the given z, on the floor ahead of the player,
        // then added to it.
        T entity = type.method_5883(level);
        entity.method_5808(0.5, 64.0, z, 180.0F, 0.0F);
        level.method_8649(entity);
        return entity;
    }

    /** A dropped loaf of bread on the floor ahead, at z. */
    private class_1542 drop(double z) {
        class_1542 item = new class_1542(level, 0.5, 64.0, z, new class_1799(class_1802.field_8229));
        level.method_8649(item);
        return item;
    }

    private ForceProgression progression() {
        return ForcePowerService.profile(player).forceProgression();
    }

    private <T extends class_8710> List<T> sent(Class<T> kind) {
        // Payloads sent to this player only, of the given type, in the order they were sent.
        return ServerPlayNetworking.sent().stream().filter(sent -> sent.player() == player)
                .map(ServerPlayNetworking.Sent::payload).filter(kind::isInstance).map(kind::cast).toList();
    }

    private <T extends class_8710> T last(Class<T> kind) {
        // getLast throws NoSuchElementException when the list is empty, so every last() check also
        // asserts that such a payload was sent.
        return sent(kind).getLast();
    }

    private String lastMessage() {
        // The last message the player received, as plain text.
        return player.messages().getLast().getString();
    }

    private static String message(String key) {
        // Resolves a translation key to its text, so message checks follow the language file.
        return class_2561.method_43471(key).getString();
    }

    /**
     * Maps robe piece names to equipment slots; any name not matched above, "boots" included,
     * falls through to the default slot.
     */
    private static class_1304 slotOf(String piece) {
        return switch (piece) {
            case "helmet" -> class_1304.field_6169;
            case "chestplate" -> class_1304.field_6174;
            case "leggings" -> class_1304.field_6172;
            default -> class_1304.field_6166;
        };
    }
}
