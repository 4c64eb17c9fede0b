/*
 * Constants for entity-type tag keys used by the Force powers. Each key pairs the same registry
 * key, class_7924.field_41266, with a path from SwbbIds.id; the three training keys sit under the
 * force_training/ path. ForceChoke passes FORCE_CHOKE_IMMUNE to ForceTargeting.livingTargets when
 * it picks choke targets.
 */
package com.norbeno.force;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_1299;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class ForceEntityTags {

    public static final class_6862<class_1299<?>> FORCE_PUSH_IMMUNE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_push_immune"));
    public static final class_6862<class_1299<?>> FORCE_MIND_TRICK_IMMUNE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_mind_trick_immune"));
    /**
     * Passed by ForceChoke.cast to ForceTargeting.livingTargets when the choke target list is
     * built.
     */
    public static final class_6862<class_1299<?>> FORCE_CHOKE_IMMUNE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_choke_immune"));
    public static final class_6862<class_1299<?>> FORCE_PULL_IMMUNE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_pull_immune"));
    public static final class_6862<class_1299<?>> FORCE_LIGHTNING_IMMUNE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_lightning_immune"));
    public static final class_6862<class_1299<?>> FORCE_LIGHTNING_CONDUCTIVE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_lightning_conductive"));
    /**
     * The three training keys share the force_training/ prefix, so their ids sit one path level
     * deeper than the power tags.
     */
    public static final class_6862<class_1299<?>> FORCE_TRAINING_ELITE = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_training/elite"));
    public static final class_6862<class_1299<?>> FORCE_TRAINING_MINIBOSS = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_training/miniboss"));
    public static final class_6862<class_1299<?>> FORCE_TRAINING_MAJOR_BOSS = class_6862.method_40092(
            class_7924.field_41266,
            SwbbIds.id("force_training/major_boss"));

    private ForceEntityTags() {
    }
}
