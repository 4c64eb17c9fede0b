/*
 * Makes a rabbit-derived critter whose jump is split into a synced animation start and a delayed
 * launch. method_6618 only records the world time in JUMP_ANIMATION_START. On the server, each
 * movement tick first launches the mob once the animation reaches its 8-tick marker, and after
 * movement clears the start value once the mob has been grounded on two later ticks. The animation
 * timing methods read the same synced value to map elapsed ticks onto the jump animation. Breeding
 * yields another scurrier that takes one parent's variant.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.animation.HorizontalHeadTracking;
import com.norbeno.entity.animation.MovementAnimationTiming;
import com.norbeno.entity.animation.NoHeadBoneTracking;
import com.norbeno.space.SpaceDimensions;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1463;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class ScurrierEntity extends class_1463 implements HorizontalHeadTracking, NoHeadBoneTracking, MovementAnimationTiming {
    /**
     * 7.5 ticks at 20 ticks per second, so 0.375 s; JUMP_MARKER_TICKS rounds this up to 8 whole
     * ticks.
     */
    public static final float JUMP_MARKER_SECONDS = 7.5F / 20.0F;
    public static final float JUMP_ANIMATION_LENGTH_SECONDS = 0.5F;
    private static final int JUMP_MARKER_TICKS = (int) Math.ceil(JUMP_MARKER_SECONDS * 20.0F);
    /**
     * -1 means no jump animation is running; otherwise it holds the world time at which the
     * animation started.
     */
    private static final class_2940<Integer> JUMP_ANIMATION_START =
            class_2945.method_12791(ScurrierEntity.class, class_2943.field_13327);

    private boolean jumpImpulseFired;
    /**
     * Stays -1 until the launch, then holds the entity age at which the impulse fired.
     */
    private int jumpImpulseTick = -1;
    private int landedTick = -1;

    public ScurrierEntity(class_1299<? extends ScurrierEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(JUMP_ANIMATION_START, -1);
    }

    // Starts the jump animation; the actual impulse is applied later at the animation marker.
    public void method_6618() {
        // Clients never start a jump, and while one is running (start >= 0) further calls are
        // ignored.
        if (!method_37908().field_9236 && field_6011.method_12789(JUMP_ANIMATION_START) < 0) {
            field_6011.method_12778(JUMP_ANIMATION_START, (int) method_37908().method_8510());
            jumpImpulseFired = false;
            jumpImpulseTick = -1;
            landedTick = -1;
        }
    }

    @Override
    public void method_6007() {
        if (!method_37908().field_9236) {
            // The launch runs before the superclass movement tick so that the new velocity is used
            // this tick; landing is checked afterwards, when ground contact reflects that
            // movement.
            launchAtAnimationMarker();
        }
        super.method_6007();
        if (!method_37908().field_9236) {
            finishAnimationOnLanding();
        }
    }

    private void launchAtAnimationMarker() {
        int startTick = field_6011.method_12789(JUMP_ANIMATION_START);
        if (startTick < 0) {
            return;
        }

        int elapsed = (int) method_37908().method_8510() - startTick;
        if (!jumpImpulseFired && elapsed >= JUMP_MARKER_TICKS) {
            // If the mob is airborne at the marker, the animation is cancelled instead;
            // jumpImpulseFired is set either way, so the launch is not retried.
            if (method_24828()) {
                super.method_6043();
                class_243 look = method_5720();
                class_243 horizontalImpulse = new class_243(look.field_1352, 0.0D, look.field_1350);
                // A look straight up or down has almost no horizontal length and cannot be
                // normalized, so in that case the jump stays purely vertical.
                if (horizontalImpulse.method_1027() > 0.0001D) {
                    // Sets a horizontal speed of 0.32 along the look direction and keeps the
                    // vertical velocity from the jump.
                    horizontalImpulse = horizontalImpulse.method_1029().method_1021(0.32D);
                    method_18800(horizontalImpulse.field_1352, method_18798().field_1351, horizontalImpulse.field_1350);
                }
                method_5783(method_6615(), method_6107(),
                        0.8F * (1.0F + (field_5974.method_43057() - field_5974.method_43057()) * 0.2F));
                jumpImpulseTick = field_6012;
            } else {
                field_6011.method_12778(JUMP_ANIMATION_START, -1);
            }
            jumpImpulseFired = true;
        }
    }

    private void finishAnimationOnLanding() {
        // The impulse tick itself is excluded, so ground contact on that same tick cannot end the
        // jump.
        if (!jumpImpulseFired || jumpImpulseTick < 0 || field_6012 <= jumpImpulseTick || !method_24828()) {
            return;
        }
        // The first grounded tick only records the landing, and a later grounded tick clears the
        // animation, so the landing pose shows for at least one tick.
        if (landedTick < 0) {
            landedTick = field_6012;
        } else if (field_6012 > landedTick) {
            field_6011.method_12778(JUMP_ANIMATION_START, -1);
        }
    }

    protected float method_6106() {
        return 0.5F;
    }

    @Override
    public float movementAnimationTime(float vanillaTime, float partialTick) {
        int startTick = field_6011.method_12789(JUMP_ANIMATION_START);
        if (startTick < 0) {
            return 0.0F;
        }
        // Example: 5 ticks plus partialTick 0.5 gives 5.5/20 = 0.275 s; at 8 ticks, 0.4 is clamped
        // to 0.375.
        float elapsed = (int) method_37908().method_8510() - startTick + partialTick;
        if (elapsed <= JUMP_MARKER_TICKS) {
            return Math.min(elapsed / 20.0F, JUMP_MARKER_SECONDS);
        }
        if (method_24828()) {
            // Once past the marker, a grounded mob jumps to the last frame of the animation.
            return JUMP_ANIMATION_LENGTH_SECONDS;
        }
        // In the air, time advances 0.0125 s per tick, e.g. 12 ticks gives 0.375 + 4 × 0.0125 =
        // 0.425, capped at 0.49 so the final frame waits for landing.
        return Math.min(JUMP_MARKER_SECONDS + (elapsed - JUMP_MARKER_TICKS) * 0.0125F,
                JUMP_ANIMATION_LENGTH_SECONDS - 0.01F);
    }

    @Override
    public float movementAnimationWeight(float vanillaWeight) {
        // Full weight only while a jump animation is running; otherwise the jump animation gets no
        // weight.
        return field_6011.method_12789(JUMP_ANIMATION_START) < 0 ? 0.0F : 1.0F;
    }

    @Nullable
    public ScurrierEntity getBreedOffspring(class_3218 level, class_1296 mate) {
        ScurrierEntity offspring = SwbbEntities.SCURRIER.get().method_5883(level);
        if (offspring != null) {
            // With a rabbit-type mate, a coin flip picks which parent's variant the offspring
            // copies; otherwise it copies this one.
            class_1463 parent = field_5974.method_43056() && mate instanceof class_1463 rabbit ? rabbit : this;
            offspring.method_47853(parent.method_47855());
        }
        return offspring;
    }

    // Natural and chunk-generation spawns are only allowed on Tatooine.
    public static boolean checkScurrierSpawnRules(class_1299<? extends ScurrierEntity> type,
            class_5425 level, class_3730 spawnType, class_2338 pos, class_5819 random) {
        // Only the two spawn types named in the comment need Tatooine; all types still need a
        // solid top face below and light above 8.
        if (spawnType != class_3730.field_16459 && spawnType != class_3730.field_16472
                || level.method_8410().method_27983().equals(SpaceDimensions.TATOOINE)) {
            class_2338 ground = pos.method_10074();
            return level.method_8320(ground).method_26206(level, ground, class_2350.field_11036)
                    && level.method_22335(pos, 0) > 8;
        }
        return false;
    }

    @Nullable
    public class_1463 method_6620(class_3218 level, class_1296 mate) {
        return getBreedOffspring(level, mate);
    }

    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 mate) {
        return getBreedOffspring(level, mate);
    }
}
