/*
 * Ground vehicle mob that a player can mount and steer, with a patrol flag held in synced data and
 * saved under PatrolEnabled. Mounting through interaction switches patrol off. A passenger is
 * accepted only while method_5685() is empty, so only one rider fits. While a player driver is
 * present, method_6091 copies the driver's yaw and a damped pitch onto the vehicle. It then feeds
 * the driver's sideways and forward input into the normal movement, keeping the vertical part of
 * the incoming vector.
 */
package com.norbeno.entity.base;

import com.norbeno.entity.goal.SwbbGoalBehaviors;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_5134;

public abstract class SwbbGroundVehicleEntity extends class_1314 {
	private static final class_2940<Boolean> PATROL_ENABLED = class_2945.method_12791(
		SwbbGroundVehicleEntity.class,
		class_2943.field_13323
	);

	protected SwbbGroundVehicleEntity(class_1299<? extends class_1314> type, class_1937 level) {
		super(type, level);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		// Patrol starts enabled until a rider or saved data turns it off.
		builder.method_56912(PATROL_ENABLED, true);
	}

	@Override
	protected void method_5959() {
		SwbbGoalBehaviors.installVehicleBaseline(this, field_6201, field_6185);
	}

	public boolean isPatrolEnabled() {
		return field_6011.method_12789(PATROL_ENABLED);
	}

	public void setPatrolEnabled(boolean enabled) {
		field_6011.method_12778(PATROL_ENABLED, enabled);
	}

	@Override
	protected class_1269 method_5992(class_1657 player, class_1268 hand) {
		// Riders are mounted only on the server side, where field_9236 is false, and only when no
		// one already rides.
		if (!method_37908().field_9236 && !player.method_21823() && method_5685().isEmpty()) {
			setPatrolEnabled(false);
			player.method_5804(this);
			return class_1269.field_21466;
		}
		return super.method_5992(player, hand);
	}

	@Override
	protected boolean method_5818(class_1297 passenger) {
		return method_5685().isEmpty();
	}

	@Override
	public class_1309 method_5642() {
		return method_31483() instanceof class_1657 player ? player : null;
	}

	@Override
	public void method_6091(class_243 input) {
		class_1309 driver = method_5642();
		if (!method_5805() || driver == null) {
			super.method_6091(input);
			return;
		}

		method_36456(driver.method_36454());
		field_5982 = method_36454();
		// Pitch follows the driver at 35 percent, so a driver pitch of 40 gives the vehicle 14.
		method_36457(driver.method_36455() * 0.35F);
		method_5636(method_36454());
		method_5847(method_36454());
		method_6125((float) method_45325(class_5134.field_23719));
		super.method_6091(new class_243(driver.field_6212, input.field_1351, driver.field_6250));
	}

	@Override
	public void method_5652(class_2487 compound) {
		super.method_5652(compound);
		compound.method_10556("PatrolEnabled", isPatrolEnabled());
	}

	@Override
	public void method_5749(class_2487 compound) {
		super.method_5749(compound);
		// A compound without the key keeps the current value, which is true unless something
		// already changed it.
		if (compound.method_10545("PatrolEnabled")) {
			setPatrolEnabled(compound.method_10577("PatrolEnabled"));
		}
	}
}
