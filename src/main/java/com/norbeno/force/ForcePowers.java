/*
 * Fixed ids for the known Force powers, built with SwbbIds.id. ForcePowerService compares against
 * FORCE_LIGHTNING when forgetting a power.
 */
package com.norbeno.force;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/** Namespaced Force power IDs. */
public final class ForcePowers {
    public static final class_2960 FORCE_PUSH = SwbbIds.id("force_push");
    public static final class_2960 FORCE_MIND_TRICK = SwbbIds.id("force_mind_trick");
    public static final class_2960 FORCE_CHOKE = SwbbIds.id("force_choke");
    public static final class_2960 FORCE_HEAL = SwbbIds.id("force_heal");
    public static final class_2960 FORCE_PULL = SwbbIds.id("force_pull");
    public static final class_2960 FORCE_LIGHTNING = SwbbIds.id("force_lightning");

    private ForcePowers() {
    }
}
