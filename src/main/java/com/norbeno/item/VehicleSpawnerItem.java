package com.norbeno.item;

import com.norbeno.component.SwbbDataComponents;
import com.norbeno.entity.vehicle.PortableVehicle;
import com.norbeno.vehicle.mesh.MeshVehicle;
import com.norbeno.vehicle.mesh.VehicleCollisionSystem;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

/**
 * A spawner item for a drivable vehicle. It spawns the vehicle entity in front
 * of the clicked block and consumes the item.
 */
public final class VehicleSpawnerItem<T extends class_1297 & PortableVehicle> extends class_1792 {
	/**
	 * Placement tries lifts 0 through 6: seven positions, up to six blocks above the spawn height.
	 */
	private static final int MAX_PLACEMENT_LIFT = 6;

	/**
	 * Kept as a supplier and resolved on each use, so the entity type doesn't have to exist when
	 * the item is constructed.
	 */
	private final Supplier<? extends class_1299<T>> entityType;
	private final double spawnHeight;
	private final float maxHealth;
	private final float repairAmount;
	private final Supplier<? extends class_1792> repairMaterial;
	private final boolean storesFuel;
	private final Consumer<T> configure;

	public VehicleSpawnerItem(
		class_1792.class_1793 properties,
		Supplier<? extends class_1299<T>> entityType,
		double spawnHeight,
		float maxHealth,
		float repairAmount,
		Supplier<? extends class_1792> repairMaterial,
		boolean storesFuel
	) {
		// Without a configure step, a no-op is passed.
		this(properties, entityType, spawnHeight, maxHealth, repairAmount, repairMaterial, storesFuel, vehicle -> {
		});
	}

	public VehicleSpawnerItem(
		class_1792.class_1793 properties,
		Supplier<? extends class_1299<T>> entityType,
		double spawnHeight,
		float maxHealth,
		float repairAmount,
		Supplier<? extends class_1792> repairMaterial,
		boolean storesFuel,
		Consumer<T> configure
	) {
		super(properties);
		this.entityType = entityType;
		this.spawnHeight = spawnHeight;
		this.maxHealth = maxHealth;
		this.repairAmount = repairAmount;
		this.repairMaterial = repairMaterial;
		this.storesFuel = storesFuel;
		this.configure = configure;
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		// Only the server builds and spawns the vehicle.
		if (!(context.method_8045() instanceof class_3218 level)) {
			return class_1269.field_5812;
		}

		class_1799 stack = context.method_8041();
		// A spawner at 0 health refuses to deploy and shows the message on the action bar. The
		// item is kept.
		if (health(stack) <= 0f) {
			if (context.method_8036() != null) {
				context.method_8036().method_7353(class_2561.method_43471("message.swbb.vehicle_broken"), true);
			}
			return class_1269.field_5814;
		}

		T vehicle = entityType.get().method_5883(level);
		if (vehicle == null) {
			return class_1269.field_5814;
		}

		// Spawn in front of the hit face at the spawn height, then lift one block at
		// a time until the vehicle's placement is clear.
		class_243 base = class_243.method_24955(context.method_8037().method_10093(context.method_8038()))
			.method_1031(0.0, spawnHeight, 0.0);
		// The vehicle takes the placer's yaw; without a placer it faces yaw 0.
		vehicle.method_36456(context.method_8036() == null ? 0f : context.method_8036().method_36454());
		boolean placed = false;
		for (int lift = 0; lift <= MAX_PLACEMENT_LIFT; lift++) {
			vehicle.method_33574(base.method_1031(0.0, lift, 0.0));
			// Mesh vehicles use their own clearance test. All others use the level's collision
			// check against their bounding box.
			if (vehicle instanceof MeshVehicle mesh
					? VehicleCollisionSystem.isPlacementClear(mesh)
					: level.method_8587(vehicle, vehicle.method_5829())) {
				placed = true;
				break;
			}
		}
		// If no spot is clear within the lift range, nothing spawns and the item is kept.
		if (!placed) {
			return class_1269.field_5814;
		}

		// Per-vehicle setup runs before restoring the stored state from the stack.
		configure.accept(vehicle);

		// Because this runs after configure, any value both of them set ends up as the stack's
		// value.
		vehicle.restoreFromItem(stack);
		// If the level rejects the entity, the stack is left untouched.
		if (!level.method_8649(vehicle)) {
			return class_1269.field_5814;
		}
		// Consume the spawner unless the placer is in creative.
		if (context.method_8036() == null || !context.method_8036().method_31549().field_7477) {
			stack.method_7934(1);
		}
		return class_1269.field_21466;
	}

	/** Max vehicle health; also the item's repair ceiling. */
	public float maxHealth() {
		return maxHealth;
	}

	/** Stored vehicle health, defaulting to a full vehicle. Clamped to [0, max]. */
	public float health(class_1799 stack) {
		// A missing component means full health. The clamp also keeps out-of-range stored values
		// in [0, max].
		return class_3532.method_15363(stack.method_57825(SwbbDataComponents.VEHICLE_HEALTH.get(), maxHealth), 0f, maxHealth);
	}

	/** Sets the stored health (clamped). At zero the spawner cannot deploy. */
	public void setHealth(class_1799 stack, float health) {
		float clamped = class_3532.method_15363(health, 0f, maxHealth);
		if (clamped >= maxHealth) {
			// Full health is the default, so the component is removed.
			stack.method_57381(SwbbDataComponents.VEHICLE_HEALTH.get());
		} else {
			stack.method_57379(SwbbDataComponents.VEHICLE_HEALTH.get(), clamped);
		}
	}

	/** Damaged items show the durability bar, reusing it as a deployability gauge. */
	@Override
	public boolean method_31567(class_1799 stack) {
		return health(stack) < maxHealth;
	}

	/** Health bar width = current health as a fraction of max. */
	@Override
	public int method_31569(class_1799 stack) {
		// Example: max 40 and health 10 give round(10 × 13 / 40) = round(3.25) = 3 of 13 pixels.
		return class_3532.method_15340(Math.round(health(stack) * 13f / maxHealth), 0, 13);
	}

	/** Colour the bar green when healthy, red when nearly dead. */
	@Override
	public int method_31571(class_1799 stack) {
		float frac = health(stack) / maxHealth;
		// The hue runs from 1/3 (green) at full health down to 0 (red) at zero. Half health gives
		// 1/6, which is yellow.
		return class_3532.method_15369(Math.max(0f, frac) / 3f, 1f, 1f);
	}

	public float repairAmount() {
		return repairAmount;
	}

	public class_1792 repairMaterial() {
		return repairMaterial.get();
	}
	/** Whether this vehicle draws from the stored Coaxium fuel gauge. */
	public boolean storesFuel() {
		return storesFuel;
	}

	/** Stored Coaxium fuel in charges (0 when this vehicle doesn't use fuel). */
	public int fuel(class_1799 stack) {
		if (!storesFuel) {
			return 0;
		}
		// A missing component reads as 0 charges, and stored values are held within 0 to 500.
		return class_3532.method_15340(stack.method_57825(SwbbDataComponents.COAXIUM_FUEL.get(), 0), 0, 500);
	}

	/** Sets the stored fuel charges, clamped; no-op for vehicles that don't store fuel. */
	public void setFuel(class_1799 stack, int fuel) {
		if (!storesFuel) {
			return;
		}
		stack.method_57379(SwbbDataComponents.COAXIUM_FUEL.get(), class_3532.method_15340(fuel, 0, 500));
	}

	/** Coaxium fuel gauge width, scaled over the 13px item bar. */
	public int fuelBarWidth(class_1799 stack) {
		// Example: 250 charges give round(250 × 13 / 500) = round(6.5) = 7 pixels.
		return Math.round(fuel(stack) * 13f / 500f);
	}

	@Override
	public boolean method_31568() {
		return false;
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
		if (storesFuel) {
			tooltip.add(class_2561.method_43469("tooltip.swbb.coaxium_fuel_cell.fuel", fuel(stack), 500)
				.method_27694(style -> style.method_10977(class_124.field_1080).method_10978(false)));
		}
	}
}
