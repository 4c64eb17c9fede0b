/*
 * Base droid mob that adds a synced greeting timer and settlement duty state to the variant mob.
 * startGreetingAnimation stamps the current level time into GREETING_START_TICK, and both the
 * active check and the animation time measure against that stamp. The settlement state is saved
 * and loaded with the entity. Loading a persistent role calls method_5971, just as assigning a
 * village duty does.
 */
package com.norbeno.entity.base;

import com.norbeno.entity.animation.GreetingAnimationState;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.entity.npc.NpcSettlementState;
import com.norbeno.entity.npc.SettlementNpc;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public abstract class SwbbDroidEntity extends SwbbVariantMob implements SettlementNpc, GreetingAnimationState {
	/**
	 * Length of the greeting window. greetingAnimationTime reaches 24 / 20 = 1.2 when the window
	 * closes.
	 */
	private static final int GREETING_TICKS = 24;
	private static final class_2940<Integer> GREETING_START_TICK = class_2945.method_12791(
		SwbbDroidEntity.class,
		class_2943.field_13327
	);

	private final NpcSettlementState settlementState = new NpcSettlementState();

	protected SwbbDroidEntity(class_1299<? extends class_1314> type, class_1937 level) {
		super(type, level);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		// Starting at -25 keeps the window closed at time 0: the age there is 25, which is outside
		// 0..23, so no greeting plays until one is started.
		builder.method_56912(GREETING_START_TICK, -GREETING_TICKS - 1);
	}

	public void startGreetingAnimation() {
		field_6011.method_12778(GREETING_START_TICK, (int) method_37908().method_8510());
	}

	@Override
	public boolean isGreetingAnimationActive() {
		// The time is truncated to int to match the stored stamp. A stamp later than now gives a
		// negative age and counts as inactive.
		int age = (int) method_37908().method_8510() - field_6011.method_12789(GREETING_START_TICK);
		return age >= 0 && age < GREETING_TICKS;
	}

	@Override
	public float greetingAnimationTime(float partialTickTime) {
		return ((int) method_37908().method_8510() - field_6011.method_12789(GREETING_START_TICK) + partialTickTime) / 20.0F;
	}

	@Override
	protected void method_5959() {
		SwbbGoalBehaviors.installDroidBaseline(this, field_6201, field_6185);
	}

	@Override
	public NpcSettlementState settlementState() {
		return settlementState;
	}

	public void assignVillageDuty(class_2338 village, class_2338 home) {
		settlementState.assignDutyDroid(village, home);
		method_5971();
	}

	public boolean canUseSettlementMovement() {
		return true;
	}

	@Override
	public void method_5652(class_2487 compound) {
		super.method_5652(compound);
		settlementState.save(compound);
	}

	@Override
	public void method_5749(class_2487 compound) {
		super.method_5749(compound);
		settlementState.load(compound);
		if (settlementState.role().isPersistent()) {
			method_5971();
		}
	}
}
