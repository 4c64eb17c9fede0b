/*
 * Spawns server-side particle effects for two powers: a swirling charge and a release beam for
 * pulling, and a beam, orbiting ring and burst for healing. Each effect starts from a hand-tip
 * point found by offsetting the player's method_33571 position along the look vector and a right
 * vector. That right vector, and the up vector beside it, come from a small basis built from the
 * look direction. Shared helpers draw evenly spaced lines and single particles that move with a
 * chosen velocity. Animation phase comes from the source's field_6012 counter, so repeated
 * per-tick calls rotate the patterns.
 */
package com.norbeno.force;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/** Lightweight dust/spark effects for player-facing Force execution. */
final class ForcePowerParticles {
    /**
     * Dust effects are built once and reused by every call.
     */
    private static final class_2390 PULL_DUST = dust(0x8FE9FF, 0.75f);
    private static final class_2390 HEAL_GOLD = dust(0xF4D77D, 0.82f);
    private static final class_2390 HEAL_GREEN = dust(0x78DFA0, 0.72f);

    private ForcePowerParticles() {
    }

    /**
     * Draws one orbiting stream per rank, with at least one stream. Rank 3 gives three streams
     * spaced 120 degrees apart around the look axis.
     */
    static void pullCharge(class_3222 source, int rank, float charge) {
        class_3218 level = source.method_51469();
        class_243 look = source.method_5720().method_1029();
        Basis basis = basis(look);
        class_243 hand = handTip(source, look, basis.right);
        // Charge is clamped to 0..1. As it goes from 0 to 1, the ring moves from 0.55 to 1.30
        // blocks ahead of the hand and widens from radius 0.10 to 0.28.
        float normalized = class_3532.method_15363(charge, 0.0f, 1.0f);
        int streams = Math.max(1, rank);
        for (int stream = 0; stream < streams; stream++) {
            double phase = source.field_6012 * 0.44 + stream * Math.PI * 2.0 / streams;
            double distance = 0.55 + normalized * 0.75;
            double radius = 0.10 + normalized * 0.18;
            class_243 radial = basis.right.method_1021(Math.cos(phase)).method_1019(basis.up.method_1021(Math.sin(phase)));
            class_243 at = hand.method_1019(look.method_1021(distance)).method_1019(radial.method_1021(radius));
            // Only the first stream uses the pull dust; the others use field_11215. Each
            // particle's velocity points back toward the hand at 0.08 to 0.14 per unit of speed,
            // growing with charge.
            directed(level, stream == 0 ? PULL_DUST : class_2398.field_11215, at,
                    hand.method_1020(at).method_1029().method_1021(0.08 + normalized * 0.06));
        }
    }

    /**
     * Draws two lines from the target to the hand, with 8 and 5 points and no drift, then puts a
     * 5-particle burst with a small spread at the target.
     */
    static void pullRelease(class_3222 source, class_243 target) {
        class_243 hand = handTip(source);
        line(source.method_51469(), target, hand, PULL_DUST, 8, 0.0);
        line(source.method_51469(), target, hand, class_2398.field_11215, 5, 0.0);
        source.method_51469().method_14199(class_2398.field_23190,
                target.field_1352, target.field_1351, target.field_1350, 5, 0.12, 0.12, 0.12, 0.025);
    }

    /**
     * The beam runs from the hand to the centre of the target's method_5829 box, with 6 + 2*rank
     * points that drift toward the target.
     */
    static void healChannel(class_3222 source, class_1309 target, int rank, boolean pulse) {
        class_3218 level = source.method_51469();
        class_243 hand = handTip(source);
        class_243 destination = target.method_5829().method_1005();
        line(level, hand, destination, HEAL_GOLD, 6 + rank * 2, 0.025);
        // The ring is added only on even values of field_6012, so it appears every other call when
        // this runs once per tick. At rank 2 it has 5 points, 72 degrees apart, on radius 0.38.
        // Each point's velocity is its offset to the centre times 0.045, not normalised, so points
        // farther out move faster inward, and the two dust colours alternate.
        if (source.field_6012 % 2 == 0) {
            double radius = 0.28 + rank * 0.05;
            double phase = source.field_6012 * 0.38;
            for (int point = 0; point < 3 + rank; point++) {
                double angle = phase + point * Math.PI * 2.0 / (3 + rank);
                class_243 at = destination.method_1031(Math.cos(angle) * radius,
                        Math.sin(phase * 0.45 + point) * 0.22,
                        Math.sin(angle) * radius);
                directed(level, point % 2 == 0 ? HEAL_GREEN : HEAL_GOLD, at,
                        destination.method_1020(at).method_1021(0.045));
            }
        }
        // pulse adds a burst of 5 + 2*rank particles at the destination.
        if (pulse) {
            level.method_14199(class_2398.field_11220,
                    destination.field_1352, destination.field_1351, destination.field_1350,
                    5 + rank * 2, 0.22, 0.30, 0.22, 0.035);
        }
    }

    /**
     * Public overload for callers that only have the player; it builds the basis here and then
     * uses the same offsets as the private version.
     */
    static class_243 handTip(class_3222 player) {
        class_243 look = player.method_5720().method_1029();
        Basis basis = basis(look);
        return handTip(player, look, basis.right);
    }

    private static class_243 handTip(class_3222 player, class_243 look, class_243 right) {
        // Puts the hand 0.26 toward the right vector when method_6068 equals field_6183, otherwise
        // 0.26 the other way. The point is also 0.86 along the look vector and 0.34 below the
        // method_33571 position.
        double side = player.method_6068() == class_1306.field_6183 ? 0.26 : -0.26;
        return player.method_33571()
                .method_1019(look.method_1021(0.86))
                .method_1019(right.method_1021(side))
                .method_1031(0.0, -0.34, 0.0);
    }

    private static void line(class_3218 level, class_243 from, class_243 to,
                             class_2394 particle, int points, double drift) {
        class_243 delta = to.method_1020(from);
        // Starts at point 1, so the from end is never drawn and the to end always is; with 8
        // points the steps are 1/8, 2/8, up to 8/8 of the way.
        for (int point = 1; point <= points; point++) {
            class_243 at = from.method_1019(delta.method_1021(point / (double) points));
            // With positive drift each particle gets a velocity along the line's direction scaled
            // by the drift. Otherwise it is one stationary particle with zero spread.
            if (drift > 0.0) {
                directed(level, particle, at, delta.method_1029().method_1021(drift));
            } else {
                level.method_14199(particle, at.field_1352, at.field_1351, at.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    private static void directed(class_3218 level, class_2394 particle, class_243 position, class_243 velocity) {
        // A count of 0 makes the spawn call treat the three offset values as a direction scaled by
        // the final 1.0 speed, instead of as a random spread for many particles.
        level.method_14199(particle, position.field_1352, position.field_1351, position.field_1350, 0,
                velocity.field_1352, velocity.field_1351, velocity.field_1350, 1.0);
    }

    /**
     * The right vector is the cross of the look direction with the world up axis. When the look is
     * nearly straight up or down, that product is near zero (squared length under 0.0001), so the
     * fixed x axis is used instead. Up is then right crossed with the direction, giving an axis
     * perpendicular to both.
     */
    private static Basis basis(class_243 direction) {
        class_243 right = direction.method_1036(new class_243(0.0, 1.0, 0.0));
        right = right.method_1027() < 0.0001 ? new class_243(1.0, 0.0, 0.0) : right.method_1029();
        class_243 up = right.method_1036(direction).method_1029();
        return new Basis(right, up);
    }

    /**
     * Converts a packed RGB int and a size into a dust effect.
     */
    private static class_2390 dust(int color, float scale) {
        return new class_2390(class_243.method_24457(color).method_46409(), scale);
    }

    private record Basis(class_243 right, class_243 up) {
    }
}
