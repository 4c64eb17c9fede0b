/*
 * Moves a raid member with no target toward its raid center, passing the center's block middle to
 * navigation. It re-paths every 20 ticks of the mob's age. The goal stops once the mob gains a
 * target, comes within 10 blocks horizontally, or its navigation goes idle.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.faction.FactionRaidMember;

import java.util.EnumSet;

import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_2338;

/**
 * Walks a raid member without a target toward its raid center until it is within the
 * arrival radius.
 */
public final class FactionRaidMoveGoal<T extends class_1314 & FactionRaidMember> extends class_1352 {
	private static final int ARRIVAL_RADIUS = 10;
	private static final double SPEED_MODIFIER = 1.05D;

	private final T mob;
	private class_2338 center;

	public FactionRaidMoveGoal(T mob) {
		this.mob = mob;
		// Claims only field_18405, leaving look and target controls to other goals.
		this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
	}

	@Override
	public boolean method_6264() {
		// The center is re-read from the mob on each start check, so a member whose raid center is
		// empty never starts.
		this.center = this.mob.factionRaidCenter().orElse(null);
		return this.center != null && this.mob.method_5968() == null && this.outsideArrivalRadius();
	}

	@Override
	public boolean method_6266() {
		return this.center != null && this.mob.method_5968() == null && this.outsideArrivalRadius()
			&& !this.mob.method_5942().method_6357();
	}

	@Override
	public void method_6269() {
		this.moveToCenter();
	}

	@Override
	public void method_6268() {
		// Re-issues the path on ticks where field_6012 is a multiple of 20 rather than every tick.
		if (this.mob.field_6012 % 20 == 0) {
			this.moveToCenter();
		}
	}

	private void moveToCenter() {
		this.mob.method_5942().method_6337(this.center.method_10263() + 0.5D, this.center.method_10264(),
			this.center.method_10260() + 0.5D, SPEED_MODIFIER);
	}

	private boolean outsideArrivalRadius() {
		// Horizontal distance only; height difference is ignored.
		long dx = this.mob.method_24515().method_10263() - this.center.method_10263();
		long dz = this.mob.method_24515().method_10260() - this.center.method_10260();
		// Uses long arithmetic and squared values. dx 6 and dz 8 give 100, which is not greater
		// than 100, so exactly 10 blocks counts as arrived.
		return dx * dx + dz * dz > ARRIVAL_RADIUS * ARRIVAL_RADIUS;
	}
}
