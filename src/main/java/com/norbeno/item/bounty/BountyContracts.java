/*
 * Issues, advances and settles bounty contracts whose state is stored as BountyData on a fob item
 * stack. issue turns a pending preview into an active contract by picking a structure location
 * under the contract's location rule, a target type and a 300 to 420 second deadline, then writing
 * the new data back to the stack. tick runs for a player holding the fob: it retries issue every
 * 100 game ticks while the contract is pending, keeps the stored seconds in step, spawns the
 * target and its escorts once the owner is within 24 blocks, and afterwards makes that target
 * glow. use covers issuing, tracking someone else's contract, claiming a completed one and
 * discarding an expired one, while targetKilled marks matching fobs complete across every online
 * player. BountyQuestSync is told when contracts are updated, tracked or removed.
 */
package com.norbeno.item.bounty;

import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.bounty.BountyTarget;
import com.norbeno.item.FobItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3449;
import net.minecraft.class_3730;
import net.minecraft.class_4076;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7045;
import net.minecraft.class_7924;
import net.minecraft.class_8567;

public final class BountyContracts {

    /**
     * Both duration bounds are inclusive. issue draws 300 plus a random value from 0 to 120, so
     * every fresh contract lasts from 300 to 420 seconds.
     */
    public static final int MIN_DURATION_SECONDS = 300;
    public static final int MAX_DURATION_SECONDS = 420;
    /**
     * This is a radius, not a square half-width. withinWorldLimit compares squared horizontal
     * distance against 3000 squared, and both random anchors and found structures must fall inside
     * it.
     */
    public static final int MAX_DISTANCE_FROM_ORIGIN = 3000;

    /**
     * The target spawns when the owner is within 24 blocks horizontally of the contract's target
     * block. isAtTarget compares squared values, so the limit is 576.
     */
    private static final int TARGET_TRIGGER_DISTANCE = 24;
    /**
     * The first spawn attempt uses the exact bounty position. Each later attempt, up to 32 in all,
     * shifts X and Z independently by -12 to +12 blocks.
     */
    private static final int TARGET_SPAWN_SEARCH_RADIUS = 12;
    private static final int TARGET_SPAWN_SEARCH_ATTEMPTS = 32;
    /**
     * chooseStructure runs 8 searches, each from its own random anchor inside the world limit.
     * This value is passed as the search radius to each locate call.
     */
    private static final int VILLAGE_SEARCH_ATTEMPTS = 8;
    private static final int VILLAGE_SEARCH_RADIUS_CHUNKS = 32;
    /**
     * Every tracking use puts the fob item on a 20-tick cooldown, including the offworld branch.
     */
    private static final int FOB_TRACK_COOLDOWN_TICKS = 20;
    /**
     * The particles are spaced 0.55 blocks apart, so the trail runs from 0.55 to 3.85 blocks out
     * from the player.
     */
    private static final int FOB_TRACK_PARTICLES = 7;
    /**
     * The glow is reapplied only on every fifth tick of the player's counter, and each application
     * lasts 10 ticks. While the fob stays held and the target stays within 10 blocks, the effect
     * is renewed before it runs out.
     */
    private static final double TARGET_GLOW_DISTANCE = 10.0D;
    private static final int TARGET_GLOW_REFRESH_TICKS = 5;
    private static final int TARGET_GLOW_DURATION_TICKS = 10;
    /**
     * The same RGB value colours the tracking messages and the particle trail.
     */
    private static final int FOB_GOLD = 0xFFAA00;
    private static final class_2390 FOB_TRACK_PARTICLE = new class_2390(
            class_243.method_24457(FOB_GOLD).method_46409(),
            0.75F
    );
    /**
     * These tags are the structure sets to search, and the exact keys below pick which structure
     * start resolveStructureCenter reads to find a town centre.
     */
    private static final class_6862<class_3195> TATOOINE_VILLAGES = class_6862.method_40092(
            class_7924.field_41246,
            SwbbIds.id("tatooine_villages")
    );
    private static final class_6862<class_3195> TUSKEN_CAMPS = class_6862.method_40092(
            class_7924.field_41246,
            SwbbIds.id("tusken_camps")
    );
    private static final class_6862<class_3195> NEVARRO_CITIES = class_6862.method_40092(
            class_7924.field_41246,
            SwbbIds.id("nevarro_cities")
    );
    private static final class_5321<class_3195> TATOOINE_VILLAGE = class_5321.method_29179(
            class_7924.field_41246,
            SwbbIds.id("tatooine_village")
    );
    private static final class_5321<class_3195> TUSKEN_CAMP = class_5321.method_29179(
            class_7924.field_41246,
            SwbbIds.id("tusken_camp")
    );
    private static final class_5321<class_3195> NEVARRO_CITY = class_5321.method_29179(
            class_7924.field_41246,
            SwbbIds.id("nevarrocity1")
    );

    /**
     * Only static members are used, so the class has no instances.
     */
    private BountyContracts() {
    }

    /**
     * Returns false and leaves the fob unchanged when there is no bounty data, the contract id has
     * no catalog entry, or no location can be chosen. On success it replaces the pending data with
     * an ACTIVE contract owned by this player.
     */
    public static boolean issue(class_3222 player, class_1799 fob) {
        BountyData pending = FobItem.getBounty(fob);
        if (pending == null) {
            return false;
        }

        ReputationBountyContract contract = ReputationBountyCatalogs.find(pending.contractId()).orElse(null);
        if (contract == null) {
            return false;
        }

        // A CURRENT_VILLAGE preview with 0 seconds remaining takes the player's current dimension.
        // Otherwise the preview's stored dimension is used, and chooseCurrentVillage then fails
        // unless the player is standing in that dimension.
        class_2960 previewDimension = contract.locationRule() == ReputationBountyContract.LocationRule.CURRENT_VILLAGE
                && pending.secondsRemaining() == 0
                ? player.method_37908().method_27983().method_29177()
                : pending.targetDimension();
        TargetLocation location = chooseTargetLocation(player, contract, previewDimension);
        if (location == null) {
            return false;
        }

        // A preview duration inside 300 to 420 is kept; any other value draws a new one. For
        // example, 360 stays 360, while 0 becomes 300 plus a random 0 to 120.
        int durationSeconds = pending.secondsRemaining() >= MIN_DURATION_SECONDS
                && pending.secondsRemaining() <= MAX_DURATION_SECONDS
                ? pending.secondsRemaining()
                : MIN_DURATION_SECONDS + player.method_59922().method_43048(MAX_DURATION_SECONDS - MIN_DURATION_SECONDS + 1);
        // The target type uses the chosen location's level, which can differ from the player's own
        // level.
        BountyData.TargetType targetType = chooseTargetType(contract, location.level(), pending.targetType(), player.method_59922());
        long gameTime = gameTime(player.method_51469());
        // expiresAt is game time plus 20 ticks per second, so a 300-second contract ends 6000
        // ticks later. Each issue creates a fresh random id, so an earlier contract id never
        // carries over.
        BountyData data = new BountyData(
                UUID.randomUUID(),
                player.method_5667(),
                location.target(),
                targetType,
                gameTime + durationSeconds * 20L,
                BountyData.State.ACTIVE,
                durationSeconds,
                contract.id(),
                location.level().method_27983().method_29177()
        );
        FobItem.setBounty(fob, data);
        SwbbAdvancements.award(player, "bounty_hunter/chain_code");
        return true;
    }

    /**
     * Pending data is issued silently, completed data is left alone, and the seconds shown are
     * refreshed for any holder. Only the owner of an unexpired contract can spawn the target or
     * make it glow.
     */
    public static void tick(class_3222 player, class_1799 fob, BountyData data) {
        if (data.isPending()) {
            // Retrying only when game time is a multiple of 100 keeps repeated structure searches
            // off most ticks. A failed attempt is ignored here, unlike in use.
            if (gameTime(player.method_51469()) % 100L == 0L) {
                issue(player, fob);
            }
            return;
        }

        if (data.isComplete()) {
            return;
        }

        long gameTime = gameTime(player.method_51469());
        int secondsRemaining = data.remainingSeconds(gameTime);
        // The stack is rewritten only when the whole-second value changes, not on every tick. Only
        // the tick that moves it from positive to zero removes the contract from quest sync, so
        // that removal happens once.
        if (secondsRemaining != data.secondsRemaining()) {
            int previousSecondsRemaining = data.secondsRemaining();
            data = data.withSecondsRemaining(secondsRemaining);
            FobItem.setBounty(fob, data);
            if (previousSecondsRemaining > 0 && secondsRemaining == 0) {
                BountyQuestSync.removeContract(player.field_13995, data.id());
            }
        }

        if (!data.owner().equals(player.method_5667()) || data.isExpired(gameTime)) {
            return;
        }

        // If spawnTarget fails, the state stays ACTIVE and the spawn is tried again on the next
        // tick while the owner is still in range.
        if (data.state() == BountyData.State.ACTIVE && isAtTarget(player, data)) {
            spawnTarget(player, fob, data);
        } else if (data.state() == BountyData.State.TARGET_SPAWNED) {
            glowNearbyTarget(player, fob, data);
        }
    }

    /**
     * Runs only every fifth player tick, and only when the fob is the exact stack object returned
     * by one of the two held-item accessors. A copy of the fob elsewhere does not count.
     */
    private static void glowNearbyTarget(class_3222 player, class_1799 fob, BountyData data) {
        if (player.field_6012 % TARGET_GLOW_REFRESH_TICKS != 0) {
            return;
        }
        if (player.method_6047() != fob && player.method_6079() != fob) {
            return;
        }

        // The box is grown by 10 in every direction, and the squared-distance filter then cuts it
        // down to a sphere of radius 10 (100 squared). Only BountyTarget mobs carrying this
        // contract's id pass, so other contracts' targets never glow.
        double distanceSqr = TARGET_GLOW_DISTANCE * TARGET_GLOW_DISTANCE;
        for (class_1308 candidate : player.method_51469().method_8390(
                class_1308.class,
                player.method_5829().method_1014(TARGET_GLOW_DISTANCE),
                mob -> mob instanceof BountyTarget target
                        && target.hasBountyId(data.id())
                        && mob.method_5858(player) <= distanceSqr
        )) {
            candidate.method_6092(new class_1293(
                    class_1294.field_5912,
                    TARGET_GLOW_DURATION_TICKS,
                    0,
                    false,
                    false,
                    false
            ));
        }
    }

    /**
     * Checks run in a set order: pending data, another player's contract, completed, expired, then
     * tracking. Because completion is checked before expiry, a completed contract can still be
     * claimed after its deadline.
     */
    public static void use(class_3222 player, class_1799 fob, BountyData data) {
        if (data.isPending()) {
            if (!issue(player, fob)) {
                player.method_7353(class_2561.method_43471("message.swbb.bounty_unavailable"), true);
            }
            return;
        }

        long gameTime = gameTime(player.method_51469());
        // A non-owner never consumes the fob. Quest sync gets a copy with current seconds so the
        // contract can be followed while the owner keeps it.
        if (!data.owner().equals(player.method_5667())) {
            if (data.isComplete() || data.isExpired(gameTime)) {
                player.method_7353(class_2561.method_43471("message.swbb.bounty_expired"), true);
                return;
            }

            BountyQuestSync.track(player, data.withSecondsRemaining(data.remainingSeconds(gameTime)));
            player.method_7353(class_2561.method_43471("message.swbb.bounty_tracked"), true);
            return;
        }

        if (data.isComplete()) {
            grantReward(player, data);
            SwbbAdvancements.award(player, "bounty_hunter/bring_me_the_fob");
            SwbbAdvancements.recordCompletedBounty(player);
            // One item is removed from the stack only after the reward and advancements are given.
            fob.method_7934(1);
            player.method_7353(class_2561.method_43471("message.swbb.bounty_claimed"), true);
            return;
        }

        if (data.isExpired(gameTime)) {
            // The owner's expired fob is removed from quest sync before it is consumed.
            BountyQuestSync.removeContract(player.field_13995, data.id());
            fob.method_7934(1);
            player.method_7353(class_2561.method_43471("message.swbb.bounty_expired"), true);
            return;
        }

        track(player, fob, data, gameTime);
    }

    /**
     * A player in another dimension gets only the target dimension's name and the seconds left. In
     * the same dimension, the signal is worked out from the player's X, Z and yaw toward the
     * centre of the target block, and a particle trail is drawn along its unit direction.
     */
    private static void track(class_3222 player, class_1799 fob, BountyData data, long gameTime) {
        int secondsRemaining = data.remainingSeconds(gameTime);
        if (!data.targetDimension().equals(player.method_37908().method_27983().method_29177())) {
            player.method_7353(class_2561.method_43469(
                    "message.swbb.bounty_signal_offworld",
                    class_2561.method_43471(dimensionTranslationKey(data.targetDimension())),
                    secondsRemaining
            ).method_54663(FOB_GOLD), true);
            player.method_7357().method_7906(fob.method_7909(), FOB_TRACK_COOLDOWN_TICKS);
            return;
        }

        BountyTracker.Signal signal = BountyTracker.calculate(
                player.method_23317(),
                player.method_23321(),
                player.method_36454(),
                data.target().method_10263() + 0.5D,
                data.target().method_10260() + 0.5D
        );

        class_2561 direction = class_2561.method_43471(signal.direction().translationKey());
        player.method_7353(class_2561.method_43469(
                "message.swbb.bounty_signal",
                signal.distance(),
                direction,
                secondsRemaining
        ).method_54663(FOB_GOLD), true);

        // The trail starts at 65% of the player's height and stays level, moving only in X and Z.
        class_243 start = player.method_19538().method_1031(0.0D, player.method_17682() * 0.65D, 0.0D);
        for (int index = 1; index <= FOB_TRACK_PARTICLES; index++) {
            double step = index * 0.55D;
            // With a count of 0 and all spread and speed values at zero, one particle is placed at
            // each computed point.
            player.method_51469().method_14199(
                    FOB_TRACK_PARTICLE,
                    start.field_1352 + signal.unitX() * step,
                    start.field_1351,
                    start.field_1350 + signal.unitZ() * step,
                    0,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
        player.method_7357().method_7906(fob.method_7909(), FOB_TRACK_COOLDOWN_TICKS);
    }

    /**
     * A kill after expiresAt does nothing at all, not even the quest-sync removal. Every online
     * player's inventory is scanned because the fob may be held by someone else, but only fobs
     * owned by the killer are marked complete, with their seconds frozen at kill time.
     */
    public static void targetKilled(class_3222 player, UUID bountyId, long expiresAt) {
        long gameTime = gameTime(player.method_51469());
        if (gameTime > expiresAt) {
            return;
        }
        BountyQuestSync.removeContract(player.field_13995, bountyId);

        boolean completed = false;
        for (class_3222 holder : player.field_13995.method_3760().method_14571()) {
            for (int slot = 0; slot < holder.method_31548().method_5439(); slot++) {
                class_1799 stack = holder.method_31548().method_5438(slot);
                BountyData data = FobItem.getBounty(stack);
                if (data != null && data.id().equals(bountyId) && data.owner().equals(player.method_5667())) {
                    FobItem.setBounty(stack, data.withState(BountyData.State.COMPLETE)
                            .withSecondsRemaining(data.remainingSeconds(gameTime)));
                    completed = true;
                }
            }
        }

        // The advancement and message are given only when at least one matching fob was found;
        // several copies still produce them once.
        if (completed) {
            SwbbAdvancements.award(player, "bounty_hunter/no_disintegrations");
            player.method_7353(class_2561.method_43471("message.swbb.bounty_complete"), true);
        }
    }

    private static TargetLocation chooseTargetLocation(class_3222 player, ReputationBountyContract contract,
                                                       class_2960 previewDimension) {
        // The switch covers three location rules. TATOOINE_OR_NEVARRO picks Nevarro only when the
        // preview names Nevarro; any other preview value falls back to Tatooine.
        return switch (contract.locationRule()) {
            case CURRENT_VILLAGE -> chooseCurrentVillage(player, previewDimension);
            case TUSKEN_CAMP -> chooseInDimension(player, SpaceDimensions.TATOOINE, TUSKEN_CAMPS, TUSKEN_CAMP);
            case TATOOINE_OR_NEVARRO -> SpaceDimensions.NEVARRO_ID.equals(previewDimension)
                    ? chooseInDimension(player, SpaceDimensions.NEVARRO, NEVARRO_CITIES, NEVARRO_CITY)
                    : chooseInDimension(player, SpaceDimensions.TATOOINE, TATOOINE_VILLAGES, TATOOINE_VILLAGE);
        };
    }

    /**
     * Returns null unless the player is already in the preview dimension and that dimension is
     * either the overworld or Tatooine. The overworld search passes no exact structure, so the
     * located position is used as it is.
     */
    private static TargetLocation chooseCurrentVillage(class_3222 player, class_2960 previewDimension) {
        class_5321<class_1937> dimension = player.method_37908().method_27983();
        if (!dimension.method_29177().equals(previewDimension)) {
            return null;
        }
        if (class_1937.field_25179.equals(dimension)) {
            return chooseInDimension(player, class_1937.field_25179, class_7045.field_37045, null);
        }
        if (SpaceDimensions.TATOOINE.equals(dimension)) {
            return chooseInDimension(player, SpaceDimensions.TATOOINE, TATOOINE_VILLAGES, TATOOINE_VILLAGE);
        }
        return null;
    }

    /**
     * Looks up the requested level on the server, not the player's current level, so the contract
     * can point to another dimension. Returns null if that level is missing or no structure
     * qualifies.
     */
    private static TargetLocation chooseInDimension(class_3222 player, class_5321<class_1937> dimension,
                                                    class_6862<class_3195> structures,
                                                    class_5321<class_3195> exactStructure) {
        class_3218 level = player.method_5682().method_3847(dimension);
        if (level == null) {
            return null;
        }
        class_2338 target = chooseStructure(level, structures, exactStructure, player.method_59922());
        return target == null ? null : new TargetLocation(level, target);
    }

    private static class_2338 chooseStructure(class_3218 level, class_6862<class_3195> structures,
                                            class_5321<class_3195> exactStructure, class_5819 random) {
        // The LinkedHashSet merges structures found from several anchors, so a nearby one is not
        // weighted extra. It also keeps insertion order for the index pick.
        Set<class_2338> candidates = new LinkedHashSet<>();
        for (int attempt = 0; attempt < VILLAGE_SEARCH_ATTEMPTS; attempt++) {
            class_2338 anchor = randomPointWithinLimit(random);
            class_2338 located = level.method_8487(
                    structures,
                    anchor,
                    VILLAGE_SEARCH_RADIUS_CHUNKS,
                    false
            );
            class_2338 center = resolveStructureCenter(level, located, exactStructure);
            if (center != null && withinWorldLimit(center)) {
                candidates.add(center);
            }
        }

        // The fallback also has to pass both world-limit checks, so a structure outside 3000
        // blocks is still rejected.
        if (candidates.isEmpty()) {
            // Fall back to one wide search around the world origin
            class_2338 located = level.method_8487(
                    structures,
                    class_2338.field_10980,
                    188,
                    false
            );
            class_2338 center = resolveStructureCenter(level, located, exactStructure);
            if (center != null && withinWorldLimit(center)) {
                candidates.add(center);
            }
        }

        if (candidates.isEmpty()) {
            return null;
        }

        List<class_2338> choices = new ArrayList<>(candidates);
        // Picks uniformly among the distinct centres. For example, with three candidates each has
        // a one-in-three chance.
        return choices.get(random.method_43048(choices.size()));
    }

    /**
     * Y is always 0 in the result, and findSuitableSpawn later finds the real height from the
     * surface. With an exact structure, the chunk holding the located position is loaded and that
     * structure's start must be valid with at least one piece. The position of its first piece is
     * then used as the centre.
     */
    private static class_2338 resolveStructureCenter(class_3218 level, class_2338 located,
                                                   class_5321<class_3195> exactStructure) {
        if (located == null || !withinWorldLimit(located)) {
            return null;
        }
        if (exactStructure == null) {
            return new class_2338(located.method_10263(), 0, located.method_10260());
        }

        int chunkX = class_4076.method_18675(located.method_10263());
        int chunkZ = class_4076.method_18675(located.method_10260());
        class_2791 chunk = level.method_14178().method_12121(chunkX, chunkZ, class_2806.field_16423, true);
        class_2378<class_3195> structures = level.method_30349().method_30530(class_7924.field_41246);
        class_3195 structure = structures.method_29107(exactStructure);
        // A missing registry entry for the exact key, or a null chunk, gives up on this candidate
        // without throwing.
        if (chunk == null || structure == null) {
            return null;
        }

        class_3449 start = chunk.method_12181(structure);
        if (start == null || !start.method_16657() || start.method_14963().isEmpty()) {
            return null;
        }

        class_2338 townCenter = start.method_14963().get(0).method_35458();
        return new class_2338(townCenter.method_10263(), 0, townCenter.method_10260());
    }

    /**
     * Rejection sampling draws from the 6001 by 6001 square and keeps only points inside the disc.
     * For example, (2500, 2500) gives 12.5 million, which is more than 9 million, so it is
     * redrawn. About 78% of draws are kept, so the loop ends quickly.
     */
    private static class_2338 randomPointWithinLimit(class_5819 random) {
        class_2338 point;
        do {
            int x = random.method_43048(MAX_DISTANCE_FROM_ORIGIN * 2 + 1) - MAX_DISTANCE_FROM_ORIGIN;
            int z = random.method_43048(MAX_DISTANCE_FROM_ORIGIN * 2 + 1) - MAX_DISTANCE_FROM_ORIGIN;
            point = new class_2338(x, 0, z);
        } while (!withinWorldLimit(point));
        return point;
    }

    /**
     * Long arithmetic keeps the squares from overflowing. A coordinate of 50000 squares to 2.5
     * billion, which is past the int range.
     */
    private static boolean withinWorldLimit(class_2338 pos) {
        long x = pos.method_10263();
        long z = pos.method_10260();
        long limit = MAX_DISTANCE_FROM_ORIGIN;
        return x * x + z * z <= limit * limit;
    }

    /**
     * Y is ignored, and the comparison is made against the target block's centre. For example, dx
     * 20 and dz 15 give 625, which is more than 576, so that is still out of range.
     */
    private static boolean isAtTarget(class_3222 player, BountyData data) {
        if (!data.targetDimension().equals(player.method_37908().method_27983().method_29177())) {
            return false;
        }
        double dx = player.method_23317() - (data.target().method_10263() + 0.5D);
        double dz = player.method_23321() - (data.target().method_10260() + 0.5D);
        return dx * dx + dz * dz <= TARGET_TRIGGER_DISTANCE * TARGET_TRIGGER_DISTANCE;
    }

    /**
     * Each early return leaves the data ACTIVE, so the next tick tries again. Only a successful
     * add to the level writes TARGET_SPAWNED, and that state stops further spawns.
     */
    private static void spawnTarget(class_3222 player, class_1799 fob, BountyData data) {
        class_3218 level = player.method_51469();
        class_5819 random = player.method_59922();
        ReputationBountyContract contract = ReputationBountyCatalogs.find(data.contractId()).orElse(null);
        if (contract == null) {
            return;
        }
        class_1299<? extends class_1308> type = switch (data.targetType()) {
            case MANDALORIAN -> SwbbEntities.MANDALORIAN.get();
            case TUSKEN -> SwbbEntities.TUSKEN.get();
            case ZABRAK -> SwbbEntities.ZABRAK.get();
            case RODIAN -> SwbbEntities.RODIAN.get();
            case TRANDOSHAN -> SwbbEntities.TRANDOSHAN.get();
            case TUSKEN_ELDER -> SwbbEntities.TUSKEN_ELDER.get();
            case STORMTROOPER_CAPTAIN -> SwbbEntities.STORMTROOPER_CAPTAIN.get();
            case SANDTROOPER_CAPTAIN -> SwbbEntities.SANDTROOPER_CAPTAIN.get();
        };
        class_1308 target = type.method_5883(level);
        // The mob is marked with the contract id, owner and expiry, and targetKilled and
        // glowNearbyTarget depend on that marking. Entity types that do not implement BountyTarget
        // are dropped.
        if (!(target instanceof BountyTarget bountyTarget)) {
            return;
        }

        class_2338 spawn = findSuitableSpawn(level, target, data.target(), random);
        if (spawn == null) {
            return;
        }
        target.method_5808(spawn.method_10263() + 0.5D, spawn.method_10264(), spawn.method_10260() + 0.5D, random.method_43057() * 360.0F, 0.0F);
        target.method_5943(level, level.method_8404(spawn), class_3730.field_16467, null);
        bountyTarget.markAsBounty(data.id(), data.owner(), data.expiresAt());
        equipBountyTarget(target, data.targetType(), contract, random);
        // Sets 0 for the same slot equipBountyTarget fills with a blaster.
        target.method_5946(class_1304.field_6173, 0.0F);
        target.method_5980(player);
        if (!level.method_8649(target)) {
            return;
        }
        // Escorts gather around the target's actual spawn position, not the contract's stored
        // point.
        spawnEscorts(level, player, target.method_24515(), contract.escortCount(), random);

        BountyData spawned = data.withState(BountyData.State.TARGET_SPAWNED);
        FobItem.setBounty(fob, spawned);
        BountyQuestSync.updateContract(player.field_13995, spawned);
        SwbbAdvancements.award(player, "bounty_hunter/on_the_clock");
        player.method_7353(class_2561.method_43471("message.swbb.bounty_target_spawned"), true);
    }

    /**
     * Returns the first free block above solid ground. A candidate is rejected if it is at or
     * below the level's minimum height, holds fluid, or its ground lacks a sturdy top face. The
     * entity is moved to each candidate for the collision checks, so after a failure it is left at
     * the last tried spot, and callers position it again themselves.
     */
    private static class_2338 findSuitableSpawn(class_3218 level, class_1308 target, class_2338 bountyPos, class_5819 random) {
        for (int attempt = 0; attempt < TARGET_SPAWN_SEARCH_ATTEMPTS; attempt++) {
            int x = bountyPos.method_10263();
            int z = bountyPos.method_10260();
            if (attempt > 0) {
                x += random.method_43048(TARGET_SPAWN_SEARCH_RADIUS * 2 + 1) - TARGET_SPAWN_SEARCH_RADIUS;
                z += random.method_43048(TARGET_SPAWN_SEARCH_RADIUS * 2 + 1) - TARGET_SPAWN_SEARCH_RADIUS;
            }
            class_2338 surface = level.method_8598(
                    class_2902.class_2903.field_13203,
                    new class_2338(x, 0, z)
            );
            class_2338 ground = surface.method_10074();
            if (surface.method_10264() <= level.method_31607()
                    || !level.method_8316(surface).method_15769()
                    || !level.method_8320(ground).method_26206(level, ground, class_2350.field_11036)) {
                continue;
            }
            target.method_5808(surface.method_10263() + 0.5D, surface.method_10264(), surface.method_10260() + 0.5D, target.method_36454(), target.method_36455());
            if (level.method_17892(target) && level.method_8606(target)) {
                return surface;
            }
        }
        return null;
    }

    /**
     * Imperial captain contracts ignore the preview and choose by level: Nevarro gives a
     * stormtrooper captain and anywhere else a sandtrooper captain. Other contracts keep the
     * preview type if the contract allows it, or else pick uniformly from the contract's list.
     */
    private static BountyData.TargetType chooseTargetType(ReputationBountyContract contract, class_3218 level,
                                                          BountyData.TargetType previewType,
                                                          class_5819 random) {
        if (contract.id().equals(MandalorianBountyContracts.IMPERIAL_CAPTAIN_ID)) {
            return SpaceDimensions.NEVARRO.equals(level.method_27983())
                    ? BountyData.TargetType.STORMTROOPER_CAPTAIN
                    : BountyData.TargetType.SANDTROOPER_CAPTAIN;
        }
        if (contract.targetTypes().contains(previewType)) {
            return previewType;
        }
        List<BountyData.TargetType> targetTypes = contract.targetTypes();
        return targetTypes.get(random.method_43048(targetTypes.size()));
    }

    /**
     * Only standard Mandalorian contracts with a Zabrak, Rodian or Trandoshan target are changed.
     * Four equipment slots are emptied and the hand slot gets one random blaster.
     */
    private static void equipBountyTarget(class_1308 target, BountyData.TargetType targetType,
                                          ReputationBountyContract contract, class_5819 random) {
        if (!contract.id().equals(MandalorianBountyContracts.STANDARD_ID)) {
            return;
        }
        if (targetType != BountyData.TargetType.ZABRAK
                && targetType != BountyData.TargetType.RODIAN
                && targetType != BountyData.TargetType.TRANDOSHAN) {
            return;
        }
        target.method_5673(class_1304.field_6169, class_1799.field_8037);
        target.method_5673(class_1304.field_6174, class_1799.field_8037);
        target.method_5673(class_1304.field_6172, class_1799.field_8037);
        target.method_5673(class_1304.field_6166, class_1799.field_8037);
        target.method_5673(class_1304.field_6173, new class_1799(randomBlaster(random)));
    }

    /**
     * The escort type follows the level: stormtroopers on Nevarro, sandtroopers elsewhere. An
     * escort that cannot be created or placed is skipped, so fewer than count may appear.
     */
    private static void spawnEscorts(class_3218 level, class_3222 targetPlayer,
                                     class_2338 center, int count, class_5819 random) {
        class_1299<? extends class_1308> escortType = SpaceDimensions.NEVARRO.equals(level.method_27983())
                ? SwbbEntities.STORMTROOPER.get()
                : SwbbEntities.SANDTROOPER.get();
        for (int index = 0; index < count; index++) {
            class_1308 escort = escortType.method_5883(level);
            if (escort == null) {
                continue;
            }
            class_2338 spawn = findSuitableSpawn(level, escort, center, random);
            if (spawn == null) {
                continue;
            }
            escort.method_5808(spawn.method_10263() + 0.5D, spawn.method_10264(), spawn.method_10260() + 0.5D,
                    random.method_43057() * 360.0F, 0.0F);
            escort.method_5943(level, level.method_8404(spawn), class_3730.field_16467, null);
            escort.method_5980(targetPlayer);
            level.method_8649(escort);
        }
    }

    /**
     * Each of the six blasters has an equal chance.
     */
    private static class_1792 randomBlaster(class_5819 random) {
        List<RegistryHandle<? extends class_1792>> blasters = List.of(
                SwbbBlasters.E11,
                SwbbBlasters.DL18,
                SwbbBlasters.DC17,
                SwbbBlasters.A280,
                SwbbBlasters.RT97C,
                SwbbBlasters.CA87
        );
        return blasters.get(random.method_43048(blasters.size())).get();
    }

    /**
     * An unknown contract id falls back to the first Mandalorian contract, so a completed fob
     * still pays out. Loot that cannot be added to the inventory is dropped instead. Reputation
     * changes only for a positive reward.
     */
    private static void grantReward(class_3222 player, BountyData data) {
        ReputationBountyContract contract = ReputationBountyCatalogs.find(data.contractId())
                .orElseGet(() -> MandalorianBountyContracts.INSTANCE.contract(0));
        class_3218 level = player.method_51469();
        class_8567 params = new class_8567.class_8568(level)
                .method_51874(class_181.field_24424, player.method_19538())
                .method_51871(player.method_7292())
                .method_51875(class_173.field_1179);
        class_52 table = player.method_5682().method_58576().method_58295(contract.rewardTable());
        for (class_1799 reward : table.method_51878(params)) {
            if (!player.method_7270(reward)) {
                player.method_7328(reward, false);
            }
        }
        if (contract.reputationReward() > 0) {
            ReputationGameplay.adjust(player, contract.faction(), contract.reputationReward());
        }
    }

    /**
     * Reads time from a level fetched through the server rather than the player's own level. That
     * way expiry and countdowns use the same clock in every dimension.
     */
    private static long gameTime(class_3218 level) {
        return level.method_8503().method_30002().method_8510();
    }

    /**
     * Dimensions other than the overworld use the path of their id. For example, a path of
     * tatooine gives dimension.swbb.tatooine.
     */
    private static String dimensionTranslationKey(class_2960 dimension) {
        if (dimension.equals(class_1937.field_25179.method_29177())) {
            return "dimension.swbb.overworld";
        }
        return "dimension.swbb." + dimension.method_12832();
    }

    /**
     * Pairs the level a contract points at with its target column, whose Y is always 0.
     */
    private record TargetLocation(class_3218 level, class_2338 target) {
    }
}
