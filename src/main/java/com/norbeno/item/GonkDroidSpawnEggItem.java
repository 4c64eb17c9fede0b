/*
 * Spawns a Gonk droid from this egg, either against a clicked block or at a block found by a ray
 * cast from the player. It then copies the health, owner and command mode saved in the stack's
 * custom data onto the new entity. fromEntity writes that data when a droid is turned into a
 * stack, and restoreAndAssign reads it back, so both sides must agree on the three keys. Both use
 * paths return early on a non-server level without spawning anything. A class_8959 block entity at
 * the clicked spot takes the egg's entity type instead of a droid being spawned.
 */
package com.norbeno.item;

import com.norbeno.entity.mob.GonkDroidEntity;

import java.util.Objects;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2404;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3468;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5712;
import net.minecraft.class_8959;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public final class GonkDroidSpawnEggItem extends class_1826 {
    /**
     * These keys are shared by fromEntity, which writes them, and restoreAndAssign, which reads
     * them. Renaming a key on one side only would stop saved droids from restoring.
     */
    private static final String NBT_HEALTH = "Health";
    private static final String NBT_OWNER = "Owner";
    private static final String NBT_COMMAND_MODE = "CommandMode";

    public GonkDroidSpawnEggItem(class_1299<? extends class_1308> entityType, int primaryColor, int secondaryColor,
                                 class_1792.class_1793 properties) {
        super(entityType, primaryColor, secondaryColor, properties);
    }

    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only a class_3218 level goes on to spawn. Any other level returns field_5812 with the
        // stack untouched.
        if (!(level instanceof class_3218 serverLevel)) {
            return class_1269.field_5812;
        }

        class_1799 stack = context.method_8041();
        class_2338 clickedPos = context.method_8037();
        class_2350 clickedFace = context.method_8038();
        class_2680 clickedState = level.method_8320(clickedPos);
        // When the clicked block entity is a class_8959, it is given the egg's entity type and the
        // level's random. The flag-3 block update sends the change out, a game event is emitted
        // and one egg is used up, with no droid spawned.
        if (level.method_8321(clickedPos) instanceof class_8959 spawner) {
            spawner.method_46408(method_8015(stack), level.method_8409());
            level.method_8413(clickedPos, clickedState, clickedState, 3);
            level.method_33596(context.method_8036(), class_5712.field_28733, clickedPos);
            stack.method_7934(1);
            return class_1269.field_21466;
        }

        // If the clicked block's shape is empty, the droid spawns inside the clicked position;
        // otherwise it spawns in the neighbour on the clicked face. For example, clicking the top
        // of a solid block at y=64 spawns at y=65.
        class_2338 spawnPos = clickedState.method_26220(level, clickedPos).method_1110()
                ? clickedPos : clickedPos.method_10093(clickedFace);
        // The last flag is true only when the spawn moved off the clicked block through its top
        // face. The flag before it is true here but false in the ray-cast path.
        class_1297 spawned = method_8015(stack).method_5894(serverLevel, stack, context.method_8036(), spawnPos,
                class_3730.field_16465, true,
                !Objects.equals(clickedPos, spawnPos) && clickedFace == class_2350.field_11036);
        // One egg is used only when an entity actually spawned, yet field_21466 is returned either
        // way.
        if (spawned != null) {
            restoreAndAssign(spawned, context.method_8036(), stack);
            stack.method_7934(1);
            level.method_33596(context.method_8036(), class_5712.field_28738, clickedPos);
        }
        return class_1269.field_21466;
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // This is the use path without a clicked block. The ray uses the field_1345 fluid mode,
        // and any non-block hit passes with the stack unchanged.
        class_3965 hit = method_7872(level, player, class_3959.class_242.field_1345);
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22430(stack);
        }
        if (!(level instanceof class_3218 serverLevel)) {
            // The client returns method_22427 here, while only the server performs the spawn.
            return class_1271.method_22427(stack);
        }

        class_2338 spawnPos = hit.method_17777();
        // The targeted block must be a class_2404; otherwise the use passes.
        if (!(level.method_8320(spawnPos).method_26204() instanceof class_2404)) {
            return class_1271.method_22430(stack);
        }
        // Both the level's check for the player at the position and the player's own check for the
        // face and stack must succeed, or method_22431 is returned.
        if (!level.method_8505(player, spawnPos) || !player.method_7343(spawnPos, hit.method_17780(), stack)) {
            return class_1271.method_22431(stack);
        }
        class_1297 spawned = method_8015(stack).method_5894(serverLevel, stack, player, spawnPos,
                class_3730.field_16465, false, false);
        if (spawned == null) {
            return class_1271.method_22430(stack);
        }

        restoreAndAssign(spawned, player, stack);
        // Unlike the block path's method_7934, this path consumes through method_57008 with the
        // player, and it also adds a use statistic for this item.
        stack.method_57008(1, player);
        player.method_7259(class_3468.field_15372.method_14956(this));
        level.method_43275(player, class_5712.field_28738, spawned.method_19538());
        return class_1271.method_22428(stack);
    }

    /**
     * The owner UUID and command mode are stored only for an owned droid, with the mode kept by
     * its serialized name so CommandMode.byName can read it back. The display name is copied only
     * when method_16914 holds.
     */
    public static class_1799 fromEntity(GonkDroidEntity gonk) {
        class_1799 stack = new class_1799(SwbbItems.SPAWN_GONK_DROID.get());
        class_2487 tag = new class_2487();
        tag.method_10548(NBT_HEALTH, gonk.method_6032());
        if (gonk.getOwnerUUID() != null) {
            tag.method_25927(NBT_OWNER, gonk.getOwnerUUID());
            tag.method_10582(NBT_COMMAND_MODE, gonk.getCommandMode().serializedName());
        }
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        if (gonk.method_16914()) {
            stack.method_57379(class_9334.field_49631, gonk.method_5797());
        }
        return stack;
    }

    /**
     * Entities other than GonkDroidEntity are ignored. A stack without custom data falls back to
     * field_49302.
     */
    public static void restoreAndAssign(class_1297 entity, @Nullable class_1657 player, class_1799 stack) {
        if (!(entity instanceof GonkDroidEntity gonk)) {
            return;
        }
        class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        if (tag.method_10545(NBT_HEALTH)) {
            // Health is clamped to the range from 1 up to the droid's max health. A stored 0.0
            // therefore restores as 1.0, and a stored 40 with a max of 20 restores as 20.
            gonk.method_6033(class_3532.method_15363(tag.method_10583(NBT_HEALTH), 1.0F, gonk.method_6063()));
        }
        // A saved owner takes precedence over the player. The player becomes owner only when the
        // stack held no owner, and with no owner and a null player the droid is left unassigned.
        if (tag.method_25928(NBT_OWNER)) {
            gonk.restoreOwnership(tag.method_25926(NBT_OWNER), GonkDroidEntity.CommandMode.byName(tag.method_10558(NBT_COMMAND_MODE)));
        } else if (player != null) {
            gonk.assignOwner(player);
        }
    }
}
