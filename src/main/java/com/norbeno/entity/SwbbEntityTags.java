/*
 * Declares the village_threats entity-type tag key in the mod's namespace, built from SwbbIds.id,
 * so code can test entity types for membership.
 */
package com.norbeno.entity;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_1299;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class SwbbEntityTags {
    public static final class_6862<class_1299<?>> VILLAGE_THREATS = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("village_threats")
    );

    private SwbbEntityTags() {
    }
}
