/*
 * Droid that can belong to one player by UUID. Owning it turns off settlement movement, it is
 * saved and loaded under NBT_OWNER, and sneak-use with a wrench packs it into a spawn item. Only
 * the owner or a creative player may pack an owned droid; an unowned droid can be packed by
 * anyone.
 */
package com.norbeno.entity.mob;

import com.norbeno.dialogue.DialogueEntity;
import com.norbeno.entity.base.SwbbDroidEntity;
import com.norbeno.item.SwbbItems;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * C3-PO droid that can be owned by one player. An owned droid does not use
 * settlement movement; owner-mode systems can gate on {@link #isOwnedBy} /
 * {@link #getOwnerUUID}.
 */
public final class C3poEntity extends SwbbDroidEntity implements DialogueEntity {

    private static final String NBT_OWNER = "Owner";

    /**
     * Null means unowned; it is set only through assignOwner or by loading saved data.
     */
    @Nullable private UUID ownerUUID;

    public C3poEntity(class_1299<? extends C3poEntity> type, class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbEntityAttributes.droid(18.0D, 0.22D);
    }

    // Ownership

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public boolean isOwnedBy(class_1657 player) {
        return ownerUUID != null && ownerUUID.equals(player.method_5667());
    }

    @Override
    public boolean canUseSettlementMovement() {
        return ownerUUID == null;
    }

    public void assignOwner(class_1657 player) {
        ownerUUID = player.method_5667();
        // Calls method_5971 together with recording ownership.
        method_5971();
    }

    // Sneak-using a wrench packs the droid back into its spawn item, keeping
    // its custom name; only the owner or a creative player may do this.
    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        if (held.method_31574(SwbbItems.WRENCH.get()) && player.method_5715()) {
            if (method_37908().field_9236) {
                // The client reports success and does nothing else, so the server alone decides
                // whether to pack.
                return class_1269.field_5812;
            }
            if (ownerUUID != null && !isOwnedBy(player) && !player.method_31549().field_7477) {
                player.method_7353(class_2561.method_43471("message.swbb.c3po_not_owner"), true);
                return class_1269.field_21466;
            }

            // The item carries over only a custom name; the owner and other state are lost with
            // the entity.
            class_1799 egg = new class_1799(SwbbItems.SPAWN_C3PO.get());
            if (method_16914()) {
                egg.method_57379(net.minecraft.class_9334.field_49631, method_5797());
            }
            // If the item does not fit in the inventory, it is dropped for the player instead.
            if (!player.method_7270(egg)) {
                player.method_7328(egg, false);
            }

            method_5783(class_3417.field_15197, 0.8F, 1.0F);
            method_31472();
            return class_1269.field_21466;
        }
        return super.method_5992(player, hand);
    }

    // Persistence

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // An unowned droid writes no NBT_OWNER key.
        if (ownerUUID != null) tag.method_25927(NBT_OWNER, ownerUUID);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // A missing key clears any owner, so unowned saved data always loads as unowned.
        ownerUUID = tag.method_25928(NBT_OWNER) ? tag.method_25926(NBT_OWNER) : null;
    }
}
