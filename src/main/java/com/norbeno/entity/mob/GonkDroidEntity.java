/*
 * Defines a droid mob that its owning player can pick up with a sneaking wrench click, repair with
 * iron ingots and switch between following and staying with an empty hand. The owner UUID and the
 * command mode are the shared state: the interaction handler changes them, the registered goals
 * check them to choose between staying, following, settlement strolling and wandering, and
 * save/load writes and restores them through the entity tag. Every path that sets an owner turns
 * WANDER into FOLLOW, so an owned droid is normally in FOLLOW or STAY, while a droid loaded
 * without an owner is in WANDER. Each interaction outcome is signalled by playing the droid's
 * voice at its own pitch.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.animation.MovementAnimationTiming;
import com.norbeno.entity.base.SwbbDroidEntity;
import com.norbeno.entity.goal.FollowGonkOwnerGoal;
import com.norbeno.entity.goal.SettlementStrollGoal;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.item.GonkDroidSpawnEggItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.sound.SwbbSounds;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1338;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1379;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

public final class GonkDroidEntity extends SwbbDroidEntity implements MovementAnimationTiming {
    private static final String NBT_OWNER = "Owner";
    private static final String NBT_COMMAND_MODE = "CommandMode";

    @Nullable
    private UUID ownerUUID;
    /**
     * Stays WANDER until assignOwner, restoreOwnership or loading with an owner replaces it; the
     * goals re-check this value every time they decide whether to start or continue.
     */
    private CommandMode commandMode = CommandMode.WANDER;

    public GonkDroidEntity(class_1299<? extends GonkDroidEntity> type, class_1937 level) {
        super(type, level);
        field_6194 = 2;
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbEntityAttributes.droid(30.0D, 0.16D)
                .method_26868(class_5134.field_23724, 4.0D)
                .method_26868(class_5134.field_23718, 0.5D)
                .method_26868(class_5134.field_23717, 16.0D);
    }

    @Override
    protected void method_5959() {
        SwbbGoalBehaviors.installSlidingDoorUse(this, field_6201);
        field_6201.method_6277(0, new class_1347(this));
        // Placed ahead of the owner-follow goal at 3, so a STAY order is considered before
        // following.
        field_6201.method_6277(1, new StayGoal());
        field_6201.method_6277(2, new class_1338(this, class_1588.class, 8.0F, 1.0D, 1.15D));
        field_6201.method_6277(3, new FollowGonkOwnerGoal(this, 1.0D));
        field_6201.method_6277(4, new SettlementStrollGoal(this));
        // Both the start and the continue checks require WANDER and an UNASSIGNED role, so a walk
        // already under way ends once the droid gains an owner or a settlement role.
        field_6201.method_6277(5, new class_1379(this, 0.55D) {
            @Override
            public boolean method_6264() {
                return GonkDroidEntity.this.commandMode == CommandMode.WANDER
                        && GonkDroidEntity.this.settlementState().role() == NpcRole.UNASSIGNED
                        && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return GonkDroidEntity.this.commandMode == CommandMode.WANDER
                        && GonkDroidEntity.this.settlementState().role() == NpcRole.UNASSIGNED
                        && super.method_6266();
            }
        });
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 6.0F));
        field_6201.method_6277(7, new class_1376(this));
    }

    @Override
    protected int variantCount() {
        return 1;
    }

    @Override
    public int method_5978() {
        return 0;
    }

    public int method_5986() {
        return 0;
    }

    @Override
    public float movementAnimationTime(float vanillaTime, float partialTick) {
        // Doubles the animation clock, so a vanilla time of 10 becomes 20 and the limb cycle plays
        // at twice the speed.
        return vanillaTime * 2.0F;
    }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        // Only a sneaking click with the wrench is a pickup; a non-sneaking wrench click falls
        // through to the checks below.
        if (held.method_31574(SwbbItems.WRENCH.get()) && player.method_5715()) {
            // The client returns at once without checking ownership; the server alone decides and
            // applies the result.
            if (method_37908().field_9236) {
                return class_1269.field_5812;
            }
            if (!isOwnedBy(player)) {
                player.method_7353(class_2561.method_43471("message.swbb.gonk_droid_not_owner"), true);
                playVoice(0.8F);
                return class_1269.field_21466;
            }

            // The droid is turned into a portable item before it is removed; if the inventory
            // insert fails, method_7328 is called with the item instead.
            class_1799 portable = GonkDroidSpawnEggItem.fromEntity(this);
            if (!player.method_7270(portable)) {
                player.method_7328(portable, false);
            }
            playVoice(1.0F);
            method_31472();
            return class_1269.field_21466;
        }

        // An iron ingot repairs a damaged droid; creative players keep the ingot.
        if (held.method_31574(class_1802.field_8620) && method_6032() < method_6063()) {
            if (!method_37908().field_9236) {
                method_6025(6.0F);
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                }
                playVoice(1.08F);
            }
            // Passes the client flag, so both sides report the same kind of success while only the
            // server heals and uses up the ingot.
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Sneaking with an empty hand skips this branch and reaches the superclass handler.
        if (held.method_7960() && !player.method_5715()) {
            if (method_37908().field_9236) {
                return class_1269.field_5812;
            }
            if (!isOwnedBy(player)) {
                player.method_7353(class_2561.method_43471("message.swbb.gonk_droid_not_owner"), true);
                playVoice(0.8F);
                return class_1269.field_21466;
            }
            toggleCommandMode();
            player.method_7353(class_2561.method_43471(commandMode == CommandMode.FOLLOW
                    ? "message.swbb.gonk_droid_following"
                    : "message.swbb.gonk_droid_staying"), true);
            // A higher pitch confirms FOLLOW and a lower one confirms STAY.
            playVoice(commandMode == CommandMode.FOLLOW ? 1.05F : 0.95F);
            return class_1269.field_21466;
        }

        return super.method_5992(player, hand);
    }

    public void assignOwner(class_1657 player) {
        ownerUUID = player.method_5667();
        commandMode = CommandMode.FOLLOW;
        method_5971();
    }

    public void restoreOwnership(UUID owner, CommandMode mode) {
        ownerUUID = owner;
        // A restored WANDER mode becomes FOLLOW, so an owned droid never takes up unowned
        // wandering.
        commandMode = mode == CommandMode.WANDER ? CommandMode.FOLLOW : mode;
        method_5971();
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Nullable
    public class_1657 getOwnerPlayer() {
        // Gives null on the client, where there is no server player list, and for unowned droids.
        if (ownerUUID == null || !(method_37908() instanceof class_3218 serverLevel)) {
            return null;
        }
        class_3222 player = serverLevel.method_8503().method_3760().method_14602(ownerUUID);
        // A player who is online but in another level counts as absent, so following is limited to
        // the droid's own level.
        return player != null && player.method_37908() == method_37908() ? player : null;
    }

    public boolean isOwnedBy(class_1657 player) {
        // With no owner this is false for everyone, so an unowned droid refuses the wrench pickup
        // and the mode toggle from any player.
        return ownerUUID != null && ownerUUID.equals(player.method_5667());
    }

    public boolean isFollowing() {
        return ownerUUID != null && commandMode == CommandMode.FOLLOW;
    }

    public CommandMode getCommandMode() {
        return commandMode;
    }

    @Override
    public boolean canUseSettlementMovement() {
        // Only unowned droids take part in settlement movement.
        return ownerUUID == null;
    }

    private void toggleCommandMode() {
        // Alternates FOLLOW and STAY; WANDER goes to STAY, but this is only reached once ownership
        // has been checked.
        commandMode = commandMode == CommandMode.FOLLOW ? CommandMode.STAY : CommandMode.FOLLOW;
        if (commandMode == CommandMode.STAY) {
            // Stopping navigation right away keeps the droid from finishing a path it began while
            // following.
            method_5942().method_6340();
        }
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        if (ownerUUID != null) {
            // The owner key is written only when there is an owner; loading uses its absence to
            // mean unowned.
            tag.method_25927(NBT_OWNER, ownerUUID);
        }
        tag.method_10582(NBT_COMMAND_MODE, commandMode.serializedName());
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        ownerUUID = tag.method_25928(NBT_OWNER) ? tag.method_25926(NBT_OWNER) : null;
        // Without an owner the saved mode is ignored and WANDER is used; with one, a name that
        // matches no constant gives FOLLOW through byName.
        commandMode = ownerUUID == null ? CommandMode.WANDER : CommandMode.byName(tag.method_10558(NBT_COMMAND_MODE));
        // A saved "wander" with an owner also becomes FOLLOW, matching assignOwner and
        // restoreOwnership.
        if (ownerUUID != null && commandMode == CommandMode.WANDER) {
            commandMode = CommandMode.FOLLOW;
        }
    }

    @Override
    public class_1315 method_5943(
            class_5425 level,
            class_1266 difficulty,
            class_3730 spawnType,
            @Nullable class_1315 spawnData
    ) {
        class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
        // The spawn voice is played only when the level is a class_3218.
        if (level instanceof class_3218) {
            playVoice(1.0F);
        }
        return result;
    }

    public int method_5970() {
        return 160;
    }

    protected class_3414 method_5994() {
        return SwbbSounds.GONK_DROID_VOICE.get();
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14959;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15055;
    }

    protected void method_5712(class_2338 pos, class_2680 blockState) {
        // Pitch is 0.78 plus up to 0.08 of random spread, so steps sound in about the 0.78 to 0.86
        // range.
        method_5783(class_3417.field_15233, 0.35F, 0.78F + field_5974.method_43057() * 0.08F);
    }

    private void playVoice(float pitch) {
        method_5783(SwbbSounds.GONK_DROID_VOICE.get(), 0.9F, pitch);
    }

    public enum CommandMode {
        WANDER("wander"),
        FOLLOW("follow"),
        STAY("stay");

        private final String serializedName;

        CommandMode(String serializedName) {
            this.serializedName = serializedName;
        }

        public String serializedName() {
            return serializedName;
        }

        /**
         * Compares by serialized name; any unmatched name, including one from an older or edited
         * tag, gives FOLLOW.
         */
        public static CommandMode byName(String name) {
            for (CommandMode mode : values()) {
                if (mode.serializedName.equals(name)) {
                    return mode;
                }
            }
            return FOLLOW;
        }
    }

    /**
     * Keeps the droid in place while the mode is STAY and claims field_18405 as its control flag.
     */
    private final class StayGoal extends class_1352 {
        private StayGoal() {
            method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        public boolean method_6264() {
            return commandMode == CommandMode.STAY;
        }

        public boolean method_6266() {
            return commandMode == CommandMode.STAY;
        }

        public void method_6269() {
            // Stops the current path once on start; after that nothing in this goal issues
            // movement.
            method_5942().method_6340();
        }
    }
}
