/*
 * Lists the settlement NPC roles, each with a lowercase name that NpcSettlementState saves and a
 * persistent flag, and maps names back to roles.
 */
package com.norbeno.entity.npc;

public enum NpcRole {
    UNASSIGNED("unassigned", false),
    RESIDENT("resident", true),
    WORKER("worker", true),
    VISITOR("visitor", false),
    DUTY_DROID("duty_droid", true),
    BOUNTY("bounty", true);

    private final String serializedName;
    private final boolean persistent;

    NpcRole(String serializedName, boolean persistent) {
        this.serializedName = serializedName;
        this.persistent = persistent;
    }

    public String serializedName() {
        return this.serializedName;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    /**
     * True for RESIDENT, WORKER, VISITOR and DUTY_DROID only; SettlementStroll does nothing for
     * the other two.
     */
    public boolean usesSettlementRoutine() {
        return this != UNASSIGNED && this != BOUNTY;
    }

    /**
     * This is a linear search, and an unknown or null name falls back to UNASSIGNED instead of
     * failing.
     */
    public static NpcRole byName(String name) {
        for (NpcRole role : values()) {
            if (role.serializedName.equals(name)) {
                return role;
            }
        }
        return UNASSIGNED;
    }
}
