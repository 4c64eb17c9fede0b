/*
 * Applies server-side changes to a player's Force progression: sensitivity, FTE points, training
 * XP, learning, forgetting, selecting and upgrading powers. Each operation reads the stored
 * profile, builds an updated copy and compares it with the current one. Only when something
 * differs does it save through the player's profile service and call ForceSync.profile. Power ids
 * are checked against ForcePowerDataManager. Selection and upgrade are refused while ForceCasting
 * reports charging, and changes that remove access call ForceCasting.cancel and
 * ForceLightning.reset.
 */
package com.norbeno.force;

import com.norbeno.profile.PlayerProfile;
import com.norbeno.profile.PlayerProfileService;
import com.norbeno.profile.SwbbPlayerProfiles;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Authoritative Force progression transaction layer. */
public final class ForcePowerService {
    public enum LearnResult {
        LEARNED,
        NOT_SENSITIVE,
        ALREADY_LEARNED,
        UNKNOWN_POWER
    }

    public enum UpgradeResult {
        UPGRADED,
        NOT_SENSITIVE,
        NOT_LEARNED,
        MAX_RANK,
        INSUFFICIENT_FTE,
        UNKNOWN_POWER,
        BUSY
    }

    private ForcePowerService() {
    }

    public static PlayerProfile profile(class_3222 player) {
        // Creates the profile on first access, so callers always get a profile even for a new
        // player.
        return profiles(player).getOrCreate(player.method_5667());
    }

    public static boolean setSensitivity(class_3222 player, boolean sensitive) {
        PlayerProfile current = profile(player);
        if (current.forceSensitive() == sensitive) {
            return false;
        }
        // The new value is saved before cancel and reset run. Those two run only when sensitivity
        // is being removed, and the sync goes out afterwards.
        profiles(player).save(current.withForceSensitivity(sensitive));
        if (!sensitive) {
            ForceCasting.cancel(player);
            ForceLightning.reset(player);
        }
        ForceSync.profile(player);
        return true;
    }

    public static boolean setFtePoints(class_3222 player, int points) {
        PlayerProfile current = profile(player);
        if (!current.forceSensitive()) {
            return false;
        }
        PlayerProfile updated = current.withFtePoints(points);
        // Returns false without saving when the new points equal the old ones, so callers can tell
        // whether anything changed.
        if (updated.equals(current)) {
            return false;
        }
        profiles(player).save(updated);
        ForceSync.profile(player);
        return true;
    }

    public static boolean addFtePoints(class_3222 player, int amount) {
        PlayerProfile current = profile(player);
        if (!current.forceSensitive()) {
            return false;
        }
        // Adds in long so the sum cannot overflow, then clamps to 0..Integer.MAX_VALUE. For
        // example, 5 + (-10) gives 0, and a sum just above MAX_VALUE is capped at it. setFtePoints
        // checks sensitivity and change again.
        long total = (long) current.ftePoints() + amount;
        int clamped = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, total));
        return setFtePoints(player, clamped);
    }

    /** Adds Force training effort for a Force-sensitive player. */
    public static boolean addTrainingXp(class_3222 player, int amount) {
        // Zero and negative amounts are refused, so this method can only add effort; setTrainingXp
        // is the way to lower it.
        if (amount <= 0) {
            return false;
        }
        PlayerProfile current = profile(player);
        if (!current.forceSensitive()) {
            return false;
        }
        ForceProgression updated = current.forceProgression().earnTrainingXp(amount);
        if (updated.equals(current.forceProgression())) {
            return false;
        }
        profiles(player).save(current.withForceProgression(updated));
        ForceSync.profile(player);
        return true;
    }

    /** Restores or sets Force training effort. */
    public static boolean setTrainingXp(class_3222 player, int value) {
        PlayerProfile current = profile(player);
        if (!current.forceSensitive()) {
            return false;
        }
        PlayerProfile updated = current.withForceTrainingXp(value);
        if (updated.equals(current)) {
            return false;
        }
        profiles(player).save(updated);
        ForceSync.profile(player);
        return true;
    }

    public static LearnResult learn(class_3222 player, class_2960 power) {
        if (ForcePowerDataManager.find(power).isEmpty()) {
            return LearnResult.UNKNOWN_POWER;
        }
        PlayerProfile current = profile(player);
        ForceProgression progression = current.forceProgression();
        // The sensitivity change is only in the local copy. It is written together with the new
        // power in the save below, and the ALREADY_LEARNED return happens before any save.
        if (!progression.forceSensitive()) {
            // Learning a power makes the player Force-sensitive.
            progression = progression.withForceSensitivity(true);
        }
        if (progression.hasLearned(power)) {
            return LearnResult.ALREADY_LEARNED;
        }
        profiles(player).save(current.withForceProgression(progression.learn(power)));
        ForceSync.profile(player);
        return LearnResult.LEARNED;
    }

    public static boolean forget(class_3222 player, class_2960 power) {
        PlayerProfile current = profile(player);
        // Nothing is cancelled or reset unless forgetting changed the progression. Any active cast
        // is cancelled, and lightning state is reset only when FORCE_LIGHTNING is forgotten.
        ForceProgression updated = current.forceProgression().forget(power);
        if (updated.equals(current.forceProgression())) {
            return false;
        }
        ForceCasting.cancel(player);
        if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            ForceLightning.reset(player);
        }
        profiles(player).save(current.withForceProgression(updated));
        ForceSync.profile(player);
        return true;
    }

    public static boolean select(class_3222 player, class_2960 power) {
        if (ForceCasting.isCharging(player)) {
            // Resync the client's view of the profile after a rejected selection.
            ForceSync.profile(player);
            return false;
        }
        PlayerProfile current = profile(player);
        ForceProgression progression = current.forceProgression();
        // The profile is synced on these rejections as well, but not when the power is already
        // selected, which returns false at the next check.
        if (!progression.forceSensitive() || !progression.hasLearned(power)
                || ForcePowerDataManager.find(power).isEmpty()) {
            ForceSync.profile(player);
            return false;
        }
        ForceProgression updated = progression.select(power);
        if (updated.equals(progression)) {
            return false;
        }
        profiles(player).save(current.withForceProgression(updated));
        ForceSync.profile(player);
        return true;
    }

    /**
     * Checks run in a fixed order and return the first failure: BUSY, UNKNOWN_POWER,
     * NOT_SENSITIVE, NOT_LEARNED (rank 0), MAX_RANK, then INSUFFICIENT_FTE.
     */
    public static UpgradeResult upgrade(class_3222 player, class_2960 power) {
        if (ForceCasting.isCharging(player)) {
            ForceSync.profile(player);
            return UpgradeResult.BUSY;
        }
        ForcePowerDefinition definition = ForcePowerDataManager.find(power).orElse(null);
        if (definition == null) {
            return UpgradeResult.UNKNOWN_POWER;
        }
        PlayerProfile current = profile(player);
        ForceProgression progression = current.forceProgression();
        if (!progression.forceSensitive()) {
            return UpgradeResult.NOT_SENSITIVE;
        }
        int currentRank = progression.rank(power);
        if (currentRank == 0) {
            return UpgradeResult.NOT_LEARNED;
        }
        if (currentRank >= definition.maxRank()) {
            return UpgradeResult.MAX_RANK;
        }
        int nextRank = currentRank + 1;
        // Cost comes from the rank being moved into. At rank 1 of a three-rank power with a
        // second-rank cost of 5, the player needs at least 5 points, and the points and the new
        // rank 2 are saved in one write.
        int cost = definition.upgradeCost(nextRank);
        if (progression.ftePoints() < cost) {
            return UpgradeResult.INSUFFICIENT_FTE;
        }
        ForceProgression updated = progression.spendFtePoints(cost).withRank(power, nextRank);
        profiles(player).save(current.withForceProgression(updated));
        ForceSync.profile(player);
        return UpgradeResult.UPGRADED;
    }

    private static PlayerProfileService profiles(class_3222 player) {
        // Each call gets the profile service that belongs to the player's field_13995.
        return SwbbPlayerProfiles.service(player.field_13995);
    }
}
