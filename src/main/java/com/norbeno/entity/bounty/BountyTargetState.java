/*
 * Holds one mob's bounty mark: the bounty id, the owner's UUID, the expiry tick, and a flag
 * recording whether its death was already handled. mark and load each fill the fields, then call
 * method_5971 and add the "BountyTarget" tag to the mob. save writes the three values under fixed
 * NBT keys. tick removes the mob once the server time reaches the expiry. resolveDeath hands a
 * kill to BountyContracts only when the credited killer is the owning server player. All of these
 * are driven by the host entity.
 */
package com.norbeno.entity.bounty;

import com.norbeno.item.bounty.BountyContracts;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class BountyTargetState {
    private static final String NBT_BOUNTY_ID = "BountyId";
    private static final String NBT_BOUNTY_OWNER = "BountyOwner";
    private static final String NBT_BOUNTY_EXPIRES_AT = "BountyExpiresAt";

    @Nullable
    private UUID bountyId;
    @Nullable
    private UUID bountyOwner;
    private long bountyExpiresAt;
    // In-memory only: this prevents a live marked entity from double-crediting.
    // It is not saved, so it resets on load.
    private boolean resolutionReported;

    /**
     * Clears resolutionReported so a mob that is marked again can be credited once more. load
     * repeats the same two mob calls for a mark restored from NBT.
     */
    public void mark(class_1308 mob, UUID bountyId, UUID bountyOwner, long bountyExpiresAt) {
        this.bountyId = bountyId;
        this.bountyOwner = bountyOwner;
        this.bountyExpiresAt = bountyExpiresAt;
        this.resolutionReported = false;
        mob.method_5971();
        mob.method_5780("BountyTarget");
    }

    /**
     * Active only when both id and owner are set; the expiry tick is not considered.
     */
    public boolean isActive() {
        return bountyId != null && bountyOwner != null;
    }

    /**
     * Called on the candidate, so candidate must not be null. An unmarked state (bountyId null)
     * returns false.
     */
    public boolean hasId(UUID candidate) {
        return candidate.equals(bountyId);
    }

    /**
     * Matches by UUID only, so any living entity with the owner's UUID counts as the owner.
     */
    public boolean isOwner(class_1309 livingEntity) {
        return bountyOwner != null && livingEntity.method_5667().equals(bountyOwner);
    }

    public void tick(class_1308 mob) {
        // Does nothing on the client (field_9236), on an unmarked mob, or on any tick where
        // field_6012 is not a multiple of 20. Expiry is therefore checked at most once per 20
        // ticks.
        if (mob.method_37908().field_9236 || bountyId == null || mob.field_6012 % 20 != 0) {
            return;
        }

        // Compares against the time of the server's method_30002 world, not the mob's own world.
        // With bountyExpiresAt 24000, the mob is removed on the first checked tick whose time is
        // 24000 or later.
        if (mob.method_37908().method_8503().method_30002().method_8510() >= bountyExpiresAt) {
            mob.method_31472();
        }
    }

    public void resolveDeath(class_1308 mob, class_1282 damageSource) {
        if (mob.method_37908().field_9236 || resolutionReported || bountyId == null) {
            return;
        }
        // Set before the killer is checked, so a death by anyone consumes the single resolution,
        // and a later call for the same live state is ignored.
        resolutionReported = true;

        // A non-player or different killer is a definitive miss.
        class_1309 killCredit = mob.method_6124();
        // Only credits when the kill credit is a class_3222 whose UUID equals bountyOwner. Any
        // other killer, or no killer at all, falls through with nothing reported.
        if (killCredit instanceof class_3222 serverPlayer && serverPlayer.method_5667().equals(bountyOwner)) {
            BountyContracts.targetKilled(serverPlayer, bountyId, bountyExpiresAt);
        }
    }

    public void save(class_2487 nbtCompound) {
        // An incomplete mark is not written, so the NBT stays free of bounty keys.
        if (bountyId == null || bountyOwner == null) {
            return;
        }

        nbtCompound.method_25927(NBT_BOUNTY_ID, bountyId);
        nbtCompound.method_25927(NBT_BOUNTY_OWNER, bountyOwner);
        nbtCompound.method_10544(NBT_BOUNTY_EXPIRES_AT, bountyExpiresAt);
    }

    public void load(class_1308 mob, class_2487 nbtCompound) {
        // If either UUID key is absent, the fields keep their current values and the mob is not
        // re-tagged.
        if (!nbtCompound.method_25928(NBT_BOUNTY_ID) || !nbtCompound.method_25928(NBT_BOUNTY_OWNER)) {
            return;
        }

        this.bountyId = nbtCompound.method_25926(NBT_BOUNTY_ID);
        this.bountyOwner = nbtCompound.method_25926(NBT_BOUNTY_OWNER);
        // Read unconditionally once the two UUIDs are present.
        this.bountyExpiresAt = nbtCompound.method_10537(NBT_BOUNTY_EXPIRES_AT);
        mob.method_5971();
        mob.method_5780("BountyTarget");
    }
}
