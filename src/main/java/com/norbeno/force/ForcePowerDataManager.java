/*
 * Holds the process-wide table of Force power definitions, which is filled from JSON on data
 * reload or replaced wholesale from synced data. Lookups by id and full listings both read that
 * same static table.
 */
package com.norbeno.force;

import com.norbeno.data.CodecReloadTable;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;

/** Force power definitions use the CodecReloadTable lifecycle. */
public final class ForcePowerDataManager {
    /**
     * The validator returns a message to reject an entry and an empty Optional to accept it, so a
     * power whose ranks list is empty is refused. DIRECTORY ties the table to the same folder the
     * reload listener scans.
     */
    private static final CodecReloadTable<ForcePowerDefinition> TABLE = new CodecReloadTable<>(
            ForcePowerReloadListener.DIRECTORY,
            ForcePowerDefinition.CODEC,
            (id, definition) -> definition.ranks().isEmpty()
                    ? Optional.of("must define at least one rank")
                    : Optional.empty());

    private ForcePowerDataManager() {
    }

    public static CodecReloadTable<ForcePowerDefinition> table() {
        return TABLE;
    }

    public static Optional<ForcePowerDefinition> find(class_2960 id) {
        return TABLE.get(id);
    }

    public static Map<class_2960, ForcePowerDefinition> all() {
        return TABLE.all();
    }

    public static void replace(Map<class_2960, ForcePowerDefinition> definitions) {
        TABLE.replaceFromSync(definitions);
    }
}
