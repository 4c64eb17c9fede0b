/*
 * Keeps a faction mob's settlement guard center and its raid membership (raid id, raid center,
 * wave), and round-trips them through NBT. Guard and raid data are independent, and either one
 * makes isPersistent true. joinRaid and leaveRaid set or clear all three raid fields together.
 * save and load keep those three together as well, so a half-written raid never loads.
 */
package com.norbeno.entity.faction;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public final class FactionMobState {

    private static final String GUARD_CENTER_TAG = "SettlementGuardCenter";
    private static final String RAID_ID_TAG = "FactionRaidId";
    private static final String RAID_CENTER_TAG = "FactionRaidCenter";
    private static final String RAID_WAVE_TAG = "FactionRaidWave";

    private class_2338 guardCenter;
    private UUID raidId;
    private class_2338 raidCenter;
    private int raidWave;

    /**
     * Stores the method_10062 form of the position rather than the caller's object. Later changes
     * to a mutable position passed in therefore do not move the center.
     */
    public void assignGuard(class_2338 center) {
        this.guardCenter = center.method_10062();
    }

    public Optional<class_2338> guardCenter() {
        return Optional.ofNullable(guardCenter);
    }

    public void joinRaid(UUID raidId, class_2338 center, int wave) {
        this.raidId = raidId;
        this.raidCenter = center.method_10062();
        // Wave is clamped to at least 1; a wave of 0 or -2 is stored as 1. This leaves 0 for the
        // not-in-a-raid state that leaveRaid sets.
        this.raidWave = Math.max(1, wave);
    }

    public void leaveRaid() {
        this.raidId = null;
        this.raidCenter = null;
        this.raidWave = 0;
    }

    public Optional<UUID> raidId() {
        return Optional.ofNullable(raidId);
    }

    public Optional<class_2338> raidCenter() {
        return Optional.ofNullable(raidCenter);
    }

    public int raidWave() {
        return raidWave;
    }

    /**
     * True when either a guard center or a raid id is present; raidCenter alone does not count.
     */
    public boolean isPersistent() {
        return guardCenter != null || raidId != null;
    }

    public void save(class_2487 nbt) {
        if (guardCenter != null) {
            // Positions are packed to a long with method_10063, and load unpacks them with
            // method_10092.
            nbt.method_10544(GUARD_CENTER_TAG, guardCenter.method_10063());
        }
        // Raid tags are written only when both id and center are set, and the wave is saved
        // alongside them.
        if (raidId != null && raidCenter != null) {
            nbt.method_25927(RAID_ID_TAG, raidId);
            nbt.method_10544(RAID_CENTER_TAG, raidCenter.method_10063());
            nbt.method_10569(RAID_WAVE_TAG, raidWave);
        }
    }

    public void load(class_2487 nbt) {
        // 99 matches any numeric tag type
        this.guardCenter = nbt.method_10573(GUARD_CENTER_TAG, 99)
            ? class_2338.method_10092(nbt.method_10537(GUARD_CENTER_TAG))
            : null;
        // The raid is restored only when both the id and a numeric center tag exist. Otherwise
        // leaveRaid clears every raid field.
        if (nbt.method_25928(RAID_ID_TAG) && nbt.method_10573(RAID_CENTER_TAG, 99)) {
            this.raidId = nbt.method_25926(RAID_ID_TAG);
            this.raidCenter = class_2338.method_10092(nbt.method_10537(RAID_CENTER_TAG));
            // An absent wave tag reads as 0 and is clamped to 1, matching joinRaid.
            this.raidWave = Math.max(1, nbt.method_10550(RAID_WAVE_TAG));
        } else {
            this.leaveRaid();
        }
    }
}
