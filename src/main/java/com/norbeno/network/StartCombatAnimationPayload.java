/*
 * Names one combat animation by class_2960 id. That id matches the parameter
 * SwbbNetworking.handleCombatStart forwards with the player to CombatAttacks.handleStart.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Starts a combat animation by id. */
public record StartCombatAnimationPayload(class_2960 animation)
        implements class_8710 {
    public static final class_8710.class_9154<StartCombatAnimationPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("start_combat_animation"));

    /**
     * Uses the same single-id layout as SelectForcePowerPayload and UpgradeForcePowerPayload: one
     * field_48267-encoded id and nothing else.
     */
    public static final class_9139<ByteBuf, StartCombatAnimationPayload> STREAM_CODEC =
            class_9139.method_56434(
                    class_2960.field_48267, StartCombatAnimationPayload::animation,
                    StartCombatAnimationPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
