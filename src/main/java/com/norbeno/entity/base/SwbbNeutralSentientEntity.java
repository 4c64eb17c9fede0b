/*
 * Sentient mob that stays neutral until it gains a player target, then keeps an anger timer and
 * target UUID and spreads that anger to nearby allies. method_5980 is the entry point. On the
 * server, for a new player target, it stores the player's UUID, samples an anger time and passes
 * the player to method_29505, then alerts allies. method_5958 hands the server level to
 * method_29510 each time it runs. The anger fields are saved and loaded with the entity.
 */
package com.norbeno.entity.base;

import com.norbeno.entity.goal.SwbbGoalBehaviors;

import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1301;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4802;
import net.minecraft.class_5134;
import net.minecraft.class_5354;
import net.minecraft.class_6019;

public abstract class SwbbNeutralSentientEntity extends SwbbSentientEntity implements class_5354 {
	/**
	 * Range built from 20 and 39 by class_4802.method_24505; method_29509 samples it with
	 * field_5974.
	 */
	private static final class_6019 PERSISTENT_ANGER_TIME = class_4802.method_24505(20, 39);
	private static final double ALERT_HEIGHT = 10.0D;

	private int remainingPersistentAngerTime;
	private UUID persistentAngerTarget;

	protected SwbbNeutralSentientEntity(class_1299<? extends class_1314> type, class_1937 level) {
		super(type, level);
	}

	@Override
	protected void method_5959() {
		super.method_5959();
		SwbbGoalBehaviors.installNeutralAnger(this, field_6201, field_6185);
	}

	protected boolean isFactionAlly(SwbbNeutralSentientEntity other) {
		return getClass() == other.getClass();
	}

	@Override
	public void method_5980(class_1309 target) {
		class_1309 previous = method_5968();
		super.method_5980(target);
		// Skips the client side, a repeat of the same target and any non-player target, so allies
		// are alerted once per new player target.
		if (method_37908().field_9236 || previous == target || !(target instanceof class_1657 player)) {
			return;
		}

		angerAt(player);
		alertAllies(player);
	}

	private void angerAt(class_1657 player) {
		method_29513(player.method_5667());
		method_29509();
		method_29505(player);
	}

	private void alertAllies(class_1657 player) {
		double radius = method_45325(class_5134.field_23717);
		// The box is grown by the method_45325 attribute value sideways and by ALERT_HEIGHT
		// vertically around the current position.
		class_238 box = class_238.method_29968(method_19538()).method_1009(radius, ALERT_HEIGHT, radius);
		for (SwbbNeutralSentientEntity ally : method_37908().method_8390(
			SwbbNeutralSentientEntity.class,
			box,
			class_1301.field_6155
		)) {
			// Only living allies of the same class are alerted, and only those whose
			// method_5722(player) is false. Calling angerAt rather than method_5980 keeps the
			// alert from spreading on from each ally.
			if (ally != this && ally.method_5805() && isFactionAlly(ally) && !ally.method_5722(player)) {
				ally.angerAt(player);
			}
		}
	}

	@Override
	protected void method_5958() {
		super.method_5958();
		if (method_37908() instanceof class_3218 serverLevel) {
			method_29510(serverLevel, true);
		}
	}

	@Override
	public int method_29507() {
		return remainingPersistentAngerTime;
	}

	@Override
	public void method_29514(int time) {
		remainingPersistentAngerTime = time;
	}

	@Override
	public UUID method_29508() {
		return persistentAngerTarget;
	}

	@Override
	public void method_29513(UUID target) {
		persistentAngerTarget = target;
	}

	@Override
	public void method_29509() {
		method_29514(PERSISTENT_ANGER_TIME.method_35008(field_5974));
	}

	@Override
	public void method_5652(class_2487 compound) {
		super.method_5652(compound);
		method_29517(compound);
	}

	@Override
	public void method_5749(class_2487 compound) {
		super.method_5749(compound);
		method_29512(method_37908(), compound);
	}
}
