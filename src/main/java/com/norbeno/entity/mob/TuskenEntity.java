/*
 * Runs a Tusken Raider mob, layering targeting filters, a one-time weapon roll, raid membership
 * and a spawn rule on the shared sentient base. Its goals are a raid move goal plus the shared
 * hostile set from SwbbGoalBehaviors, and the overrides here remove allies and any player who is
 * neither a bounty owner nor in bad standing. Raid id, center and wave are set through
 * joinTuskenRaid, rechecked against TuskenRaidManager every 200 ticks, persisted in NBT, and
 * reported back to the manager when a member dies or is removed.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.base.SwbbSentientEntity;
import com.norbeno.entity.goal.BlasterFriendlyFireAware;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.entity.goal.TuskenRaidMoveToVillageGoal;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.raid.TuskenRaidManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Tusken Raider. Hostile to everything except other Tuskens and banthas; players are only
 * targeted when they own a bounty on it or have bad Tusken reputation. Spawns holding either
 * a cycler rifle or a gaffi stick, can take part in Tusken raids on villages, and spawns
 * naturally only on Tatooine.
 */
public class TuskenEntity extends SwbbSentientEntity implements BlasterFriendlyFireAware {
    /**
     * These keys differ from the trooper raid keys, so each class reads only its own raid data.
     */
    private static final String NBT_RAID_ID = "TuskenRaidId";
    private static final String NBT_RAID_CENTER = "TuskenRaidCenter";
    private static final String NBT_RAID_WAVE = "TuskenRaidWave";

    /**
     * Not saved to NBT; after a reload the tick finds the held weapon and sets the flag again
     * without re-rolling.
     */
    private boolean loadoutApplied;
    @Nullable
    private UUID tuskenRaidId;
    @Nullable
    private class_2338 tuskenRaidCenter;
    private int tuskenRaidWave;

    public TuskenEntity(final class_1299<? extends TuskenEntity> type, final class_1937 level) {
        super(type, level);
        // Loot pickup is disabled so the rolled weapon stays in hand.
        this.method_5952(false);
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbEntityAttributes.sentient(24.0D, 0.26D, 4.0D);
    }

    @Override
    protected int variantCount() {
        return 1; // single appearance
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Raid movement at priority 4 is added before the shared hostile goals are installed.
        this.field_6201.method_6277(4, new TuskenRaidMoveToVillageGoal(this));
        SwbbGoalBehaviors.installHostileToEverything(this, this.field_6201, this.field_6185);
    }

    @Override
    public boolean method_18395(final class_1309 target) {
        // Allies are rejected first. A player must own a bounty on this Tusken or have bad Tusken
        // reputation, and must still pass the base checks.
        if (this.isFriendlyFireAlly(target)) {
            return false;
        }
        if (target instanceof class_1657 player) {
            return (this.isBountyOwner(player) || ReputationGameplay.isBad(player, ReputationFaction.TUSKENS))
                && super.method_18395(target);
        }
        return super.method_18395(target);
    }

    @Override
    public void method_5980(@Nullable final class_1309 target) {
        // Guards every caller, so no route can aim this Tusken at another Tusken or a bantha; a
        // null target still clears the current one.
        if (target != null && isFriendlyFireAlly(target)) {
            return;
        }
        super.method_5980(target);
    }

    @Override
    public boolean isFriendlyFireAlly(final class_1297 candidate) {
        // Any Tusken counts, elders included through subclassing, and so does any bantha, whatever
        // its raid state.
        return candidate instanceof TuskenEntity || candidate instanceof BanthaEntity;
    }

    @Override
    public class_1315 method_5943(final class_5425 level, final class_1266 difficulty,
                                  class_3730 spawnType, @Nullable class_1315 spawnData) {
        this.equipTuskenWeapon();
        return super.method_5943(level, difficulty, spawnType, spawnData);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!this.method_37908().field_9236 && !this.loadoutApplied) {
            // An item already in the main hand is kept and only marks the loadout done; an empty
            // hand gets a fresh roll.
            if (this.method_6047().method_7960()) {
                this.equipTuskenWeapon();
            } else {
                this.loadoutApplied = true;
            }
        }
        // Uses the same 200-tick check staggered by entity id as troopers, and leaves once the
        // manager no longer reports the raid as active.
        if (this.tuskenRaidId != null && this.method_37908() instanceof class_3218 serverLevel
            && this.field_6012 % 200 == Math.floorMod(this.method_5628(), 200)
            && !TuskenRaidManager.isActiveRaid(serverLevel, this.tuskenRaidId)) {
            this.leaveTuskenRaid();
        }
    }

    public void joinTuskenRaid(final UUID raidId, final class_2338 center, final int wave) {
        this.tuskenRaidId = raidId;
        this.tuskenRaidCenter = center.method_10062();
        // The wave is clamped to at least 1. Unlike troopers, joining does not set persistence,
        // although raid members still never despawn.
        this.tuskenRaidWave = Math.max(1, wave);
    }

    public void leaveTuskenRaid() {
        this.tuskenRaidId = null;
        this.tuskenRaidCenter = null;
        this.tuskenRaidWave = 0;
    }

    public boolean isTuskenRaidMember() {
        return this.tuskenRaidId != null && this.tuskenRaidCenter != null;
    }

    public boolean belongsToTuskenRaid(final UUID raidId) {
        // A non-member returns false; raidId must not be null.
        return raidId.equals(this.tuskenRaidId);
    }

    public Optional<UUID> tuskenRaidId() {
        return Optional.ofNullable(this.tuskenRaidId);
    }

    public Optional<class_2338> tuskenRaidCenter() {
        return Optional.ofNullable(this.tuskenRaidCenter);
    }

    public int tuskenRaidWave() {
        return this.tuskenRaidWave;
    }

    private void equipTuskenWeapon() {
        if (this.method_37908().field_9236) return;
        // nextBoolean gives an even split between the cycler and the gaffi stick.
        final class_1792 weapon = this.field_5974.method_43056()
            ? SwbbBlasters.CYCLER.get()
            : SwbbItems.GAFFI_STICK.get();
        this.method_5673(class_1304.field_6173, new class_1799(weapon));
        this.method_5946(class_1304.field_6173, 0.0F); // never dropped
        this.loadoutApplied = true;
    }

    public static boolean checkTuskenSpawnRules(
        final class_1299<? extends TuskenEntity> type,
        final class_5425 level,
        final class_3730 spawnType,
        final class_2338 pos,
        final class_5819 random
    ) {
        // Natural and chunk-generation spawns are limited to Tatooine.
        if ((spawnType == class_3730.field_16459 || spawnType == class_3730.field_16472)
            && !level.method_8410().method_27983().equals(SpaceDimensions.TATOOINE)) {
            return false;
        }
        return class_1308.method_20636(type, level, spawnType, pos, random);
    }

    protected boolean method_23734() {
        return true;
    }

    @Override
    public boolean method_17326() {
        // Raid members never despawn, whatever the base rules say.
        return this.isTuskenRaidMember() || super.method_17326();
    }

    @Override
    public void method_6078(final class_1282 source) {
        final class_1297 attacker = source.method_5529();
        // A raid member reports its death and its killer (which may be null) to the raid manager;
        // only an elder outside any raid grants rage to a killing server player.
        if (this.isTuskenRaidMember()) {
            TuskenRaidManager.onRaidMemberRemoved(this, attacker);
        } else if (this instanceof TuskenElderEntity && attacker instanceof class_3222 player) {
            TuskenRaidManager.grantTuskenRage(player);
        }
        super.method_6078(source);
    }

    @Override
    public void method_5650(final class_1297.class_5529 reason) {
        // A raid member removed for these reasons is reported with no attacker, so the manager
        // hears of it even without a death.
        if (this.isTuskenRaidMember() && (reason.method_31486() || reason == class_1297.class_5529.field_27002)) {
            TuskenRaidManager.onRaidMemberRemoved(this, null);
        }
        // A ridden bantha is discarded with this Tusken only for this removal reason, and only
        // when the bantha's owner id equals this Tusken's UUID.
        if (reason == class_1297.class_5529.field_26999
            && this.method_5854() instanceof BanthaEntity bantha
            && this.method_5667().equals(bantha.method_6139())) {
            bantha.method_31472();
        }
        super.method_5650(reason);
    }

    @Override
    public void method_5652(final class_2487 tag) {
        super.method_5652(tag);
        // Raid data is written only for members, with the center packed into a long.
        if (this.isTuskenRaidMember()) {
            tag.method_25927(NBT_RAID_ID, this.tuskenRaidId);
            tag.method_10544(NBT_RAID_CENTER, this.tuskenRaidCenter.method_10063());
            tag.method_10569(NBT_RAID_WAVE, this.tuskenRaidWave);
        }
    }

    @Override
    public void method_5749(final class_2487 tag) {
        super.method_5749(tag);
        // Membership is restored only when both id and center are stored, and the wave is clamped
        // to at least 1; otherwise all raid fields are cleared.
        if (tag.method_25928(NBT_RAID_ID) && tag.method_10545(NBT_RAID_CENTER)) {
            this.tuskenRaidId = tag.method_25926(NBT_RAID_ID);
            this.tuskenRaidCenter = class_2338.method_10092(tag.method_10537(NBT_RAID_CENTER));
            this.tuskenRaidWave = Math.max(1, tag.method_10550(NBT_RAID_WAVE));
        } else {
            this.leaveTuskenRaid();
        }
    }
}
