/*
 * Tests bounty contracts from Mandalorian clan leaders end to end on a hosted server. Each test
 * gets a fresh temporary world with one hand-placed village. It drives the player through dialogue
 * and shop payloads, then checks the fob's BountyData, the payloads sent, advancements and
 * reputation. The helpers build on each other: mandalorian spawns and initialises a clan member;
 * openBoard talks to a leader and picks its first option; takeStandardContract buys offer 0 from a
 * new leader; approachTarget moves the owner close enough for the fob to spawn its target. Setup
 * clears captured payloads, so each test sees only its own traffic.
 */
package com.norbeno.npc;

import static com.norbeno.npc.NpcWorld.kill;
import static com.norbeno.npc.NpcWorld.receive;
import static com.norbeno.npc.NpcWorld.sent;
import static com.norbeno.npc.NpcWorld.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.dialogue.DialoguePresentation;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.bounty.BountyTarget;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.item.FobItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.BountyTooltipData;
import com.norbeno.menu.MandalorianBountyMenu;
import com.norbeno.network.ChooseDialogueOptionPayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.network.ShopOpenPayload;
import com.norbeno.network.ShopPurchasePayload;
import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3449;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7151;
import net.minecraft.class_7924;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class BountyTest {
    /**
     * The same id is written into the village tag file in startServer, so the two must change
     * together.
     */
    private static final class_2960 VILLAGE = class_2960.method_60656("village_plains");
    /** The village starts in chunk (4, 4), so its search hit is at x = z = 64. */
    private static final class_2338 VILLAGE_POS = new class_2338(64, 0, 64);

    /**
     * JUnit supplies a new directory for each test, so each world and its data pack start empty.
     */
    @TempDir
    Path world;

    /**
     * Set again by startServer before every test and released by stopServer after it.
     */
    private Host host;
    private class_3222 player;
    /**
     * The world in which every helper spawns entities, lays ground and adds the village start.
     */
    private class_3218 level;

    /**
     * The mod is started once for the whole class, before any server is created.
     */
    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    /**
     * The world has one village: world generation is not modelled, so the test registers a plain
     * village structure, tags it as a village in the world's data pack and places its start.
     */
    @BeforeEach
    void startServer() throws IOException {
        // The tag file is written before the server starts, so the world's data pack is already on
        // disk when the server opens it.
        Path tag = world.resolve("datapacks/villages/data/minecraft/tags/worldgen/structure/village.json");
        Files.createDirectories(tag.getParent());
        Files.writeString(tag, "{\"values\": [\"minecraft:village_plains\"]}");
        host = Host.startServer(world);
        player = host.player;
        level = host.server.method_30002();
        class_2378<class_3195> structures = host.server.method_30611().method_30530(class_7924.field_41246);
        // The structure registry may already hold the village from an earlier test, so
        // registration and the reload run only when it is missing.
        if (!structures.method_10250(VILLAGE)) {
            class_2378.method_10230(structures, VILLAGE, new Village());
            // Reloading after registration lets the village tag resolve the structure that was
            // just added.
            host.run("/reload");
        }
        // Chunk (4, 4) begins at block 4 × 16 = 64 on both axes, which is where VILLAGE_POS lies;
        // the empty list gives the start no pieces.
        level.addStructureStart(new class_3449(structures.method_10223(VILLAGE), new class_1923(4, 4), 0, List.of()));
        // Drops payloads sent while the server started, so assertions only see what the test
        // itself causes.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    /**
     * Keeps the options in their presented order, so tests compare the exact sequence.
     */
    private static List<String> labels(OpenDialoguePayload open) {
        return open.presentation().options().stream().map(DialoguePresentation.Option::label).toList();
    }

    /** A clan spawned together: the first member leads it. */
    private MandalorianEntity mandalorian(double x, class_1315 group) {
        MandalorianEntity mandalorian = spawn(level, SwbbEntities.MANDALORIAN.get(), x, 0.0, 0.0);
        // With a null group the spawned mandalorian starts a new clan; passing a group returned by
        // an earlier call puts it in that clan.
        mandalorian.method_5943(level, level.method_8404(mandalorian.method_24515()), class_3730.field_16459, group);
        return mandalorian;
    }

    /** Talks to the leader and opens its bounty board; returns the board's container id. */
    private int openBoard(MandalorianEntity leader) {
        // The assertion fixes the order: option 0 must be Bounties, which is the index chosen
        // next.
        leader.method_5688(player, class_1268.field_5808);
        OpenDialoguePayload open = sent(player, OpenDialoguePayload.class).getLast();
        assertEquals(List.of("Bounties", "Return"), labels(open));
        receive(player, new ChooseDialogueOptionPayload(leader.method_5628(), 0));
        // The container id returned here is what ShopPurchasePayload must carry for a purchase to
        // reach this board.
        return sent(player, ShopOpenPayload.class).getFirst().containerId();
    }

    /** The first fob in the player's inventory, or null. */
    private class_1799 fob() {
        // Slots are scanned from 0 up, so when several fobs are present the one in the lowest slot
        // is returned.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(SwbbItems.FOB.get())) {
                return stack;
            }
        }
        return null;
    }

    private int count(class_1792 item) {
        // Adds the stack sizes of every matching slot; with no match the result is 0.
        int total = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            total += stack.method_31574(item) ? stack.method_7947() : 0;
        }
        return total;
    }

    private boolean criterion(String path, String criterion) {
        // Looks up the mod advancement by path and reports whether the named criterion is done,
        // for advancements that track separate clans or counts.
        return player.method_14236().method_12882(host.server.method_3851().method_12896(SwbbIds.id(path)))
                .method_737(criterion).method_784();
    }

    /** Takes the standard contract from a clan leader; returns the issued fob. */
    private class_1799 takeStandardContract() {
        // Offer 0 needs no standing: n8 buys it at zero Mandalorian standing, while offer 2 is
        // refused.
        MandalorianEntity leader = mandalorian(2.0, null);
        receive(player, new ShopPurchasePayload(openBoard(leader), 0, false));
        return fob();
    }

    /** Lays ground around the village and walks the owner there, which spawns the fob's target. */
    private class_1308 approachTarget(BountyData bounty) {
        // Lays a 25 × 25 square of ground at y 63 from 52 to 76, which is 64 ± 12 around the
        // village point.
        for (int x = 52; x <= 76; x++) {
            for (int z = 52; z <= 76; z++) {
                level.method_8501(new class_2338(x, 63, z), class_2246.field_10566.method_9564());
            }
        }
        // From (50, 50) the target point (64, 64) is √(14² + 14²) ≈ 19.8 blocks away, which is
        // within the 24-block spawn range.
        player.method_5814(50.0, 64.0, 50.0);
        // One tick is enough for the fob in the owner's inventory to spawn its target.
        host.tick(1);
        // Searches 40 blocks around the player for the mob marked with this bounty's id; getFirst
        // fails the test if none spawned.
        return level.method_8390(class_1308.class, player.method_5829().method_1014(40.0),
                mob -> mob instanceof BountyTarget marked && marked.hasBountyId(bounty.id())).getFirst();
    }

    /** A second player on the server, next to the first. */
    private class_3222 partner() {
        // A random UUID keeps the partner distinct from the contract owner.
        class_3222 partner = new class_3222(host.server, level, new GameProfile(UUID.randomUUID(), "Partner"));
        host.server.method_3760().addPlayer(partner);
        return partner;
    }

    @Test
    void n8OnlyAClanLeaderOffersContractsAndEachNeedsItsStanding() {
        MandalorianEntity leader = mandalorian(2.0, null);
        // The leader is initialised again with a null group, and the group data returned is given
        // to the member, so both belong to one clan with the leader at its head.
        MandalorianEntity member = mandalorian(-2.0, leader.method_5943(level, level.method_8404(class_2338.field_10980),
                class_3730.field_16459, null));
        assertTrue(leader.isLeader());
        member.method_5688(player, class_1268.field_5808);
        // A clan member that does not lead offers only Return, with no bounty option.
        assertEquals(List.of("Return"), labels(sent(player, OpenDialoguePayload.class).getLast()));

        int containerId = openBoard(leader);
        assertInstanceOf(MandalorianBountyMenu.class, player.field_7512);
        // Opening the board records the leader's clan id as a criterion of THREE_HOUSES as well as
        // completing CLAN_BUSINESS.
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.CLAN_BUSINESS));
        assertTrue(criterion(SwbbAdvancements.THREE_HOUSES, leader.getClan().id()));
        // The imperial captain contract needs 25 Mandalorian standing.
        receive(player, new ShopPurchasePayload(containerId, 2, false));
        // The refused purchase leaves no fob in the inventory.
        assertNull(fob());

        receive(player, new ShopPurchasePayload(containerId, 0, false));
        BountyData bounty = FobItem.getBounty(fob());
        assertEquals(BountyData.State.ACTIVE, bounty.state());
        assertEquals(player.method_5667(), bounty.owner());
        // The standard contract points at the only village, the start placed in setup.
        assertEquals(VILLAGE_POS, bounty.target());
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.CHAIN_CODE));
    }

    @Test
    void n9TheTargetSpawnsNearItsOwnerAndTheKillIsClaimedWithTheFob() {
        BountyData issued = FobItem.getBounty(takeStandardContract());
        // The fob counts down with the server clock while it sits in the inventory.
        host.tick(20);
        assertEquals(issued.secondsRemaining() - 1, FobItem.getBounty(fob()).secondsRemaining());
        // Within 24 blocks of the target point the owner's fob spawns the target.
        class_1308 target = approachTarget(issued);
        assertEquals(BountyData.State.TARGET_SPAWNED, FobItem.getBounty(fob()).state());
        // The target must appear within 18 blocks of the village point raised to ground height.
        assertTrue(target.method_24515().method_19771(new class_2338(64, 64, 64), 18.0));
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.ON_THE_CLOCK));

        kill(player, target);
        assertEquals(BountyData.State.COMPLETE, FobItem.getBounty(fob()).state());
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.NO_DISINTEGRATIONS));
        // Using the completed fob consumes it and pays out: standing goes from 0 to 18, plus at
        // least one beskar scrap and one bronze credit.
        fob().method_7909().method_7836(level, player, class_1268.field_5808);
        assertNull(fob());
        assertEquals(18, ReputationGameplay.value(player, ReputationFaction.MANDALORIAN));
        assertTrue(count(SwbbItems.BESKAR_SCRAPS.get()) >= 1 && count(SwbbItems.BRONZE_CREDIT.get()) >= 1);
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.BRING_ME_THE_FOB));
        // After one completed contract only the first count criterion is done.
        assertTrue(criterion(SwbbAdvancements.WORKING_PROFESSIONAL, "bounty_1"));
        assertFalse(criterion(SwbbAdvancements.WORKING_PROFESSIONAL, "bounty_2"));
    }

    @Test
    void n9TuskenElderAndNevarroCaptainContractsTargetTheCampAndTheCityChunkGenerationPlaced() {
        // Expected targets are computed first, the same way chunk generation places these
        // structures.
        class_2338 camp = generated(host.server.method_3847(SpaceDimensions.TATOOINE), "tusken_camp");
        class_2338 city = generated(host.server.method_3847(SpaceDimensions.NEVARRO), "nevarrocity1");
        // Gives the 25 Mandalorian standing that n8 shows the captain offer requires.
        ReputationGameplay.adjust(player, ReputationFaction.MANDALORIAN, 25);
        MandalorianEntity leader = mandalorian(2.0, null);
        receive(player, new ShopPurchasePayload(openBoard(leader), 1, false));
        BountyData elder = FobItem.getBounty(fob());
        assertEquals(List.of(BountyData.State.ACTIVE, BountyData.TargetType.TUSKEN_ELDER, camp, SpaceDimensions.TATOOINE_ID),
                List.of(elder.state(), elder.targetType(), elder.target(), elder.targetDimension()));

        // Another clan's leader, on a day whose captain contract is previewed on Nevarro.
        fob().method_7934(1);
        MandalorianEntity other = mandalorian(6.0, null);
        long day = 0;
        // Offers differ by day: the world time moves forward one whole day (24 000 ticks) at a
        // time until the other leader's offer 2 previews a Nevarro target. Day 1 is time 24 000,
        // day 2 is 48 000.
        while (!SpaceDimensions.NEVARRO_ID.equals(FobItem.getBounty(other.method_8264().get(2).method_8250()).targetDimension())) {
            level.method_29199(++day * 24_000L);
        }
        receive(player, new ShopPurchasePayload(openBoard(other), 2, false));
        BountyData captain = FobItem.getBounty(fob());
        assertEquals(List.of(BountyData.State.ACTIVE, BountyData.TargetType.STORMTROOPER_CAPTAIN, city, SpaceDimensions.NEVARRO_ID),
                List.of(captain.state(), captain.targetType(), captain.target(), captain.targetDimension()));
    }

    /** The host's part, as chunk generation does it where the structure's set starts one nearest the origin; its centre. */
    private static class_2338 generated(class_3218 level, String structure) {
        class_6880<class_3195> holder = level.method_30349().method_30530(class_7924.field_41246)
                .method_40264(class_5321.method_29179(class_7924.field_41246, SwbbIds.id(structure))).orElseThrow();
        class_6872 spread = (class_6872) level.method_14178().method_46642().method_46708(holder).getFirst();
        // The placement is computed with (0, 0) as the reference point. Structures are generated
        // there, and the start belonging to this structure is kept.
        class_2338 center = level.generateStructures(spread.method_40169(level.method_14178().method_46642().method_46714(), 0, 0))
                .stream().filter(start -> start.method_16656() == holder.comp_349()).findFirst().orElseThrow()
                .method_14963().getFirst().method_35458();
        // The height is flattened to 0 because contract targets carry y 0, as VILLAGE_POS does.
        return new class_2338(center.method_10263(), 0, center.method_10260());
    }

    @Test
    void n10APartnerTracksTheContractAndIsKeptUpToDate() {
        class_1799 fob = takeStandardContract();
        BountyData issued = FobItem.getBounty(fob);
        // The fob's tooltip shows its contract.
        assertEquals(issued, ((BountyTooltipData) fob.method_7909().method_32346(fob).orElseThrow()).bounty());
        class_3222 partner = partner();
        sent(partner);
        // The owner hands the fob over; the partner's use starts tracking the contract.
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        partner.method_6122(class_1268.field_5808, fob);
        fob.method_7909().method_7836(level, partner, class_1268.field_5808);
        List<BountyData> tracked = sent(partner, SyncTrackedBountiesPayload.class).getLast().bounties();
        assertEquals(List.of(issued.id()), tracked.stream().map(BountyData::id).toList());
        // The fob goes back to the owner, because approachTarget needs it in the owner's inventory
        // for the target to spawn.
        partner.method_6122(class_1268.field_5808, class_1799.field_8037);
        player.method_6122(class_1268.field_5808, fob);

        class_1308 target = approachTarget(issued);
        assertEquals(BountyData.State.TARGET_SPAWNED,
                sent(partner, SyncTrackedBountiesPayload.class).getLast().bounties().getFirst().state());
        kill(player, target);
        // Completing the contract sends the partner an empty tracked list.
        assertEquals(List.of(), sent(partner, SyncTrackedBountiesPayload.class).getLast().bounties());
    }

    @Test
    void e10ATargetStaysUntilTheContractExpiresAndAnExpiredFobPaysNothing() {
        BountyData issued = FobItem.getBounty(takeStandardContract());
        class_1308 target = approachTarget(issued);
        class_3222 partner = partner();
        assertTrue(target.method_17326());
        assertTrue(((BountyTarget) target).isBountyOwner(player));
        assertFalse(((BountyTarget) target).isBountyOwner(partner));
        // A marked target does not talk, nor does a marked sentient, which keeps fighting its hunter.
        assertEquals(class_1269.field_5811, target.method_5688(player, class_1268.field_5808));
        TrooperEntity captain = spawn(level, SwbbEntities.SANDTROOPER_CAPTAIN.get(), 52.0, 64.0, 52.0);
        // The captain is marked for an unrelated random bounty id that expires with the issued
        // contract, so it counts as a marked sentient owned by the player.
        captain.markAsBounty(UUID.randomUUID(), player.method_5667(), issued.expiresAt());
        captain.method_5980(player);
        assertEquals(class_1269.field_5811, captain.method_5688(player, class_1268.field_5808));
        assertEquals(player, captain.method_5968());
        // Neither interaction with a marked mob opened any dialogue.
        assertEquals(List.of(), sent(player, OpenDialoguePayload.class));

        // The owner moves to the origin, about √(64² + 64²) ≈ 90 blocks from the target, before
        // the clock is set to the expiry time.
        player.method_5814(0.0, 64.0, 0.0);
        level.setTime(issued.expiresAt());
        host.tick(20);
        assertTrue(target.method_31481());
        // After expiry the fob reads zero seconds, and the target has been removed.
        assertEquals(0, FobItem.getBounty(fob()).secondsRemaining());
        fob().method_7909().method_7836(level, player, class_1268.field_5808);
        assertNull(fob());
        // Using the expired fob consumes it but pays no credits and leaves standing at 0.
        assertEquals(0, count(SwbbItems.BRONZE_CREDIT.get()));
        assertEquals(0, ReputationGameplay.value(player, ReputationFaction.MANDALORIAN));
    }

    /** Stands for a vanilla village: it is only ever found, never laid out. */
    private static final class Village extends class_3195 {
        Village() {
            // The settings name a biome tag, a generation step and a terrain mode. None of them
            // comes into play, because the village start is added by hand.
            super(new class_3195.class_7302("#minecraft:is_overworld", class_2893.class_2895.field_13173, "none"));
        }

        @Override
        protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
            return Optional.empty();
        }

        @Override
        public class_7151<?> method_41618() {
            return null;
        }
    }
}
