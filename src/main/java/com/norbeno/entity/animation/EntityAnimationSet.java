/*
 * Holds a fixed set of animation ids keyed by state name, which require looks up strictly.
 */
package com.norbeno.entity.animation;

import java.util.Map;

import net.minecraft.class_2960;

public record EntityAnimationSet(Map<String, class_2960> animations) {
	public EntityAnimationSet {
		// Map.copyOf yields an unmodifiable map, so later edits to the caller's map do not reach
		// this set, and null keys or values throw.
		animations = Map.copyOf(animations);
	}

	public class_2960 require(String state) {
		class_2960 animation = animations.get(state);
		if (animation == null) {
			throw new IllegalArgumentException("Unknown animation state: " + state);
		}
		return animation;
	}
}
