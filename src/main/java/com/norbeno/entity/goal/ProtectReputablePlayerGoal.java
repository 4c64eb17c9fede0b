/*
 * Lets a mob defend nearby players that ReputationGameplay.willProtect approves. The start check
 * finds the nearest live, non-spectator approved player with an attack not yet answered, and then
 * takes that player's attacker. The attacker must be alive and pass the default targeting test.
 * Start sets the mob's target and records which player and which attack were answered, so the same
 * hit does not trigger the goal again. The goal claims target control.
 */
package com.norbeno.entity.goal;

import com.norbeno.reputation.ReputationGameplay;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1405;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_4051;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public final class ProtectReputablePlayerGoal extends class_1405 {
    private final class_1314 mob;
    @Nullable
    private class_1657 protectedPlayer;
    @Nullable
    private class_1309 attacker;
    @Nullable
    private UUID processedPlayer;
    /**
     * Together with processedPlayer, this marks the last answered attack for hasNewAttacker.
     */
    private int processedTimestamp;

    public ProtectReputablePlayerGoal(class_1314 mob) {
        super(mob, false);
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        // The search reaches as far as the mob's follow-range attribute.
        double range = mob.method_45325(class_5134.field_23717);
        // Vertical reach is capped at 8; with a follow range of 16 the box grows by 16 sideways
        // and 8 up and down.
        class_238 search = mob.method_5829().method_1009(range, Math.min(8.0D, range), range);
        protectedPlayer = mob.method_37908().method_8390(
                        class_1657.class,
                        search,
                        player -> player.method_5805()
                                && !player.method_7325()
                                && ReputationGameplay.willProtect(mob, player)
                                && hasNewAttacker(player))
                .stream()
                .min(Comparator.comparingDouble(mob::method_5858))
                .orElse(null);
        if (protectedPlayer == null) {
            return false;
        }

        attacker = protectedPlayer.method_6065();
        // If the attacker fails here, nothing is recorded, so the same player is checked again
        // next time.
        return attacker != null && attacker.method_5805() && method_6328(attacker, class_4051.field_18092);
    }

    @Override
    public void method_6269() {
        mob.method_5980(attacker);
        if (protectedPlayer != null) {
            // Records the protected player's UUID and last-attacked time.
            processedPlayer = protectedPlayer.method_5667();
            processedTimestamp = protectedPlayer.method_6117();
        }
        super.method_6269();
    }

    private boolean hasNewAttacker(class_1657 player) {
        // An attack counts as new if the player differs from the last one answered or their
        // last-attacked time has changed since then.
        return player.method_6065() != null
                && (!player.method_5667().equals(processedPlayer) || player.method_6117() != processedTimestamp);
    }
}
