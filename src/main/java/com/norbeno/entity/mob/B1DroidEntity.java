/*
 * Implements an ownable, faction-aware blaster droid: unowned droids fight as Separatist soldiers
 * in raids or as settlement guards, while owned droids follow or hold a spot for their player. The
 * interaction handler picks one action per click (re-bottle, arm, refill or toggle mode), and the
 * resulting command mode feeds the target filter, the stay goal and the hold-position queries. The
 * wake-up window is stored as a synced start tick, and attacks and a movement-blocking goal both
 * read it. The ranged attack spends one round from the held blaster's magazine per shot that
 * actually fires. Owner, mode, stay spot, captain flag and faction state are saved to and loaded
 * from NBT, and every 200 ticks the droid drops a raid that is no longer active.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.animation.WakeUpAnimationState;
import com.norbeno.entity.base.SwbbSentientEntity;
import com.norbeno.entity.faction.FactionCombatant;
import com.norbeno.entity.faction.FactionMobState;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.entity.goal.B1OwnerHurtTargetGoal;
import com.norbeno.entity.goal.BlasterFriendlyFireAware;
import com.norbeno.entity.goal.BlasterMobCombat;
import com.norbeno.entity.goal.FactionCombatTargetGoal;
import com.norbeno.entity.goal.FactionRaidMoveGoal;
import com.norbeno.entity.goal.FiniteBlasterAmmoMob;
import com.norbeno.entity.goal.FollowB1OwnerGoal;
import com.norbeno.entity.goal.PositionHoldingMob;
import com.norbeno.entity.goal.SettlementGuardReturnGoal;
import com.norbeno.item.B1SpawnEggItem;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterMagazine;
import com.norbeno.item.blaster.BlasterReloading;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.world.raid.FactionRaidManager;
import com.norbeno.world.settlement.SettlementFaction;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/**
 * Ownable B1 battle droid. Sneak+use by the owner re-bottles it as a spawn egg (its blaster goes
 * back to the owner), handing a blaster to an unarmed droid equips it, a coaxium fuel cell
 * recharges its blaster, and empty-hand use toggles follow/stay.
 */
public final class B1DroidEntity extends SwbbSentientEntity
        implements PositionHoldingMob, FiniteBlasterAmmoMob, WakeUpAnimationState, BlasterFriendlyFireAware, FactionRaidMember {
    public static final int VARIANT_COUNT = 4;
    /**
     * Length of the wake-up window in ticks; both the synced default and the elapsed check are
     * based on it.
     */
    private static final int WAKE_UP_TICKS = 21;

    /**
     * Level time at which the wake-up began, held in synced entity data so every side computes the
     * same elapsed ticks.
     */
    private static final class_2940<Integer> WAKE_UP_START_TICK =
            class_2945.method_12791(B1DroidEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> CAPTAIN =
            class_2945.method_12791(B1DroidEntity.class, class_2943.field_13323);
    private static final String NBT_OWNER = "Owner";
    private static final String NBT_COMMAND_MODE = "CommandMode";
    private static final String NBT_STAY_POSITION = "StayPosition";
    private static final String NBT_CAPTAIN = "FactionCaptain";

    /**
     * Null means unowned, which makes the droid an active faction combatant and changes who counts
     * as a friendly-fire ally.
     */
    @Nullable
    private UUID ownerUUID;
    private CommandMode commandMode = CommandMode.WANDER;
    /**
     * Set when the droid is told to stay. When null, StayGoal fills it from the current block as
     * it starts.
     */
    private class_2338 stayPosition;
    /**
     * Holds raid membership and guard assignment. It is saved and loaded with the rest of the
     * droid, and its persistence flag also stops despawning.
     */
    private final FactionMobState factionState = new FactionMobState();

    public B1DroidEntity(class_1299<? extends B1DroidEntity> type, class_1937 level) {
        super(type, level);
        // Experience dropped on death.
        this.field_6194 = 4;
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbEntityAttributes.sentient(20.0, 0.26, 3.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // The default start lies one tick before the wake-up window. A droid whose start is never
        // set, such as one at time 0, gets elapsed 22, which is not below 21, so it never plays the
        // wake-up.
        builder.method_56912(WAKE_UP_START_TICK, -WAKE_UP_TICKS - 1);
        builder.method_56912(CAPTAIN, false);
    }

    @Override
    protected int variantCount() {
        return VARIANT_COUNT;
    }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 spawnType, @Nullable class_1315 spawnData) {
        class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
        // A captain flag may already be set, for example by configureFactionSoldier before spawn
        // finalisation, so its random variant is kept.
        if (!isCaptain()) {
            setVariant(0); // non-captains use the base variant; captains keep theirs
        }
        // This starts the 21-tick wake-up at the current level time, which is about 1.05 seconds at 20
        // ticks per second.
        field_6011.method_12778(WAKE_UP_START_TICK, (int) this.method_37908().method_8510());
        return result;
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        field_6201.method_6277(0, new WakeUpGoal());
        field_6201.method_6277(0, new StayGoal());
        field_6201.method_6277(4, new FollowB1OwnerGoal(this, 1.05));
        field_6201.method_6277(3, new FactionRaidMoveGoal<>(this));
        field_6201.method_6277(4, new SettlementGuardReturnGoal<>(this));
        field_6185.method_6277(0, new B1OwnerHurtTargetGoal(this));
        field_6185.method_6277(2, new FactionCombatTargetGoal(this, this));
    }

    @Override
    public SettlementFaction settlementFaction() {
        return SettlementFaction.SEPARATISTS;
    }

    @Override
    public boolean isFactionCombatantActive() {
        // Owning a droid takes it out of faction combat, so unowned faction allies no longer treat
        // it as one of their own.
        return this.ownerUUID == null;
    }

    public boolean isCaptain() {
        return this.field_6011.method_12789(CAPTAIN);
    }

    /** Turns this droid into an unowned faction soldier, arming it if it has no blaster. */
    public void configureFactionSoldier(boolean captain) {
        this.ownerUUID = null;
        this.commandMode = CommandMode.WANDER;
        this.field_6011.method_12778(CAPTAIN, captain);
        // Captains draw a variant from 1 to 3: VARIANT_COUNT 4 leaves nextInt(3) giving 0 to 2,
        // plus 1. Plain soldiers always use 0.
        setVariant(captain ? 1 + this.field_5974.method_43048(VARIANT_COUNT - 1) : 0);
        // A blaster already in hand is kept. Only an unarmed droid receives a new gun, which has a
        // low 0.05 drop chance.
        if (!BlasterItem.isBlaster(method_6047())) {
            class_1799 gun = new class_1799(captain ? SwbbBlasters.SE14C.get() : SwbbBlasters.E11.get());
            method_5673(class_1304.field_6173, gun);
            method_5946(class_1304.field_6173, 0.05f);
        }
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Nullable
    public class_1657 getOwnerPlayer() {
        // The owner is resolved only on the server, through the player list, and only while that
        // player is online.
        if (ownerUUID == null || !(method_37908() instanceof class_3218 serverLevel)) {
            return null;
        }
        class_3222 player = serverLevel.method_8503().method_3760().method_14602(ownerUUID);
        // An owner who is online but in another level is treated as absent, so following never
        // reaches across levels.
        return player == null || player.method_37908() != method_37908() ? null : player;
    }

    public boolean isOwnedBy(class_1657 player) {
        return ownerUUID != null && ownerUUID.equals(player.method_5667());
    }

    public boolean isFollowing() {
        // An unowned droid is never following, even if its mode field somehow held FOLLOW.
        return ownerUUID != null && commandMode == CommandMode.FOLLOW;
    }

    @Override
    public void method_5980(@Nullable class_1309 target) {
        // Clearing the target (null) always goes through. A new target is refused while staying or
        // when it is an ally, which also stops other goals from aiming the droid at its owner or
        // sibling droids.
        if (target != null && (commandMode == CommandMode.STAY || isFriendlyFireAlly(target))) {
            return;
        }
        super.method_5980(target);
    }

    @Override
    public boolean method_18395(class_1309 target) {
        return !isFriendlyFireAlly(target) && super.method_18395(target);
    }

    @Override
    public boolean isFriendlyFireAlly(class_1297 candidate) {
        // Unowned droids spare only active combatants of their own faction. Owned droids are no
        // longer active, so unowned Separatists do not count them as allies.
        if (ownerUUID == null) {
            return candidate instanceof FactionCombatant ally
                    && ally.isFactionCombatantActive()
                    && settlementFaction() == ally.settlementFaction();
        }
        if (candidate instanceof class_1657 player) {
            return ownerUUID.equals(player.method_5667());
        }
        // An owned droid spares only its owner and droids whose stored owner UUID is the same.
        return candidate instanceof B1DroidEntity otherDroid && ownerUUID.equals(otherDroid.ownerUUID);
    }

    public void assignOwner(class_1657 player) {
        this.ownerUUID = player.method_5667();
        // A new owner always starts in follow mode, whatever mode the droid had as a faction
        // soldier.
        this.commandMode = CommandMode.FOLLOW;
        this.method_5971();
    }

    private void toggleCommandMode() {
        // From WANDER the first toggle gives FOLLOW, because only FOLLOW maps to STAY.
        this.commandMode = this.commandMode == CommandMode.FOLLOW ? CommandMode.STAY : CommandMode.FOLLOW;
        if (this.commandMode == CommandMode.STAY) {
            // Entering STAY fixes the current block as the hold point, drops the current target
            // and stops any running path so the droid does not keep walking away.
            this.stayPosition = this.method_24515();
            this.method_5980(null);
            this.method_5942().method_6340();
        }
    }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        // A sneaking owner re-bottles the droid; its blaster goes to the owner's inventory or drops.
        if (player.method_5715() && isOwnedBy(player)) {
            if (this.method_37908().field_9236) {
                // The client only reports success. The item handling and removal run on the server
                // alone, so items are not given twice.
                return class_1269.field_5812;
            }
            class_1799 droidItem = B1SpawnEggItem.fromEntity(this);
            class_1799 heldGun = method_6047();
            if (BlasterItem.isBlaster(heldGun)) {
                this.method_5673(class_1304.field_6173, class_1799.field_8037);
                // When the inventory has no room, the item is dropped into the world instead of
                // being lost. The spawn egg below is handled the same way.
                if (!player.method_7270(heldGun)) {
                    player.method_7328(heldGun, false);
                }
            }
            if (!player.method_7270(droidItem)) {
                player.method_7328(droidItem, false);
            }
            this.method_5783(class_3417.field_15197, 0.8f, 1.0f);
            this.method_31472();
            return class_1269.field_21466;
        }
        class_1799 held = player.method_5998(hand);
        // Arming works only for the owner, without sneaking, and only while the droid's main hand
        // is empty, so a gun in hand is never replaced.
        if (!player.method_5715() && isOwnedBy(player) && method_6047().method_7960()
                && BlasterItem.isBlaster(held)) {
            if (!this.method_37908().field_9236) {
                // One blaster is split off the held stack, leaving the rest with the player. A
                // drop chance of 1.0 makes a gun handed over by the owner always drop.
                class_1799 taken = held.method_46651(1);
                held.method_7934(1);
                this.method_5673(class_1304.field_6173, taken);
                this.method_5946(class_1304.field_6173, 1.0f);
                player.method_7353(class_2561.method_43471("message.swbb.b1_blaster_equipped"), true);
            }
            // Returns success on the client and consume on the server, so the usual item-use
            // handling does not also run.
            return class_1269.method_29236(this.method_37908().field_9236);
        }
        if (!player.method_5715() && isOwnedBy(player) && held.method_31574(SwbbItems.COAXIUM_FUEL_CELL.get())
                && BlasterItem.isBlaster(method_6047())) {
            if (!this.method_37908().field_9236) {
                // The cell is changed in place. A result of 0 means nothing could be moved, which
                // is reported with the "full" message.
                int moved = refillBlaster(held);
                class_2561 message = moved > 0
                        ? class_2561.method_43469("message.swbb.b1_refilled", moved)
                        : class_2561.method_43471("message.swbb.b1_refill_full");
                player.method_7353(message, true);
            }
            return class_1269.method_29236(this.method_37908().field_9236);
        }
        // An empty hand toggles the mode on the server, then the call still goes on to the
        // superclass handler.
        if (held.method_7960() && !player.method_5715() && isOwnedBy(player) && !this.method_37908().field_9236) {
            toggleCommandMode();
            player.method_7353(class_2561.method_43471(this.commandMode == CommandMode.FOLLOW
                    ? "message.swbb.b1_following" : "message.swbb.b1_staying"), true);
        }
        return super.method_5992(player, hand);
    }

    @Override
    public void method_7105(class_1309 target, float distanceFactor) {
        // The droid cannot shoot during the wake-up window, matching WakeUpGoal freezing its
        // movement.
        if (isWakeUpAnimationActive()) {
            return;
        }
        class_1799 gun = method_6047();
        BlasterData data = BlasterDataManager.get(gun);
        // Ammo is read against the capacity from the gun's blaster data. An empty magazine skips
        // the shot entirely, and the droid never reloads itself here.
        int magazine = BlasterItem.magazineOf(gun).ammo(data.magazineCapacity());
        if (magazine <= 0) {
            return;
        }
        // A shot only costs ammo when it was actually fired.
        if (BlasterMobCombat.fire(this, target)) {
            // The magazine is read again and rewritten with one round fewer. For example, 12
            // rounds become 11 after a shot that fired, while a miss that never fired leaves 12.
            BlasterItem.setMagazine(gun, BlasterItem.magazineOf(gun).withAmmo(magazine - 1, data.magazineCapacity()));
        }
    }

    /** Moves fuel from the cell into the held blaster's magazine; returns the amount moved. */
    private int refillBlaster(class_1799 cell) {
        class_1799 stack = method_6047();
        BlasterData data = BlasterDataManager.get(stack);
        BlasterMagazine magazine = BlasterItem.magazineOf(stack);
        int current = magazine.ammo(data.magazineCapacity());
        // The amount moved is decided from the current ammo, the capacity and the fuel left in the
        // cell.
        int moved = BlasterReloading.transferableAmmo(current, data.magazineCapacity(), CoaxiumFuelCellItem.fuel(cell));
        if (moved > 0) {
            // Fuel is taken from the cell only by the amount added, so the cell and the magazine
            // together keep the same total.
            CoaxiumFuelCellItem.setFuel(cell, CoaxiumFuelCellItem.fuel(cell) - moved);
            BlasterItem.setMagazine(stack,
                    magazine.withAmmo(current + moved, data.magazineCapacity()).idle(data.magazineCapacity()));
        }
        return moved;
    }

    @Override
    public boolean hasBlasterAmmo() {
        class_1799 stack = method_6047();
        return BlasterItem.isBlaster(stack)
                && BlasterItem.magazineOf(stack).ammo(BlasterDataManager.get(stack).magazineCapacity()) > 0;
    }

    @Override
    public boolean shouldHoldPosition() {
        return commandMode == CommandMode.STAY;
    }

    @Override
    public class_2338 holdPosition() {
        return stayPosition;
    }

    @Override
    public double holdRadius() {
        // Hold radius for other code using PositionHoldingMob. StayGoal itself starts moving back
        // once the droid is more than 0.75 from the stay point.
        return 1.5;
    }

    @Override
    public boolean isWakeUpAnimationActive() {
        int elapsed = (int) this.method_37908().method_8510() - this.field_6011.method_12789(WAKE_UP_START_TICK);
        // Example: start 1000 and time 1010 give elapsed 10, which is active. At time 1021 elapsed
        // is 21 and the window is over. Negative values, with a start in the future, count as
        // inactive.
        return elapsed >= 0 && elapsed < WAKE_UP_TICKS;
    }

    @Override
    public float wakeUpAnimationTime(float partialTick) {
        // Elapsed ticks plus the frame fraction, turned into seconds at 20 ticks per second. For
        // example, elapsed 10 and partial 0.5 give 0.525. This is not clamped to the window.
        return (((int) this.method_37908().method_8510() - this.field_6011.method_12789(WAKE_UP_START_TICK)) + partialTick) / 20f;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The owner key is written only when set. Loading treats its absence as unowned.
        if (ownerUUID != null) {
            tag.method_25927(NBT_OWNER, ownerUUID);
        }
        tag.method_10582(NBT_COMMAND_MODE, commandMode.serializedName);
        if (stayPosition != null) {
            // The stay block is stored as one packed long and unpacked the same way on load.
            tag.method_10544(NBT_STAY_POSITION, stayPosition.method_10063());
        }
        tag.method_10556(NBT_CAPTAIN, isCaptain());
        factionState.save(tag);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        ownerUUID = tag.method_25928(NBT_OWNER) ? tag.method_25926(NBT_OWNER) : null;
        // With no owner the stored mode is ignored and WANDER is forced. With an owner, an unknown
        // or missing name becomes FOLLOW through byName.
        commandMode = ownerUUID == null ? CommandMode.WANDER : CommandMode.byName(tag.method_10558(NBT_COMMAND_MODE));
        stayPosition = tag.method_10545(NBT_STAY_POSITION) ? class_2338.method_10092(tag.method_10537(NBT_STAY_POSITION)) : null;
        this.field_6011.method_12778(CAPTAIN, tag.method_10577(NBT_CAPTAIN));
        factionState.load(tag);
        // A droid loaded with raid or guard state repeats the same call made when it joins a raid
        // or gets a guard post.
        if (factionState.isPersistent()) {
            this.method_5971();
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Example: entity id 457 gives floorMod 57, so the check runs at ages 57, 257, 457 and so
        // on. This spreads droids across ticks, and floorMod keeps negative ids within 0 to 199.
        factionRaidId().ifPresent(id -> {
            if (this.method_37908() instanceof class_3218 level
                    && (this.field_6012 % 200 == Math.floorMod(this.method_5628(), 200))
                    && !FactionRaidManager.isActiveRaid(level, id)) {
                // Leaving only clears the local raid state. The droid stays in the world as an
                // ordinary faction soldier.
                leaveFactionRaid();
            }
        });
    }

    @Override
    public void joinFactionRaid(UUID raidId, class_2338 center, int wave) {
        factionState.joinRaid(raidId, center, wave);
        // Raid members are handled the same way as loaded persistent droids.
        this.method_5971();
    }

    @Override
    public void leaveFactionRaid() {
        factionState.leaveRaid();
    }

    @Override
    public Optional<UUID> factionRaidId() {
        return factionState.raidId();
    }

    @Override
    public Optional<class_2338> factionRaidCenter() {
        return factionState.raidCenter();
    }

    @Override
    public int factionRaidWave() {
        return factionState.raidWave();
    }

    @Override
    public void assignSettlementGuard(class_2338 center) {
        factionState.assignGuard(center);
        this.method_5971();
    }

    @Override
    public Optional<class_2338> settlementGuardCenter() {
        return factionState.guardCenter();
    }

    @Override
    public boolean method_17326() {
        // Raid or guard membership keeps the droid from despawning even when the superclass rule
        // would allow it.
        return factionState.isPersistent() || super.method_17326();
    }

    public enum CommandMode {
        WANDER("wander"),
        FOLLOW("follow"),
        STAY("stay");

        private final String serializedName;

        CommandMode(String serializedName) {
            this.serializedName = serializedName;
        }

        /**
         * Linear lookup by the saved name. Unknown names fall back to FOLLOW, so an owned droid
         * with bad data follows its owner.
         */
        private static CommandMode byName(String name) {
            for (CommandMode mode : values()) {
                if (mode.serializedName.equals(name)) {
                    return mode;
                }
            }
            return FOLLOW;
        }
    }

    /**
     * Priority 0 goal that claims the move, look and jump controls during the wake-up, blocking
     * lower-priority goals that need them.
     */
    private final class WakeUpGoal extends class_1352 {
        private WakeUpGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405,
                    class_1352.class_4134.field_18406, class_1352.class_4134.field_18407));
        }

        @Override
        public boolean method_6264() {
            return isWakeUpAnimationActive();
        }

        @Override
        public boolean method_6266() {
            return isWakeUpAnimationActive();
        }

        @Override
        public void method_6269() {
            B1DroidEntity.this.method_5942().method_6340();
        }

        @Override
        public void method_6268() {
            // The path is stopped again every tick, not only at start, because other code may
            // still set a new one during the window. The pitch is held at 0.
            B1DroidEntity.this.method_5942().method_6340();
            B1DroidEntity.this.method_36457(0.0f);
        }
    }

    /**
     * Holds the droid at stayPosition while the mode is STAY. It claims only movement, so looking
     * at targets is still possible.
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
            if (stayPosition == null) {
                // This covers a STAY mode loaded from NBT without a saved position, so tick never
                // reads a null stay point.
                stayPosition = B1DroidEntity.this.method_24515();
            }
        }

        @Override
        public void method_6268() {
            if (!B1DroidEntity.this.method_24515().method_19771(stayPosition, 0.75)) {
                // The path target is the centre of the stay block (+0.5 on x and z) at speed 1.05.
                // Once within 0.75 the droid stops and holds still.
                B1DroidEntity.this.method_5942().method_6337(stayPosition.method_10263() + 0.5,
                        stayPosition.method_10264(), stayPosition.method_10260() + 0.5, 1.05);
            } else {
                B1DroidEntity.this.method_5942().method_6340();
            }
        }
    }
}
