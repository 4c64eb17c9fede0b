package com.norbeno.item.blaster;

import com.norbeno.data.CodecReloadTable;

import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * The blaster datapack registry, loaded from the {@code blasters} folder
 * into a {@link CodecReloadTable}.
 */
public final class BlasterDataManager {
    /**
     * Entries pass only the codec's own checks, because the validator adds none.
     */
    private static final CodecReloadTable<BlasterData> TABLE = new CodecReloadTable<>(
            "blasters", BlasterData.CODEC, CodecReloadTable.EntryValidator.none()
    );

    private BlasterDataManager() {
    }

    public static CodecReloadTable<BlasterData> table() {
        return TABLE;
    }

    /** Replaces the table from a sync payload. */
    public static void replace(Map<class_2960, BlasterData> table) {
        // This swaps in the whole table received in a sync payload in place of the loaded entries.
        TABLE.replaceFromSync(table);
    }

    public static Map<class_2960, BlasterData> all() {
        return TABLE.all();
    }

    /** The loaded data for a blaster id, or {@link BlasterData#fallback()} if absent. */
    public static BlasterData get(class_2960 id) {
        // This never returns null. An unknown id, or one seen before the table loads, gets a new
        // fallback instance on each call.
        return TABLE.get(id).orElseGet(BlasterData::fallback);
    }

    /** The loaded data for a blaster item stack, or the fallback if absent. */
    public static BlasterData get(class_1799 stack) {
        return get(BlasterItem.idOf(stack));
    }
}
