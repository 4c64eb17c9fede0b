/*
 * Sentient mob base that combines blaster combat, a synced aim pose, bounty marking, dialogue and
 * a greeting timer. Goal setup adds BlasterCombatGoal at priority 1 and three targeting goals in
 * order: bounty owners, reputation-hostile players, then protecting reputable players. Each tick
 * moves the aim progress and lets the bounty state tick. The bounty state sees a death before the
 * normal death handling, and bounty data is saved and loaded with the entity. Interaction is
 * refused while a bounty is active; otherwise dialogue gets the first chance.
 */
package com.norbeno.entity.base;

import com.norbeno.dialogue.DialogueEntity;
import com.norbeno.dialogue.DialogueSessions;
import com.norbeno.entity.animation.BlasterAiming;
import com.norbeno.entity.bounty.BountyTarget;
import com.norbeno.entity.bounty.BountyTargetState;
import com.norbeno.entity.goal.BlasterCombatGoal;
import com.norbeno.entity.goal.BlasterMobCombat;
import com.norbeno.entity.goal.ProtectReputablePlayerGoal;
import com.norbeno.entity.goal.ReputationHostilePlayerGoal;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.item.blaster.BlasterItem;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1400;
import net.minecraft.class_1603;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3532;

public abstract class SwbbSentientEntity extends SwbbVariantMob implements class_1603, BlasterAiming,
	BountyTarget, DialogueEntity {
	private static final int GREETING_TICKS = 24;
	private static final class_2940<Boolean> AIMING = class_2945.method_12791(
		SwbbSentientEntity.class,
		class_2943.field_13323
	);
	private static final class_2940<Integer> GREETING_START_TICK = class_2945.method_12791(
		SwbbSentientEntity.class,
		class_2943.field_13327
	);

	private float aimProgress;
	private float aimProgressO;
	private final BountyTargetState bountyState = new BountyTargetState();

	protected SwbbSentientEntity(class_1299<? extends class_1314> type, class_1937 level) {
		super(type, level);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(AIMING, false);
		// Starting at -25 means the greeting reads as inactive at time 0, since an age of 25 is
		// outside 0..23.
		builder.method_56912(GREETING_START_TICK, -GREETING_TICKS - 1);
	}

	@Override
	protected void method_5959() {
		SwbbGoalBehaviors.installSentientBaseline(this, field_6201, field_6185);
		field_6201.method_6277(1, new BlasterCombatGoal<>(this, 1.05));
		// Targets class_1657 instances for which isBountyOwner holds, at the top priority 0, ahead
		// of the reputation goals.
		field_6185.method_6277(0, new class_1400<>(
			this,
			class_1657.class,
			10,
			true,
			false,
			this::isBountyOwner
		));
		field_6185.method_6277(1, new ReputationHostilePlayerGoal(this));
		field_6185.method_6277(2, new ProtectReputablePlayerGoal(this));
	}

	@Override
	public void markAsBounty(UUID id, UUID owner, long expiresAt) {
		bountyState.mark(this, id, owner, expiresAt);
	}

	@Override
	public boolean hasBountyId(UUID id) {
		return bountyState.hasId(id);
	}

	@Override
	public boolean isBountyOwner(class_1309 user) {
		return bountyState.isOwner(user);
	}

	@Override
	public void method_7105(class_1309 target, float distanceFactor) {
		BlasterMobCombat.fire(this, target);
	}

	@Override
	public boolean method_18395(class_1309 target) {
		// Returns false while DialogueSessions reports this entity engaged, whatever the parent
		// would allow.
		return !DialogueSessions.isEngaged(this) && super.method_18395(target);
	}

	@Override
	protected class_1269 method_5992(class_1657 player, class_1268 hand) {
		// A marked bounty target ignores interaction; a sentient with a dialogue talks; otherwise the
		// interaction goes on as usual.
		if (bountyState.isActive()) {
			return class_1269.field_5811;
		}
		class_1269 result = DialogueSessions.interact(this, player, hand);
		// Any result other than field_5811 means the dialogue took the interaction; otherwise the
		// parent handles it.
		return result != class_1269.field_5811 ? result : super.method_5992(player, hand);
	}

	@Override
	public void startGreetingAnimation() {
		field_6011.method_12778(GREETING_START_TICK, (int) method_37908().method_8510());
	}

	@Override
	public boolean isGreetingAnimationActive() {
		int age = (int) method_37908().method_8510() - field_6011.method_12789(GREETING_START_TICK);
		return age >= 0 && age < GREETING_TICKS;
	}

	@Override
	public float greetingAnimationTime(float partialTickTime) {
		return ((int) method_37908().method_8510() - field_6011.method_12789(GREETING_START_TICK) + partialTickTime) / 20.0F;
	}

	@Override
	public boolean isBlasterAiming() {
		return field_6011.method_12789(AIMING);
	}

	@Override
	public void setBlasterAiming(boolean aiming) {
		field_6011.method_12778(AIMING, aiming);
	}

	@Override
	public float blasterAimProgress(float partialTick) {
		// Interpolates between last tick's and the current progress by partialTick, so rendering
		// between ticks moves smoothly.
		return class_3532.method_16439(partialTick, aimProgressO, aimProgress);
	}

	/**
	 * Moves progress toward 1 by 1/9 per tick while aiming with a blaster in method_6047(),
	 * otherwise toward 0 by 1/12, clamped to 0..1. A full raise takes 9 ticks and a full lower
	 * takes 12. aimProgressO is stored first so that blasterAimProgress can interpolate.
	 */
	private void tickAim() {
		aimProgressO = aimProgress;
		boolean raise = isBlasterAiming() && BlasterItem.isBlaster(method_6047());
		float change = raise ? 1.0F / RAISE_TICKS : -1.0F / LOWER_TICKS;
		aimProgress = class_3532.method_15363(aimProgress + change, 0.0F, 1.0F);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		tickAim();
		bountyState.tick(this);
	}

	@Override
	public void method_6078(class_1282 source) {
		// The bounty state sees the death and its source before the parent's death logic runs.
		bountyState.resolveDeath(this, source);
		super.method_6078(source);
	}

	@Override
	public void method_5652(class_2487 compound) {
		super.method_5652(compound);
		bountyState.save(compound);
	}

	@Override
	public void method_5749(class_2487 compound) {
		super.method_5749(compound);
		bountyState.load(this, compound);
	}
}
