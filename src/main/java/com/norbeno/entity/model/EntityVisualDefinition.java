/*
 * An immutable record grouping a model id, a texture and an EntityAnimationSet.
 */
package com.norbeno.entity.model;

import com.norbeno.entity.animation.EntityAnimationSet;

import net.minecraft.class_2960;

public record EntityVisualDefinition(class_2960 modelId, class_2960 texture, EntityAnimationSet animations) {
}
