/*
 * When a droid part is placed, checks whether the placed block completes a three-block column that
 * matches a Pattern. If it does, clears the three blocks and spawns the droid the pattern creates
 * at the legs position. onPartPlaced probes up to three candidate head positions, and assemble
 * does the matching, removal, positioning, initialisation, optional ownership and spawning.
 * spawnYaw and facingOf choose the droid's heading, and buildingPlayer decides whether anyone owns
 * it.
 */
package com.norbeno.block;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;

import org.jetbrains.annotations.Nullable;

/**
 * Assembles a droid from a vertical stack of head, body and legs blocks and removes the blocks.
 */
public final class DroidAssembly {
    private DroidAssembly() {
    }

    /** Tries the placed block as the head, the body and the legs of the stack in turn. */
    public static void onPartPlaced(class_3218 level, class_2338 placed, @Nullable class_1309 placer, Pattern pattern) {
        // Offset 0 treats the placed block as the head, 1 as the body (head one above) and 2 as
        // the legs (head two above); the first success returns, so one placement assembles at most
        // one droid.
        for (int offset = 0; offset <= 2; offset++) {
            if (assemble(level, placed.method_10086(offset), placer, pattern)) {
                return;
            }
        }
    }

    private static boolean assemble(class_3218 level, class_2338 headPos, @Nullable class_1309 placer, Pattern pattern) {
        class_2338 bodyPos = headPos.method_10074();
        class_2338 legsPos = headPos.method_10087(2);
        class_2680 head = level.method_8320(headPos);
        class_2680 body = level.method_8320(bodyPos);
        class_2680 legs = level.method_8320(legsPos);
        // Matching compares block types only; facing is checked separately below.
        if (!head.method_27852(pattern.head()) || !body.method_27852(pattern.body()) || !legs.method_27852(pattern.legs())) {
            return false;
        }
        // facingOf gives null for blocks without the facing property, so two such parts compare
        // equal here, while a mix of faced and unfaced parts fails.
        if (pattern.requiresAlignedFacing() && (facingOf(head) != facingOf(body) || facingOf(body) != facingOf(legs))) {
            return false;
        }
        // The droid is created before any block is removed, so a null result leaves the column
        // intact and lets onPartPlaced try the next offset.
        class_1308 droid = pattern.create(level);
        if (droid == null) {
            return false;
        }
        // Flag 2 sends the change to clients without the neighbour-update flag.
        level.method_8652(headPos, class_2246.field_10124.method_9564(), 2);
        level.method_8652(bodyPos, class_2246.field_10124.method_9564(), 2);
        level.method_8652(legsPos, class_2246.field_10124.method_9564(), 2);

        class_1657 builder = buildingPlayer(level, placer);
        // One point, derived from the legs position, is shared by the droid, the sound and the
        // particles.
        class_243 spawn = class_243.method_24955(legsPos);
        droid.method_5808(spawn.field_1352, spawn.field_1351, spawn.field_1350, spawnYaw(builder, legs), 0.0F);
        droid.method_5943(level, level.method_8404(legsPos), class_3730.field_16461, null);
        if (builder != null) {
            pattern.assignOwner(droid, builder);
        }
        droid.method_5971();
        level.method_8649(droid);
        level.method_43128(null, spawn.field_1352, spawn.field_1351, spawn.field_1350, class_3417.field_21077, class_3419.field_15245, 1.0F, pattern.assemblySoundPitch());
        // 24 particles, spread 0.4, 0.9 and 0.4 around a point one block above the spawn point,
        // with speed 0.
        level.method_14199(class_2398.field_11211, spawn.field_1352, spawn.field_1351 + 1.0, spawn.field_1350, 24, 0.4, 0.9, 0.4, 0.0);
        return true;
    }

    /**
     * Adding 180 to the builder's yaw turns the droid to face the builder, and the sum is wrapped
     * back into range; for example, yaw 30 gives 210, which wraps to -150.
     */
    private static float spawnYaw(@Nullable class_1657 builder, class_2680 legs) {
        if (builder != null) {
            return class_3532.method_15393(builder.method_36454() + 180.0F);
        }
        class_2350 facing = facingOf(legs);
        // Without a builder, the legs block's facing sets the yaw; legs without that property give
        // yaw 0.
        return facing == null ? 0.0F : facing.method_10144();
    }

    @Nullable
    private static class_2350 facingOf(class_2680 state) {
        return state.method_28498(class_2383.field_11177) ? state.method_11654(class_2383.field_11177) : null;
    }

    /**
     * The placing player, if it is a server player still present in the server's player list;
     * otherwise null and the droid stays unowned.
     */
    @Nullable
    private static class_1657 buildingPlayer(class_3218 level, @Nullable class_1309 placer) {
        if (placer instanceof class_3222 player) {
            // An identity check against the list entry for the same UUID rejects a player object
            // that is no longer the one the server tracks.
            return level.method_8503().method_3760().method_14602(player.method_5667()) == player ? player : null;
        }
        return null;
    }

    /** A droid's three block parts, how to create it and how to hand it to its owner. */
    public interface Pattern {
        class_2248 head();

        class_2248 body();

        class_2248 legs();

        boolean requiresAlignedFacing();

        @Nullable
        class_1308 create(class_3218 level);

        void assignOwner(class_1308 droid, class_1657 owner);

        float assemblySoundPitch();
    }
}
