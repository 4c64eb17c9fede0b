/*
 * Astromech droid that a player can own and switch between the WANDER, FOLLOW and STAY command
 * modes. Ownership and mode are saved to NBT and decide which goals may run. StayGoal runs in
 * STAY, the wander goal runs only in WANDER with no settlement role, settlement movement is
 * allowed only while unowned, and shouldAttack chooses targets from ownership and role.
 * Interaction branches on what the player holds: a wrench while sneaking turns the droid into an
 * item, one item heals it, and an empty hand toggles follow and stay. method_6119 advances the
 * attack animation over 25 ticks.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.SwbbEntityTags;
import com.norbeno.entity.animation.EntityAnimationTiming;
import com.norbeno.entity.animation.HorizontalHeadTracking;
import com.norbeno.entity.base.SwbbDroidEntity;
import com.norbeno.entity.goal.FollowAstromechOwnerGoal;
import com.norbeno.entity.goal.SettlementStrollGoal;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.item.AstromechItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.sound.SwbbSounds;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1379;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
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
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

public final class AstromechEntity extends SwbbDroidEntity implements EntityAnimationTiming, HorizontalHeadTracking {
    /**
     * variantCount returns this value.
     */
    public static final int VARIANT_COUNT = 6;

    private static final int ATTACK_ANIMATION_TICKS = 25;
    private static final String NBT_OWNER = "Owner";
    private static final String NBT_COMMAND_MODE = "CommandMode";

    @Nullable
    private UUID ownerUUID;
    /**
     * An unowned astromech stays in WANDER. assignOwner, restoreOwnership and method_5749 each
     * force an owned one into FOLLOW or STAY.
     */
    private CommandMode commandMode = CommandMode.WANDER;

    public AstromechEntity(class_1299<? extends AstromechEntity> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 3;
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbEntityAttributes.droid(24.0, 0.28)
                .method_26868(class_5134.field_23721, 4.0)
                .method_26868(class_5134.field_23718, 0.25);
    }

    @Override
    protected void method_5959() {
        SwbbGoalBehaviors.installSlidingDoorUse(this, this.field_6201);
        this.field_6201.method_6277(0, new class_1347(this));
        // Priority 1 ranks StayGoal ahead of the goals registered at 2 through 8.
        this.field_6201.method_6277(1, new StayGoal());
        this.field_6201.method_6277(2, new class_1366(this, 1.0, false));
        this.field_6201.method_6277(4, new FollowAstromechOwnerGoal(this, 1.0));
        this.field_6201.method_6277(5, new SettlementStrollGoal(this));
        this.field_6201.method_6277(6, new class_1379(this, 0.7) {
            @Override
            public boolean method_6264() {
                // Both the start and continue checks require WANDER and an unassigned settlement
                // role. Switching to FOLLOW or STAY, or gaining a role, ends a wander already in
                // progress.
                return commandMode == CommandMode.WANDER && settlementState().role() == NpcRole.UNASSIGNED && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return commandMode == CommandMode.WANDER && settlementState().role() == NpcRole.UNASSIGNED
                        && super.method_6266();
            }
        });
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 7.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1309.class, 10, true, false,
                this::shouldAttack));
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Nullable
    public class_1657 getOwnerPlayer() {
        // The owner resolves only on a class_3218 level. It is looked up by UUID in the server's
        // player list, and the result is null unless that player is in the same level as the
        // astromech.
        if (ownerUUID == null || !(method_37908() instanceof class_3218 serverLevel)) {
            return null;
        }
        class_3222 player = serverLevel.method_8503().method_3760().method_14602(ownerUUID);
        return player != null && player.method_37908() == method_37908() ? player : null;
    }

    public boolean isOwnedBy(class_1657 player) {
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
        // An owned astromech never uses settlement movement.
        return ownerUUID == null;
    }

    private boolean shouldAttack(class_1309 candidate) {
        // An owned or role-less astromech targets only class_1588. Otherwise the candidate must be
        // a class_1588 or carry the VILLAGE_THREATS tag, and must pass method_19771 against the
        // settlement center with 34.0. With no center it is never targeted.
        if (ownerUUID != null || settlementState().role() == NpcRole.UNASSIGNED) {
            return candidate instanceof class_1588;
        }
        if (!(candidate instanceof class_1588) && !candidate.method_5864().method_20210(SwbbEntityTags.VILLAGE_THREATS)) {
            return false;
        }
        return settlementState().center()
                .map(center -> candidate.method_24515().method_19771(center, 34.0))
                .orElse(false);
    }

    public void assignOwner(class_1657 player) {
        ownerUUID = player.method_5667();
        commandMode = CommandMode.FOLLOW;
        method_5971();
    }

    public void restoreOwnership(UUID owner, CommandMode mode) {
        ownerUUID = owner;
        // A WANDER argument becomes FOLLOW because an owned astromech never wanders; FOLLOW and
        // STAY are kept as given.
        commandMode = mode == CommandMode.WANDER ? CommandMode.FOLLOW : mode;
        method_5971();
    }

    private void toggleCommandMode() {
        // FOLLOW flips to STAY, and anything else, WANDER included, becomes FOLLOW. Only entering
        // STAY clears the target and calls method_6340 on the navigation.
        commandMode = commandMode == CommandMode.FOLLOW ? CommandMode.STAY : CommandMode.FOLLOW;
        if (commandMode == CommandMode.STAY) {
            method_5980(null);
            method_5942().method_6340();
        }
    }

    @Override
    protected int variantCount() {
        return VARIANT_COUNT;
    }

    @Override
    public int method_5978() {
        return 0;
    }

    @Override
    public int attackAnimationDurationTicks() {
        return ATTACK_ANIMATION_TICKS;
    }

    @Override
    protected void method_6119() {
        // field_6279 counts ticks while field_6252 is set, and both reset once the count reaches
        // 25. field_6251 is the fraction done, so 10 ticks gives 0.4.
        if (field_6252) {
            field_6279++;
            if (field_6279 >= ATTACK_ANIMATION_TICKS) {
                field_6279 = 0;
                field_6252 = false;
            }
        } else {
            field_6279 = 0;
        }
        field_6251 = (float) field_6279 / ATTACK_ANIMATION_TICKS;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The roll sound plays on the server only: while method_24828 holds, when method_37268 of
        // the velocity is above 0.0025, and at most once every 36 ticks.
        if (!method_37908().field_9236 && method_24828() && method_18798().method_37268() > 0.0025 && field_6012 % 36 == 0) {
            method_5783(SwbbSounds.ASTROMECH_ROLL.get(), 0.35F, 0.95F + field_5974.method_43057() * 0.1F);
        }
    }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        // Sneaking with the wrench converts the droid to an item. Only the owner may do it, and
        // not while method_5968 returns a target. If method_7270 fails, the item is passed to
        // method_7328 instead.
        if (held.method_31574(SwbbItems.WRENCH.get()) && player.method_5715()) {
            if (method_37908().field_9236) {
                return class_1269.field_5812;
            }
            if (!isOwnedBy(player)) {
                player.method_7353(class_2561.method_43471("message.swbb.astromech_not_owner"), true);
                method_5783(SwbbSounds.ASTROMECH_ITEM_NO_GET.get(), 0.8F, 1.0F);
                return class_1269.field_21466;
            }
            if (method_5968() != null) {
                method_5783(SwbbSounds.ASTROMECH_ITEM_NO_GET.get(), 0.8F, 1.0F);
                return class_1269.field_21466;
            }
            class_1799 portable = AstromechItem.fromEntity(this);
            if (!player.method_7270(portable)) {
                player.method_7328(portable, false);
            }
            method_5783(SwbbSounds.ASTROMECH_ITEM_GET.get(), 0.8F, 1.0F);
            method_31472();
            return class_1269.field_21466;
        }
        // Healing of 6.0 happens only while method_6032 is below method_6063. The stack shrinks by
        // one unless the player's method_31549().field_7477 flag is set.
        if (held.method_31574(class_1802.field_8620) && method_6032() < method_6063()) {
            if (!method_37908().field_9236) {
                method_6025(6.0F);
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                }
                method_5783(SwbbSounds.ASTROMECH_ITEM_GET.get(), 0.7F, 1.15F);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        // A non-sneaking empty hand toggles FOLLOW and STAY. Non-owners are refused first, so an
        // unowned astromech in WANDER never reaches the toggle.
        if (held.method_7960() && !player.method_5715()) {
            if (method_37908().field_9236) {
                return class_1269.field_5812;
            }
            if (!isOwnedBy(player)) {
                player.method_7353(class_2561.method_43471("message.swbb.astromech_not_owner"), true);
                method_5783(SwbbSounds.ASTROMECH_ITEM_NO_GET.get(), 0.8F, 1.0F);
                return class_1269.field_21466;
            }
            toggleCommandMode();
            boolean following = commandMode == CommandMode.FOLLOW;
            player.method_7353(class_2561.method_43471(following
                    ? "message.swbb.astromech_following"
                    : "message.swbb.astromech_staying"), true);
            method_5783((following ? SwbbSounds.ASTROMECH_ITEM_GET : SwbbSounds.ASTROMECH_ITEM_DROP).get(),
                    0.8F,
                    following ? 1.15F : 0.95F);
            return class_1269.field_21466;
        }
        return super.method_5992(player, hand);
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The owner is written only when present; method_5749 treats a missing owner as WANDER and
        // ignores the saved mode.
        if (ownerUUID != null) {
            tag.method_25927(NBT_OWNER, ownerUUID);
        }
        tag.method_10582(NBT_COMMAND_MODE, commandMode.serializedName());
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        ownerUUID = tag.method_25928(NBT_OWNER) ? tag.method_25926(NBT_OWNER) : null;
        // byName falls back to FOLLOW for unknown names, and an owned WANDER is promoted to FOLLOW
        // below, so a loaded owned astromech is always in FOLLOW or STAY.
        commandMode = ownerUUID == null ? CommandMode.WANDER : CommandMode.byName(tag.method_10558(NBT_COMMAND_MODE));
        if (ownerUUID != null && commandMode == CommandMode.WANDER) {
            commandMode = CommandMode.FOLLOW;
        }
    }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty,
            class_3730 spawnType, @Nullable class_1315 spawnData) {
        class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
        // The spawn sound plays only when the level passed in is a class_3218.
        if (level instanceof class_3218) {
            method_5783(SwbbSounds.ASTROMECH_SPAWN.get(), 0.8F, 1.0F);
        }
        return result;
    }

    @Override
    protected class_3414 method_5994() {
        return SwbbSounds.ASTROMECH_IDLE.get();
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return SwbbSounds.ASTROMECH_HURT.get();
    }

    @Override
    protected class_3414 method_6002() {
        return SwbbSounds.ASTROMECH_DEATH.get();
    }

    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
        // No step sound.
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

        public static CommandMode byName(String name) {
            // A name that matches no mode, empty or null included, falls back to FOLLOW instead of
            // failing.
            for (CommandMode mode : values()) {
                if (mode.serializedName.equals(name)) {
                    return mode;
                }
            }
            return FOLLOW;
        }
    }

    /**
     * As an inner class, StayGoal reads the outer commandMode directly. It runs while the mode is
     * STAY and calls method_6340 on the navigation when it starts.
     */
    private final class StayGoal extends class_1352 {
        private StayGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            return commandMode == CommandMode.STAY;
        }

        @Override
        public boolean method_6266() {
            return commandMode == CommandMode.STAY;
        }

        @Override
        public void method_6269() {
            method_5942().method_6340();
        }
    }
}
