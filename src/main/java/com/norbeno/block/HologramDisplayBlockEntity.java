package com.norbeno.block;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_6862;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

/**
 * Stores which hologram set the display shows and syncs it to clients.
 */
public final class HologramDisplayBlockEntity extends class_2586 {
    public static final String TAG_HOLOGRAM_SET = "hologram_set";
    /** The set toggled by right-clicking the display. */
    public static final String WANTED_SET = "wanted";
    private static final class_6862<class_2248> GLASS_BLOCKS = commonBlockTag("glass_blocks");
    private static final class_6862<class_2248> GLASS_PANES = commonBlockTag("glass_panes");

    /**
     * This field is never null. The setter maps null to empty, and empty means no set.
     */
    private String hologramSet = "";

    public HologramDisplayBlockEntity(class_2338 pos, class_2680 state) {
        super(SwbbBlockEntities.HOLOGRAM_DISPLAY.get(), pos, state);
    }

    public String hologramSet() {
        return this.hologramSet;
    }

    public boolean hasSet(String set) {
        return this.hologramSet.equals(set);
    }

    /** Switches the wanted set on or off; returns whether it is now on. */
    public boolean toggleWanted() {
        // Any set other than wanted counts as off, so toggling from another set switches to
        // wanted.
        boolean active = !hasSet(WANTED_SET);
        setHologramSet(active ? WANTED_SET : "");
        return active;
    }

    /** Sets the hologram set (null means none) and, on the server, sends the change to clients. */
    public void setHologramSet(String set) {
        String next = set == null ? "" : set;
        // An unchanged value returns early, so it neither marks the block entity dirty nor resends
        // to clients.
        if (this.hologramSet.equals(next)) {
            return;
        }

        this.hologramSet = next;
        method_5431();
        if (field_11863 != null && !field_11863.field_9236) {
            // Passing the same state as old and new with flag 3 only triggers the listener update.
            // That update carries the block entity data to clients.
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    /**
     * Whether the block above leaves room for a projection: air, glass, glass panes or a block
     * in the checked vanilla tag.
     */
    public boolean isProjectionSpaceClear() {
        // Without a world there is nothing to inspect, so the space is never reported clear.
        if (field_11863 == null) {
            return false;
        }
        class_2680 above = field_11863.method_8320(field_11867.method_10084());
        return above.method_26215()
                || above.method_26164(class_3481.field_15490)
                || above.method_26164(GLASS_BLOCKS)
                || above.method_26164(GLASS_PANES);
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        // The key is always written, even when empty, so clients are overwritten when the set is
        // cleared.
        tag.method_10582(TAG_HOLOGRAM_SET, this.hologramSet);
        return tag;
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Saving omits an empty set. An absent key reads back as an empty string, which restores
        // "none".
        this.hologramSet = tag.method_10558(TAG_HOLOGRAM_SET);
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        saveHologramSet(tag);
    }

    private void saveHologramSet(class_2487 tag) {
        if (!this.hologramSet.isEmpty()) {
            tag.method_10582(TAG_HOLOGRAM_SET, this.hologramSet);
        }
    }

    private static class_6862<class_2248> commonBlockTag(String path) {
        // These tags use the shared "c" namespace, so glass from other mods that fills those tags
        // also counts.
        return class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("c", path));
    }

}
