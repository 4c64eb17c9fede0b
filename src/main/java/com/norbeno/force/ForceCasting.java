/*
 * Runs server-side Force casting for each player, driven by client input packets and the server
 * tick. handleInput routes a press to press(), which checks the player's profile, selected power,
 * holocron and cooldown, then either casts a PRESS power at once or records an ActiveCast keyed by
 * player UUID. A HOLD cast ends when a matching release arrives or when tick() finds it fully
 * charged, whichever comes first. A CHANNEL cast is kept alive by tick() through ForceHeal or
 * ForceLightning until it stops or completes. The static ACTIVE and LAST_SEQUENCE maps are shared
 * by all of these paths. forget and shutdown clear that state and call into the per-power helpers.
 */
package com.norbeno.force;

import com.norbeno.item.ForceHolocronItem;
import com.norbeno.network.ForceCastVisualPayload;
import com.norbeno.network.ForcePowerInputPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class ForceCasting {
    /**
     * At most one in-progress HOLD or CHANNEL cast per player UUID. Its presence blocks any new
     * press until release, finish, tick, cancel or forget removes it. PRESS powers never enter
     * this map.
     */
    private static final Map<UUID, ActiveCast> ACTIVE = new HashMap<>();
    /**
     * Highest press sequence accepted per player. A press whose sequence is equal or lower is
     * dropped, so a duplicated or reordered packet cannot start a second cast.
     */
    private static final Map<UUID, Integer> LAST_SEQUENCE = new HashMap<>();

    private ForceCasting() {
    }

    /**
     * True only between the start of a HOLD or CHANNEL cast and its removal. PRESS casts resolve
     * inside press() and never count as charging.
     */
    public static boolean isCharging(class_3222 player) {
        return ACTIVE.containsKey(player.method_5667());
    }

    /**
     * CANCEL ignores the payload's power and sequence and tears down everything for the player
     * through cancel().
     */
    public static void handleInput(class_3222 player, ForcePowerInputPayload payload) {
        switch (payload.action()) {
            case PRESS -> press(player, payload.power(), payload.sequence());
            case RELEASE -> release(player, payload.power(), payload.sequence());
            case CANCEL -> cancel(player);
        }
    }

    private static void press(class_3222 player, class_2960 power, int sequence) {
        // With no history the default is -1, so a first sequence of 0 is accepted. For example,
        // with 5 stored, presses numbered 5 or 4 return here and 6 continues.
        int lastSequence = LAST_SEQUENCE.getOrDefault(player.method_5667(), -1);
        if (sequence <= lastSequence) {
            return;
        }
        if (ACTIVE.containsKey(player.method_5667()) || !canCast(player)) {
            return;
        }

        // A profile that is not force-sensitive, lacks the power, or has a different power
        // selected gets a resync instead of a cast, so the client's view is corrected.
        var progression = ForcePowerService.profile(player).forceProgression();
        if (!progression.forceSensitive() || progression.rank(power) < 1
            || progression.selectedPower().filter(power::equals).isEmpty()) {
            // Resync the client when the power is unavailable or not selected.
            ForceSync.profile(player);
            return;
        }

        // The power needs a loaded definition and a matching holocron item. The holocron is also
        // the cooldown key, so a holocron still cooling down blocks the press.
        ForcePowerDefinition definition = ForcePowerDataManager.find(power).orElse(null);
        ForceHolocronItem holocron = holocron(power, definition);
        if (definition == null || holocron == null || player.method_7357().method_7904(holocron)) {
            return;
        }

        // Caps the profile rank at the definition's maximum; a rank of 5 with maxRank 3 uses
        // rank-3 mechanics. ActiveCast below still stores the uncapped profile rank.
        int rank = Math.min(progression.rank(power), definition.maxRank());
        ForcePowerRank mechanics = definition.rank(rank);
        // A CHANNEL power that fails to start is answered with a CANCELLED visual. LAST_SEQUENCE
        // is not advanced, so the same sequence can be retried.
        if (definition.activation() == ForceActivation.CHANNEL && !startChannel(player, power, rank, mechanics)) {
            ForceSync.visual(player, new ForceCastVisualPayload(
                player.method_5628(),
                power,
                ForceCastVisualPayload.Phase.CANCELLED,
                0
            ));
            return;
        }
        // Recorded only after every check has passed, so rejected presses do not consume a
        // sequence number.
        LAST_SEQUENCE.put(player.method_5667(), sequence);
        // PRESS powers resolve within this call: no ActiveCast entry, no CHARGING visual and no
        // start sound.
        if (definition.activation() == ForceActivation.PRESS) {
            castImmediately(player, power, progression.rank(power), definition, holocron);
            return;
        }
        // startTick is the level's time at the press, and later charge is measured from it. The
        // dimension is stored so that valid() cancels the cast if the player changes dimension.
        ACTIVE.put(player.method_5667(), new ActiveCast(
            power,
            progression.rank(power),
            sequence,
            player.method_37908().method_27983(),
            player.method_37908().method_8510()
        ));
        ForceSync.visual(player, new ForceCastVisualPayload(
            player.method_5628(),
            power,
            ForceCastVisualPayload.Phase.CHARGING,
            0
        ));
        playStartSound(player, power);
        // Channelled powers other than Force Lightning pay their cooldown up front, because
        // finishing a channel never sets one. Lightning is left to ForceLightning, whose recharge
        // is ticked separately. HOLD powers get their cooldown in finish or finishRemoved.
        if (definition.activation() == ForceActivation.CHANNEL && !power.equals(ForcePowers.FORCE_LIGHTNING)) {
            player.method_7357().method_7906(
                holocron,
                ForceCooldowns.adjustedTicks(player, mechanics.cooldownTicks())
            );
        }
    }

    private static void release(class_3222 player, class_2960 power, int sequence) {
        // A release is honoured only when its sequence and power match the stored cast, so a stale
        // release from an earlier press is ignored.
        ActiveCast active = ACTIVE.get(player.method_5667());
        if (active == null || active.sequence() != sequence || !active.power().equals(power)) {
            return;
        }

        finish(player, active);
    }

    private static void finish(class_3222 player, ActiveCast active) {
        // The entry is removed before any check, so every early return below leaves the player
        // with no active cast.
        ACTIVE.remove(player.method_5667());
        if (!valid(player, active)) {
            cancelChannel(player, active.power());
            broadcastCancel(player, active);
            return;
        }

        ForcePowerDefinition definition = ForcePowerDataManager.find(active.power()).orElse(null);
        ForceHolocronItem holocron = holocron(active.power(), definition);
        if (definition == null || holocron == null) {
            cancelChannel(player, active.power());
            broadcastCancel(player, active);
            return;
        }

        // Re-reads the rank because it may have dropped during the charge. The effective rank is
        // the lowest of press-time rank, current rank and maxRank: pressed at 3, now 2, max 4
        // gives 2.
        int currentRank = ForcePowerService.profile(player).forceProgression().rank(active.power());
        if (currentRank < 1) {
            cancelChannel(player, active.power());
            broadcastCancel(player, active);
            return;
        }
        int rank = Math.min(Math.min(active.rank(), currentRank), definition.maxRank());
        ForcePowerRank mechanics = definition.rank(rank);
        // Elapsed ticks are clamped to 0..maxChargeTicks, and progress is that as a fraction. With
        // a maximum of 20, holding for 10 ticks gives charge 10 and progress 0.5; holding for 30
        // gives 20 and 1.0.
        int charge = class_3532.method_15340((int) (player.method_37908().method_8510() - active.startTick()), 0, mechanics.maxChargeTicks());
        float progress = class_3532.method_15363((float) charge / mechanics.maxChargeTicks(), 0.0F, 1.0F);
        // A channel released early ends as completed only if it had already reached full duration.
        // No cooldown is set on this path.
        if (definition.activation() == ForceActivation.CHANNEL) {
            finishChannel(player, active.power(), charge >= mechanics.maxChargeTicks());
            ForceSync.visual(player, new ForceCastVisualPayload(
                player.method_5628(),
                active.power(),
                ForceCastVisualPayload.Phase.RELEASED,
                charge
            ));
            return;
        }
        // cast() returns false for powers with no handler. The cast is then cancelled and no
        // cooldown is applied.
        if (!cast(player, active.power(), rank, mechanics, progress)) {
            broadcastCancel(player, active);
            return;
        }
        // The cooldown is applied only after a successful cast.
        player.method_7357().method_7906(
            holocron,
            ForceCooldowns.adjustedTicks(player, mechanics.cooldownTicks())
        );

        ForceSync.visual(player, new ForceCastVisualPayload(
            player.method_5628(),
            active.power(),
            ForceCastVisualPayload.Phase.RELEASED,
            charge
        ));
        playReleaseSound(player, active.power(), rank, progress);
    }

    /**
     * An explicit iterator lets entries be removed mid-loop without a
     * ConcurrentModificationException.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, ActiveCast>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveCast> entry = iterator.next();
            // An entry whose player can no longer be found is dropped silently, with no channel
            // cancel and no visual.
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            ActiveCast active = entry.getValue();
            if (player == null) {
                iterator.remove();
                continue;
            }
            if (!valid(player, active)) {
                iterator.remove();
                cancelChannel(player, active.power());
                broadcastCancel(player, active);
                continue;
            }

            ForcePowerDefinition definition = ForcePowerDataManager.find(active.power()).orElse(null);
            if (definition == null) {
                iterator.remove();
                cancelChannel(player, active.power());
                broadcastCancel(player, active);
                continue;
            }
            ForcePowerRank mechanics = definition.rank(active.rank());
            // Raw elapsed ticks, left unclamped here. They are clamped only where sent in a visual
            // or turned into progress.
            long charge = player.method_37908().method_8510() - active.startTick();
            if (definition.activation() == ForceActivation.CHANNEL) {
                // A channel ends when its handler stops maintaining it or when the full duration
                // has passed. The completed flag tells finishChannel which of the two happened.
                boolean maintained = tickChannel(player, active.power(), mechanics);
                boolean completed = charge >= mechanics.maxChargeTicks();
                if (!maintained || completed) {
                    iterator.remove();
                    finishChannel(player, active.power(), completed);
                    ForceSync.visual(player, new ForceCastVisualPayload(
                        player.method_5628(),
                        active.power(),
                        ForceCastVisualPayload.Phase.RELEASED,
                        class_3532.method_15340((int) charge, 0, mechanics.maxChargeTicks())
                    ));
                }
                continue;
            }
            // Push and pull show charge particles each tick, scaled by capped rank and progress
            // from 0 to 1.
            if (active.power().equals(ForcePowers.FORCE_PUSH)) {
                ForcePushParticles.charge(
                    player,
                    Math.min(active.rank(), definition.maxRank()),
                    class_3532.method_15363((float) charge / mechanics.maxChargeTicks(), 0.0F, 1.0F)
                );
            }
            if (active.power().equals(ForcePowers.FORCE_PULL)) {
                ForcePowerParticles.pullCharge(
                    player,
                    Math.min(active.rank(), definition.maxRank()),
                    class_3532.method_15363((float) charge / mechanics.maxChargeTicks(), 0.0F, 1.0F)
                );
            }
            // A HOLD cast that reaches full charge fires automatically at progress 1.0, without
            // waiting for a release.
            if (charge >= mechanics.maxChargeTicks()) {
                iterator.remove();
                finishRemoved(player, active, definition, Math.min(active.rank(), definition.maxRank()), mechanics);
            }
        }
        // These helpers tick on every call, whether or not any cast is active.
        ForcePushParticles.tick(server);
        ForceMindTrick.tick(server);
        ForceChoke.tick(server);
        ForceLightning.tickRecharge(server);
        ForceTrainingRewards.tick(server);
    }

    /**
     * Called by tick() after the entry has already been removed from ACTIVE, so this method must
     * not touch the map. It fires at full charge and reports maxChargeTicks as the charge in the
     * RELEASED visual.
     */
    private static void finishRemoved(
        class_3222 player,
        ActiveCast active,
        ForcePowerDefinition definition,
        int rank,
        ForcePowerRank mechanics
    ) {
        ForceHolocronItem holocron = holocron(active.power(), definition);
        if (holocron == null || !valid(player, active)) {
            broadcastCancel(player, active);
            return;
        }
        if (!cast(player, active.power(), rank, mechanics, 1.0F)) {
            broadcastCancel(player, active);
            return;
        }
        player.method_7357().method_7906(
            holocron,
            ForceCooldowns.adjustedTicks(player, mechanics.cooldownTicks())
        );
        ForceSync.visual(player, new ForceCastVisualPayload(
            player.method_5628(),
            active.power(),
            ForceCastVisualPayload.Phase.RELEASED,
            mechanics.maxChargeTicks()
        ));
        playReleaseSound(player, active.power(), rank, 1.0F);
    }

    /**
     * Ends any active cast with a cancel visual, then stops the player's mind trick, choke and
     * training-reward tracking. LAST_SEQUENCE is kept, so old sequence numbers stay rejected.
     */
    public static void cancel(class_3222 player) {
        ActiveCast active = ACTIVE.remove(player.method_5667());
        if (active != null) {
            cancelChannel(player, active.power());
            broadcastCancel(player, active);
        }
        ForceMindTrick.cancelCaster(player.method_5667());
        ForceChoke.cancelCaster(player.method_5667());
        ForceTrainingRewards.forget(player);
    }

    /**
     * Also drops the sequence history, so the player's next press starts again from -1. Unlike
     * cancel, it sends no visual and calls the heal and lightning forget methods instead of
     * cancelCaster.
     */
    public static void forget(class_3222 player) {
        ACTIVE.remove(player.method_5667());
        LAST_SEQUENCE.remove(player.method_5667());
        ForceHeal.forget(player.method_5667());
        ForceLightning.forget(player.method_5667());
        ForceMindTrick.cancelCaster(player.method_5667());
        ForceChoke.cancelCaster(player.method_5667());
        ForceTrainingRewards.forget(player);
    }

    /**
     * The maps are static, so clearing them stops casts and sequence numbers from carrying over to
     * a later server in the same JVM.
     */
    public static void shutdown(@SuppressWarnings("unused") MinecraftServer server) {
        ACTIVE.clear();
        LAST_SEQUENCE.clear();
        ForcePushParticles.shutdown();
        ForceHeal.shutdown();
        ForceLightning.shutdown();
        ForceMindTrick.shutdown();
        ForceChoke.shutdown();
        ForceTrainingRewards.shutdown();
    }

    /**
     * Handles PRESS activation: the rank is capped again, the cooldown is set only on a successful
     * cast, and RELEASED is sent with charge 0 and no release sound.
     */
    private static void castImmediately(
        class_3222 player,
        class_2960 power,
        int rank,
        ForcePowerDefinition definition,
        ForceHolocronItem holocron
    ) {
        rank = Math.min(rank, definition.maxRank());
        ForcePowerRank mechanics = definition.rank(rank);
        if (!cast(player, power, rank, mechanics, 1.0F)) {
            return;
        }
        player.method_7357().method_7906(
            holocron,
            ForceCooldowns.adjustedTicks(player, mechanics.cooldownTicks())
        );
        ForceSync.visual(player, new ForceCastVisualPayload(
            player.method_5628(),
            power,
            ForceCastVisualPayload.Phase.RELEASED,
            0
        ));
    }

    /**
     * Dispatches to a per-power handler, where charge is progress from 0 to 1. Mind trick and
     * choke take only the mechanics. Any other power, including heal and lightning, returns false.
     */
    private static boolean cast(
        class_3222 player,
        class_2960 power,
        int rank,
        ForcePowerRank mechanics,
        float charge
    ) {
        if (power.equals(ForcePowers.FORCE_PUSH)) {
            ForcePush.cast(player, rank, mechanics, charge);
            return true;
        }
        if (power.equals(ForcePowers.FORCE_MIND_TRICK)) {
            ForceMindTrick.cast(player, mechanics);
            return true;
        }
        if (power.equals(ForcePowers.FORCE_CHOKE)) {
            ForceChoke.cast(player, mechanics);
            return true;
        }
        if (power.equals(ForcePowers.FORCE_PULL)) {
            ForcePull.cast(player, rank, mechanics, charge);
            return true;
        }
        return false;
    }

    /**
     * Force Pull's sound grows louder and lower with rank. Rank 2 gives volume 0.8 + 0.16 = 0.96
     * and pitch 1.35 - 0.24 = 1.11. Other powers play nothing here.
     */
    private static void playReleaseSound(class_3222 player, class_2960 power, int rank, float charge) {
        if (power.equals(ForcePowers.FORCE_PUSH)) {
            ForcePushSoundProfile sound = ForcePushSoundProfile.forRank(rank, charge);
            player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_49044.comp_349(),
                class_3419.field_15248,
                sound.volume(),
                sound.pitch()
            );
        } else if (power.equals(ForcePowers.FORCE_PULL)) {
            player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_49049.comp_349(),
                class_3419.field_15248,
                0.8F + rank * 0.08F,
                1.35F - rank * 0.12F
            );
        }
    }
    /**
     * Only heal and lightning can start a channel. Any other CHANNEL power fails here and is
     * cancelled in press().
     */
    private static boolean startChannel(class_3222 player, class_2960 power, int rank, ForcePowerRank mechanics) {
        if (power.equals(ForcePowers.FORCE_HEAL)) {
            return ForceHeal.start(player, rank, mechanics);
        }
        if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            return ForceLightning.start(player, rank, mechanics);
        }
        return false;
    }

    /**
     * Returning false for an unknown power ends that channel on the tick where this is called.
     */
    private static boolean tickChannel(class_3222 player, class_2960 power, ForcePowerRank mechanics) {
        if (power.equals(ForcePowers.FORCE_HEAL)) {
            return ForceHeal.tick(player, mechanics);
        }
        if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            return ForceLightning.tick(player, mechanics);
        }
        return false;
    }

    /**
     * Powers other than heal and lightning have no channel state, so nothing is done for them.
     */
    private static void finishChannel(class_3222 player, class_2960 power, boolean completed) {
        if (power.equals(ForcePowers.FORCE_HEAL)) {
            ForceHeal.finish(player, completed);
        } else if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            ForceLightning.finish(player, completed);
        }
    }

    /**
     * Called on every cancel path, including for HOLD powers, where it does nothing.
     */
    private static void cancelChannel(class_3222 player, class_2960 power) {
        if (power.equals(ForcePowers.FORCE_HEAL)) {
            ForceHeal.cancelCaster(player);
        } else if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            ForceLightning.cancelCaster(player);
        }
    }

    /**
     * Heal and lightning each have their own start sound. Every other power that reaches this
     * point (HOLD casts) shares the last one.
     */
    private static void playStartSound(class_3222 player, class_2960 power) {
        if (power.equals(ForcePowers.FORCE_HEAL)) {
            player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_26980,
                class_3419.field_15248,
                0.45F,
                0.9F
            );
        } else if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_14891,
                class_3419.field_15248,
                0.45F,
                0.52F
            );
        } else {
            player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_47724,
                class_3419.field_15248,
                0.55F,
                0.75F
            );
        }
    }

    /**
     * Shared by press() and valid(), so a player who stops meeting these four conditions
     * mid-charge has the cast cancelled on the next tick.
     */
    private static boolean canCast(class_3222 player) {
        return player.method_5805()
            && !player.method_7325()
            && player.method_5854() == null
            && player.field_7512 == player.field_7498;
    }

    /**
     * Rechecked on every tick and when the cast finishes. The player must still be in the press
     * dimension and still have the power ranked and selected.
     */
    private static boolean valid(class_3222 player, ActiveCast active) {
        if (!canCast(player) || !player.method_37908().method_27983().equals(active.dimension())) {
            return false;
        }
        var progression = ForcePowerService.profile(player).forceProgression();
        return progression.forceSensitive()
            && progression.rank(active.power()) >= 1
            && progression.selectedPower().filter(active.power()::equals).isPresent();
    }

    /**
     * Resolves the definition's holocron id through the registry. Returns null unless the entry
     * exists and is a ForceHolocronItem bound to this same power.
     */
    private static ForceHolocronItem holocron(class_2960 power, ForcePowerDefinition definition) {
        if (definition == null || !class_7923.field_41178.method_10250(definition.holocronItem())) {
            return null;
        }
        class_1792 item = class_7923.field_41178.method_10223(definition.holocronItem());
        return item instanceof ForceHolocronItem holocron && holocron.power().equals(power) ? holocron : null;
    }

    /**
     * Sent for every aborted cast, always with charge 0.
     */
    private static void broadcastCancel(class_3222 player, ActiveCast active) {
        ForceSync.visual(player, new ForceCastVisualPayload(
            player.method_5628(),
            active.power(),
            ForceCastVisualPayload.Phase.CANCELLED,
            0
        ));
    }

    /**
     * The rank is the uncapped profile rank at press time. The sequence is what a release must
     * match, and startTick is the level time used to compute charge.
     */
    private record ActiveCast(
        class_2960 power,
        int rank,
        int sequence,
        class_5321<class_1937> dimension,
        long startTick
    ) {
    }
}
