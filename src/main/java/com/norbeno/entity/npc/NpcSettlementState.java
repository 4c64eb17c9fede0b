/*
 * Holds one settlement NPC's role, its center, home, work, meeting and duty points, a visitor
 * expiry and the last day it claimed a local quest. It round-trips these through a tag nested
 * under one root key. Each assignX method goes through the private assign, which replaces the role
 * and every point together, so switching role drops the old points. save writes nothing for
 * UNASSIGNED and load treats a missing root as UNASSIGNED, so both sides agree on that case.
 */
package com.norbeno.entity.npc;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

import org.jetbrains.annotations.Nullable;

public final class NpcSettlementState {
    private static final String NBT_ROOT = "SwbbSettlementNpc";
    private static final String NBT_ROLE = "Role";
    private static final String NBT_CENTER = "Center";
    private static final String NBT_HOME = "Home";
    private static final String NBT_WORK = "Work";
    private static final String NBT_MEETING = "Meeting";
    private static final String NBT_DUTY = "Duty";
    private static final String NBT_VISITOR_EXPIRES_AT = "VisitorExpiresAt";
    private static final String NBT_LAST_LOCAL_QUEST_DAY = "LastLocalQuestDay";

    private NpcRole role = NpcRole.UNASSIGNED;
    @Nullable private class_2338 center;
    @Nullable private class_2338 home;
    @Nullable private class_2338 work;
    @Nullable private class_2338 meeting;
    @Nullable private class_2338 duty;
    /**
     * Zero means no expiry: only assignVisitor passes a caller value, and save writes it only when
     * positive.
     */
    private long visitorExpiresAt;
    /**
     * Long.MIN_VALUE marks that no quest has been claimed; save omits it and load restores it when
     * the key is absent.
     */
    private long lastLocalQuestDay = Long.MIN_VALUE;

    public NpcRole role() {
        return this.role;
    }

    public Optional<class_2338> center() {
        return Optional.ofNullable(this.center);
    }

    public Optional<class_2338> home() {
        return Optional.ofNullable(this.home);
    }

    public Optional<class_2338> work() {
        return Optional.ofNullable(this.work);
    }

    public Optional<class_2338> meeting() {
        return Optional.ofNullable(this.meeting);
    }

    public Optional<class_2338> duty() {
        return Optional.ofNullable(this.duty);
    }

    public long visitorExpiresAt() {
        return this.visitorExpiresAt;
    }

    public long lastLocalQuestDay() {
        return this.lastLocalQuestDay;
    }

    /**
     * No assign path resets this, so the claimed day survives role changes.
     */
    public void claimLocalQuest(long day) {
        this.lastLocalQuestDay = day;
    }

    /**
     * home is also stored as duty, so a resident with no home has no duty point either.
     */
    public void assignResident(class_2338 center, @Nullable class_2338 home, class_2338 meeting) {
        this.assign(NpcRole.RESIDENT, center, home, null, meeting, home, 0L);
    }

    /**
     * work stays null here until setWork is called.
     */
    public void assignWorker(class_2338 center, class_2338 duty, class_2338 meeting) {
        this.assign(NpcRole.WORKER, center, null, null, meeting, duty, 0L);
    }

    /**
     * meeting fills both the meeting and duty slots.
     */
    public void assignVisitor(class_2338 center, class_2338 meeting, long expiresAt) {
        this.assign(NpcRole.VISITOR, center, null, null, meeting, meeting, expiresAt);
    }

    public void assignDutyDroid(class_2338 center, class_2338 duty) {
        this.assign(NpcRole.DUTY_DROID, center, null, null, center, duty, 0L);
    }

    /**
     * With center null, sameSettlement is false for a bounty NPC in both directions.
     */
    public void assignBounty() {
        this.assign(NpcRole.BOUNTY, null, null, null, null, null, 0L);
    }

    public void setWork(class_2338 work) {
        this.work = work.method_10062();
    }

    public void setHome(class_2338 home) {
        this.home = home.method_10062();
    }

    public void clearHome() {
        this.home = null;
    }

    public void clearWork() {
        this.work = null;
    }

    /**
     * lastLocalQuestDay is not touched here, so load has to reset it separately.
     */
    private void assign(NpcRole role, @Nullable class_2338 center, @Nullable class_2338 home, @Nullable class_2338 work,
            @Nullable class_2338 meeting, @Nullable class_2338 duty, long visitorExpiresAt) {
        this.role = role;
        this.center = immutable(center);
        this.home = immutable(home);
        this.work = immutable(work);
        this.meeting = immutable(meeting);
        this.duty = immutable(duty);
        this.visitorExpiresAt = visitorExpiresAt;
    }

    /**
     * A null center on either side yields false, so NPCs with no center never match anyone, not
     * even each other.
     */
    public boolean sameSettlement(NpcSettlementState other) {
        return this.center != null && this.center.equals(other.center);
    }

    /**
     * Null points, a non-positive expiry and the MIN_VALUE quest day are all skipped, so load must
     * cope with any key being absent.
     */
    public void save(class_2487 entityTag) {
        if (this.role == NpcRole.UNASSIGNED) {
            return;
        }
        class_2487 tag = new class_2487();
        tag.method_10582(NBT_ROLE, this.role.serializedName());
        putPos(tag, NBT_CENTER, this.center);
        putPos(tag, NBT_HOME, this.home);
        putPos(tag, NBT_WORK, this.work);
        putPos(tag, NBT_MEETING, this.meeting);
        putPos(tag, NBT_DUTY, this.duty);
        if (this.visitorExpiresAt > 0L) {
            tag.method_10544(NBT_VISITOR_EXPIRES_AT, this.visitorExpiresAt);
        }
        if (this.lastLocalQuestDay != Long.MIN_VALUE) {
            tag.method_10544(NBT_LAST_LOCAL_QUEST_DAY, this.lastLocalQuestDay);
        }
        entityTag.method_10566(NBT_ROOT, tag);
    }

    /**
     * The role is read through NpcRole.byName, so an unknown role name loads as UNASSIGNED while
     * its stored points still load.
     */
    public void load(class_2487 entityTag) {
        if (!entityTag.method_10545(NBT_ROOT)) {
            this.assign(NpcRole.UNASSIGNED, null, null, null, null, null, 0L);
            // assign leaves the quest day alone, so it is cleared here explicitly.
            this.lastLocalQuestDay = Long.MIN_VALUE;
            return;
        }
        class_2487 tag = entityTag.method_10562(NBT_ROOT);
        this.assign(
                NpcRole.byName(tag.method_10558(NBT_ROLE)),
                getPos(tag, NBT_CENTER),
                getPos(tag, NBT_HOME),
                getPos(tag, NBT_WORK),
                getPos(tag, NBT_MEETING),
                getPos(tag, NBT_DUTY),
                tag.method_10537(NBT_VISITOR_EXPIRES_AT)
        );
        // The day is read only when method_10573 accepts the key; otherwise the MIN_VALUE sentinel
        // comes back, matching what save leaves out.
        this.lastLocalQuestDay = tag.method_10573(NBT_LAST_LOCAL_QUEST_DAY, 99)
                ? tag.method_10537(NBT_LAST_LOCAL_QUEST_DAY)
                : Long.MIN_VALUE;
    }

    @Nullable
    private static class_2338 immutable(@Nullable class_2338 pos) {
        return pos == null ? null : pos.method_10062();
    }

    /**
     * Each point is stored as one long from method_10063, and getPos reads it back with
     * class_2338.method_10092.
     */
    private static void putPos(class_2487 tag, String key, @Nullable class_2338 pos) {
        if (pos != null) {
            tag.method_10544(key, pos.method_10063());
        }
    }

    @Nullable
    private static class_2338 getPos(class_2487 tag, String key) {
        return tag.method_10545(key) ? class_2338.method_10092(tag.method_10537(key)) : null;
    }
}
