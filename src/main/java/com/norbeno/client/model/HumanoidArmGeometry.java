/*
 * Reports whether a wearer uses slim arms: a class_742 from its skin's model type, a HUMAN rebel
 * trooper from the skin that class_1068.method_4648 picks for its method_5667 value, and anything
 * else never.
 */
package com.norbeno.client.model;

import com.norbeno.entity.mob.RebelTrooperEntity;

import net.minecraft.class_1068;
import net.minecraft.class_1309;
import net.minecraft.class_742;
import net.minecraft.class_8685;

/** Slim/default arm geometry resolution for players and rebel troopers. */
public final class HumanoidArmGeometry {
	private HumanoidArmGeometry() {
	}

	public static boolean isSlim(class_1309 wearer) {
		if (wearer instanceof class_742 player) {
			return player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
		}
		if (wearer instanceof RebelTrooperEntity rebel
				&& rebel.getSpecies() == RebelTrooperEntity.Species.HUMAN) {
			return class_1068.method_4648(rebel.method_5667()).comp_1629() == class_8685.class_7920.field_41122;
		}
		return false;
	}
}
