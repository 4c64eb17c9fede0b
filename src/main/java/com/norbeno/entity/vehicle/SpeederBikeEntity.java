package com.norbeno.entity.vehicle;

import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.vehicle.mesh.MeshVehicle;
import com.norbeno.vehicle.mesh.VehicleCollisionMesh;
import com.norbeno.vehicle.mesh.VehicleCollisionSystem;
import com.norbeno.vehicle.mesh.VehicleMeshPose;
import com.norbeno.vehicle.mesh.VehicleMeshTransforms;
import com.norbeno.vehicle.mesh.VehicleMeshes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_9334;

import org.joml.Matrix4d;

public final class SpeederBikeEntity extends class_1297 implements MeshVehicle, PortableVehicle {
	public static final int THROTTLE_UP = 0b0001;
	public static final int THROTTLE_DOWN = 0b0010;
	public static final int LEAN_LEFT = 0b0100, LEAN_RIGHT = 0b1000;
	/**
	 * acceptControls masks incoming bits with this value, so a new control needs a new bit here
	 * too.
	 */
	public static final int VALID_CONTROLS = THROTTLE_UP | THROTTLE_DOWN | LEAN_LEFT | LEAN_RIGHT;
	/**
	 * Any id other than VARIANT_SNOW maps to the standard item and name.
	 */
	public static final int VARIANT_STANDARD = 0, VARIANT_SNOW = 1, VARIANT_COUNT = 2;

	private static final class_2940<Float> THROTTLE =
			class_2945.method_12791(SpeederBikeEntity.class, class_2943.field_13320);
	// Synced display roll.
	private static final class_2940<Float> ROLL =
			class_2945.method_12791(SpeederBikeEntity.class, class_2943.field_13320);
	/** Synced bike appearance. */
	private static final class_2940<Integer> VARIANT =
			class_2945.method_12791(SpeederBikeEntity.class, class_2943.field_13327);
	// Synced hull condition.
	private static final class_2940<Float> HULL_HEALTH =
			class_2945.method_12791(SpeederBikeEntity.class, class_2943.field_13320);
	/** Terminal speed per unit of throttle, in blocks per tick. */
	private static final double MAX_SPEED = 1.05;
	/** Maximum lateral slide speed. */
	private static final double MAX_SLIDE = 0.28;
	/** Lowest throttle; negative values drive in reverse. */
	private static final float MIN_THROTTLE = -0.3f;
	/** Gradual throttle acceleration. */
	private static final float THROTTLE_GAIN = 0.05f;
	/** Stronger deceleration while actively holding the brake control. */
	private static final float THROTTLE_BRAKE = 0.07f;
	/** Smooth released-control speed bleed, so coasting is never a binary stop. */
	private static final float THROTTLE_COAST = 0.012f;
	/** Gap kept between the bike and the ground under it. */
	private static final double HOVER_HEIGHT = 0.25;
	/** Blocks scanned below the bike for a hover surface. */
	private static final int HOVER_REACH = 4;
	/** Highest step above the ground that the look-ahead probe will climb toward. */
	private static final double CLIMB_ASSIST = 3.0;
	/// Ahead-distance probe = PROBE_BASE + speed * PROBE_PER_SPEED (blocks).
	private static final double PROBE_BASE = 2.0, PROBE_PER_SPEED = 2.5;
	/// Vertical approach while climbing toward a higher surface, and while holding height.
	private static final double CLIMB_GAIN = 1.0, CLIMB_RATE = 0.9;
	private static final float CLIMB_RESPONSE = 0.55f;
	private static final double HOLD_GAIN = 0.5, HOLD_RATE = 0.5;
	private static final float HOLD_RESPONSE = 0.35f;
	/** Maximum visual bank angle, in degrees. */
	private static final float MAX_BANK = 15F;
	/** Maximum nose pitch, in degrees. */
	private static final float MAX_PITCH = 12F;
	/** Full hull health. */
	public static final float MAX_HULL_HEALTH = 40f;
	/** Health restored per repair nugget. */
	public static final float REPAIR_PER_NUGGET = 10f;
	/** Seat offset above the chassis center, and toward the rear. */
	private static final double SEAT_HEIGHT = 0.375, SEAT_FORWARD = -0.2;
	/**
	 * Control bits older than this many ticks are dropped each tick.
	 */
	private static final int CONTROL_TIMEOUT_TICKS = 20;
	/** Degrees per tick the AI's body turns toward the goal heading. */
	private static final float AI_TURN_RATE = 7f;
	/** Horizontal distance at which the AI counts as arrived. */
	private static final double AI_ARRIVE_DISTANCE = 3.0;
	/** Extra margin on the culling bounds. */
	private static final double VISUAL_BOUNDS_MARGIN = 4.0;

	/** Pressed-control bits, valid on both sides so client prediction can share one model. */
	private int controls;
	/** Game time of the last control update; stale controls are dropped. */
	private long lastControlTick = Long.MIN_VALUE;
	/** Longitudinal drive, from MIN_THROTTLE to 1. Negative values are slower reverse. */
	private float throttle;
	/** Visual bank angle, and its value last tick. */
	private float roll, previousRoll;

	/** Heading the bike is steered toward, by the rider or the AI. */
	private float pilotYaw;
	/**
	 * Turns smaller than this skip the sweep test.
	 */
	private static final float MIN_ROTATION_SWEEP_DEGREES = 0.05f;
	private VehicleMeshPose meshPose;
	private Matrix4d lastCollisionTransform;
	private class_243 lastBoardingPosition;

	public SpeederBikeEntity(class_1299<? extends SpeederBikeEntity> type, class_1937 level) {
		super(type, level);
		method_5875(true);
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		builder.method_56912(THROTTLE, 0f);
		builder.method_56912(ROLL, 0f);
		builder.method_56912(VARIANT, VARIANT_STANDARD);
		builder.method_56912(HULL_HEALTH, MAX_HULL_HEALTH);
	}

	/** The synced appearance id. The setter wraps it into range so a missing model cannot be selected. */
	public int getVariant() {
		return field_6011.method_12789(VARIANT);
	}

	public void setVariant(int variant) {
		// floorMod keeps negative ids in range as well: -1 becomes 1 and 2 becomes 0.
		field_6011.method_12778(VARIANT, Math.floorMod(variant, VARIANT_COUNT));
	}

	/** The item matching this bike's variant. */
	private class_1792 variantItem() {
		return getVariant() == VARIANT_SNOW
				? SwbbItems.SNOW_SPEEDER_BIKE.get()
				: SwbbItems.SPEEDER_BIKE.get();
	}

	@Override
	public VehicleSpawnerItem<?> vehicleItem() {
		// Both variant items must be VehicleSpawnerItem, or this cast throws.
		return (VehicleSpawnerItem<?>) variantItem();
	}

	/** The snow variant has its own name; the standard one keeps the entity type's name. */
	@Override
	protected class_2561 method_23315() {
		return getVariant() == VARIANT_SNOW
				? class_2561.method_43471("entity.swbb.snow_speeder_bike")
				: super.method_23315();
	}

	@Override
	public void method_5773() {
		// previousRoll is saved before anything else, so getVisualRoll also blends correctly on
		// the synced-only client path.
		previousRoll = roll;
		super.method_5773();
		method_5875(true); // gravity is applied by the hover physics
		class_1309 rider = method_5642();

		// Clients that do not drive the bike themselves just follow the synced state.
		if (method_37908().field_9236 && !method_5787()) {
			throttle = field_6011.method_12789(THROTTLE);
			roll = field_6011.method_12789(ROLL);
			return;
		}
		tickRide(rider);
		// Only the server writes the synced values. A driving client predicts locally.
		if (!method_37908().field_9236) {
			field_6011.method_12778(THROTTLE, throttle);
			field_6011.method_12778(ROLL, roll);
		}
	}

	/**
	 * Drive like an arcade hover-bike: throttle for speed, A/D to slide and bank, and a
	 * terrain-following hover that keeps the hull a small gap above the ground.
	 */
	private void tickRide(class_1309 rider) {
		// The AI pilot runs before the timeout check and refreshes lastControlTick every tick, so
		// a mob's controls never time out.
		if (rider instanceof class_1308 pilot) tickAiPilot(pilot);
		if (rider == null || controlsTimedOut()) controls = 0;

		// Apply the new attitude, and undo it if the turn would sweep the hull through something.
		float oldYaw = method_36454(), oldPitch = method_36455(), oldRoll = roll;
		updateAttitude(rider);
		if (!rotationPathClear(oldYaw, oldPitch, oldRoll, method_36454(), method_36455(), roll)) {
			method_36456(oldYaw);
			method_36457(oldPitch);
			roll = oldRoll;
		}

		class_243 motion = method_18798();
		// Forward along the yaw only, and the sideways direction across it.
		class_243 heading = class_243.method_1030(0.0f, method_36454());
		class_243 side = new class_243(-heading.field_1350, 0.0, heading.field_1352);
		// Full throttle while leaning right asks for 1.05 along the heading plus 0.28 sideways.
		class_243 desired = heading.method_1021(MAX_SPEED * throttle).method_1019(side.method_1021(MAX_SLIDE * slideInput()));

		double ground = hoverSurfaceBelow();
		// Aim for the higher of the surface below and any step ahead along the intended motion.
		double lift = liftTarget(ground, desired);
		boolean supported = !Double.isNaN(lift);
		// Climbing when the target sits clearly above the surface below.
		boolean climbing = supported && lift - HOVER_HEIGHT > ground + 0.05;

		// Less grip while unsupported; an unridden bike just slows down.
		double grip = supported ? (rider == null ? 0.09 : 0.16) : 0.04;
		class_243 horizontal = new class_243(motion.field_1352, 0, motion.field_1350);
		// An unridden bike keeps 88% of its horizontal speed each tick, whatever the grip.
		horizontal = rider == null
				? horizontal.method_1021(0.88)
				: horizontal.method_35590(desired, grip);
		// Ease toward the hover height; with no surface in reach, fall.
		double vertical;
		if (supported) {
			// Hold example: an error of 0.6 gives clamp(0.6 × 0.5) = 0.3, blended with the current
			// vertical speed at weight 0.35. Climb example: an error of 2 is capped at 0.9 and
			// blended at 0.55.
			double error = lift - method_23318();
			double gain = climbing ? CLIMB_GAIN : HOLD_GAIN;
			double rate = climbing ? CLIMB_RATE : HOLD_RATE;
			float response = climbing ? CLIMB_RESPONSE : HOLD_RESPONSE;
			vertical = class_3532.method_16436(response, motion.field_1351, class_3532.method_15350(error * gain, -rate, rate));
		} else {
			// Falling adds 0.08 downward speed per tick, capped at -1.6 blocks per tick.
			vertical = Math.max(motion.field_1351 - 0.08, -1.6);
		}
		class_243 movement = new class_243(horizontal.field_1352, vertical, horizontal.field_1350);

		// Move, then bleed speed on whatever blocked the motion.
		method_18799(movement);
		method_5784(class_1313.field_6308, movement);
		if (field_5976 && !climbing) {
			// A wall: stop pushing into it and lose forward speed.
			method_18799(method_18798().method_18805(0.2, 1, 0.2));
			// Each blocked tick keeps 60% of the throttle: 1 becomes 0.6, then 0.36.
			throttle *= 0.6f;
		} else if (field_5976) {
			// Climbing a step: keep rising, slow down a little.
			method_18799(method_18798().method_18805(0.8, 1, 0.8));
		}
		if (field_5992) method_18799(method_18798().method_18805(1, 0, 1));

		// The nose dips into a descent and rises into an ascent, but only where the hull fits.
		float proposedPitch = class_3532.method_15363(-(float) method_18798().field_1351 * 30F, -MAX_PITCH, MAX_PITCH);
		if (VehicleCollisionSystem.isTransformClear(this,
				VehicleMeshTransforms.speeder(method_23317(), method_23318(), method_23321(), method_36454(),
						proposedPitch, roll))) {
			// The copy keeps the pre-pitch transform. lastCollisionTransform is not null here,
			// because method_5784 just above always sets it.
			Matrix4d beforePitch = new Matrix4d(lastCollisionTransform);
			// Pitch changes only after the clear check. Bounds and the collision system are then
			// updated with zero movement, and the stored transform is refreshed so the next move
			// starts from the pitched pose.
			method_36457(proposedPitch);
			method_5857(VehicleCollisionSystem.broadPhaseBounds(this));
			VehicleCollisionSystem.afterVehicleMove(this, beforePitch, class_243.field_1353);
			lastCollisionTransform = swbb$getCollisionTransform();
		}

		// Send the new velocity to clients.
		field_6007 = true;
	}

	/** True when the hull stays clear at every step of the turn from the old attitude to the new one. */
	private boolean rotationPathClear(float oldYaw, float oldPitch, float oldRoll, float newYaw, float newPitch, float newRoll) {
		// Yaw travel is wrapped, so a turn from 350 to 10 degrees counts as 20 degrees, not -340.
		float yawTravel = class_3532.method_15393(newYaw - oldYaw);
		float pitchTravel = newPitch - oldPitch;
		float rollTravel = newRoll - oldRoll;
		float travel = Math.max(Math.abs(yawTravel), Math.max(Math.abs(pitchTravel), Math.abs(rollTravel)));
		if (travel < MIN_ROTATION_SWEEP_DEGREES) return true;

		// There is one step per started 5 degrees; a 12 degree turn checks 3 poses, 4 degrees
		// apart. Only the intermediate and final poses are tested, not the starting one.
		int steps = Math.max(1, class_3532.method_15386(travel / 5F));
		List<Matrix4d> arc = new ArrayList<>(steps);
		for (int step = 1; step <= steps; step++) {
			float fraction = step / (float) steps;
			arc.add(VehicleMeshTransforms.speeder(method_23317(), method_23318(), method_23321(),
					oldYaw + yawTravel * fraction, oldPitch + pitchTravel * fraction, oldRoll + rollTravel * fraction));
		}
		return VehicleCollisionSystem.isRotationArcClear(this, arc);
	}

	@Override
	public VehicleCollisionMesh swbb$getCollisionMesh() {
		return VehicleMeshes.speederBike();
	}

	@Override
	public VehicleMeshPose swbb$meshPose() {
		if (meshPose == null) meshPose = new VehicleMeshPose();
		return meshPose;
	}

	@Override
	public Matrix4d swbb$getCollisionTransform() {
		return swbb$meshPose().transform(method_23317(), method_23318(), method_23321(), method_36454(), method_36455(), roll,
				() -> VehicleMeshTransforms.speeder(method_23317(), method_23318(), method_23321(), method_36454(),
						method_36455(), roll));
	}

	/** The bike is light, so it yields readily when another mover contacts it. */
	@Override
	public double swbb$collisionMass() {
		return 1.5;
	}

	/**
	 * Moves by the mesh-resolved movement and takes the collision flags from that result.
	 */
	@Override
	public void method_5784(class_1313 type, class_243 requestedMovement) {
		// On the first move, before any transform has been stored, the current transform is used
		// as the previous one.
		Matrix4d previousTransform = lastCollisionTransform == null
				? swbb$getCollisionTransform()
				: new Matrix4d(lastCollisionTransform);
		VehicleCollisionSystem.MovementResult result =
				VehicleCollisionSystem.resolveVehicleMovement(this, requestedMovement);
		// The movement is already resolved against the mesh; skip vanilla collision for it.
		boolean previousNoPhysics = field_5960;
		field_5960 = true;
		// The finally block restores field_5960 even if the move throws.
		try {
			super.method_5784(type, result.movement());
		} finally {
			field_5960 = previousNoPhysics;
		}
		field_5976 = result.horizontalCollision();
		field_5992 = result.verticalCollision();
		// This is set only when a vertical collision happened while moving downward.
		field_36331 = field_5992 && requestedMovement.field_1351 < 0.0;
		method_60607(field_36331, result.movement());
		// A contact reported by afterVehicleMove also counts as a horizontal collision, which
		// drives the wall handling in tickRide.
		if (VehicleCollisionSystem.afterVehicleMove(this, previousTransform, result.movement()))
			field_5976 = true;
		lastCollisionTransform = swbb$getCollisionTransform();
	}

	/**
	 * Position updates apply at once, and the collision system is told about the move.
	 */
	@Override
	public void method_5759(double x, double y, double z, float yaw, float pitch, int steps) {
		Matrix4d previousTransform = swbb$getCollisionTransform();
		class_243 movement = new class_243(x - method_23317(), y - method_23318(), z - method_23321());
		method_5710(yaw, pitch);
		method_5814(x, y, z);
		VehicleCollisionSystem.afterVehicleMove(this, previousTransform, movement);
		lastCollisionTransform = swbb$getCollisionTransform();
	}

	/** Bounds around the whole collision mesh. */
	@Override
	protected class_238 method_33332() {
		return VehicleCollisionSystem.broadPhaseBounds(this);
	}

	/**
	 * Culling bounds cover the move since last tick, grown by a margin and the current speed.
	 */
	@Override
	public class_238 method_5830() {
		class_238 current = method_5829();
		// The previous box is the current one shifted back by the last tick's travel; their union
		// covers the whole move.
		class_238 previous = current.method_989(field_6014 - method_23317(), field_6036 - method_23318(), field_5969 - method_23321());
		class_238 swept = current.method_991(previous);
		double travelMargin = method_18798().method_1033();
		// A non-finite speed would make the bounds non-finite, so it counts as 0.
		if (!Double.isFinite(travelMargin)) travelMargin = 0;
		// Rendering can trail the latest position by about one tick of motion.
		return swept.method_1014(VISUAL_BOUNDS_MARGIN + travelMargin);
	}

	/**
	 * The Long.MIN_VALUE sentinel is tested before the subtraction, because game time minus
	 * Long.MIN_VALUE would overflow. The sentinel means no control update has arrived since the
	 * last dismount.
	 */
	private boolean controlsTimedOut() {
		return lastControlTick == Long.MIN_VALUE
				|| method_37908().method_8510() - lastControlTick > CONTROL_TIMEOUT_TICKS;
	}

	private void updateAttitude(class_1309 rider) {
		if (rider == null) {
			throttle = class_3532.method_15348(throttle, 0f, THROTTLE_COAST);
			roll = class_3532.method_16439(0.12f, roll, 0f);
			return;
		}
		// Hold to accelerate or brake; with neither held, coast toward zero.
		if ((controls & THROTTLE_UP) != 0) throttle += THROTTLE_GAIN;
		if ((controls & THROTTLE_DOWN) != 0) throttle -= THROTTLE_BRAKE;
		if ((controls & (THROTTLE_UP | THROTTLE_DOWN)) == 0)
			throttle = class_3532.method_15348(throttle, 0f, THROTTLE_COAST);
		throttle = class_3532.method_15363(throttle, MIN_THROTTLE, 1f);
		// The bike faces wherever it is steered; the turn this tick feeds the bank.
		float yawDelta = class_3532.method_15393(pilotYaw - method_36454());
		// The yaw snaps to pilotYaw. Only the AI slews it gradually; a player's heading applies in
		// full each tick.
		method_36456(pilotYaw);

		// Bank from sliding and turning, capped at MAX_BANK.
		float manualBank = -MAX_BANK * slideInput();
		// Example: a 5 degree turn banks by -9. Turns of about 8.3 degrees or more saturate at the
		// 15 degree cap.
		float turnBank = class_3532.method_15363(-yawDelta * 1.8f, -MAX_BANK, MAX_BANK);
		// Lean and turn bank are summed and clamped again, so together they never exceed MAX_BANK.
		roll = class_3532.method_16439(0.18f, roll, class_3532.method_15363(manualBank + turnBank, -MAX_BANK, MAX_BANK));
	}

	private float slideInput() {
		float slide = 0;
		if ((controls & LEAN_LEFT) != 0) slide -= 1f;
		if ((controls & LEAN_RIGHT) != 0) slide += 1f;
		return slide;
	}

	/**
	 * The height to hover at: HOVER_HEIGHT above the higher of the ground below and any step
	 * the bike is heading toward, or NaN if there is no ground in reach. The look-ahead
	 * distance grows with speed.
	 */
	private double liftTarget(double ground, class_243 intent) {
		double surface = ground;
		double speed = intent.method_37267();
		// With no ground below, or near-zero intent, no probe runs and the result follows the
		// ground, which may be NaN.
		if (speed > 1.0E-4 && !Double.isNaN(ground)) {
			// At full speed, 1.05, the probe reaches 2 + 1.05 × 2.5 = 4.625 blocks ahead.
			double reach = PROBE_BASE + speed * PROBE_PER_SPEED;
			class_243 heading = new class_243(intent.field_1352 / speed, 0, intent.field_1350 / speed);
			class_243 probe = method_19538().method_1019(heading.method_1021(reach));
			double ahead = stepSurfaceAhead(probe.field_1352, probe.field_1350, ground);
			// A lower or missing surface ahead never lowers the target.
			if (!Double.isNaN(ahead) && ahead > surface) surface = ahead;
		}
		return Double.isNaN(surface) ? Double.NaN : surface + HOVER_HEIGHT;
	}

	/**
	 * The top of the step at a look-ahead column, scanning up from the ground height. Fluids
	 * count by their surface. NaN when the step rises more than {@link #CLIMB_ASSIST} above
	 * the ground, so the bike does not climb toward a sheer wall.
	 */
	private double stepSurfaceAhead(double x, double z, double ground) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		int blockX = class_3532.method_15357(x), blockZ = class_3532.method_15357(z);
		// The small bias stops a ground height a hair under a block boundary from starting the
		// scan one block too low.
		int base = class_3532.method_15357(ground + 1.0E-3);
		double top = ground;
		// The scan covers y from base up to floor(ground + 3). With ground 64 that is y 64 to 67.
		for (int y = base; y <= class_3532.method_15357(ground + CLIMB_ASSIST); y++) {
			pos.method_10103(blockX, y, blockZ);
			class_3610 fluid = method_37908().method_8316(pos);
			// Fluid raises the step top but does not end the scan. A solid block above the fluid
			// can still raise it further.
			if (!fluid.method_15769()) {
				top = Math.max(top, y + fluid.method_15763(method_37908(), pos));
				continue;
			}
			class_265 shape = method_37908().method_8320(pos).method_26220(method_37908(), pos);
			if (shape.method_1110()) return top; // open air: the step ends here
			top = y + shape.method_1105(class_2350.class_2351.field_11052);
		}
		// Example: with ground 64 and full blocks from y 64 through 67, top becomes 68. That is 4
		// above the ground, more than CLIMB_ASSIST, so the result is NaN.
		return top - ground > CLIMB_ASSIST ? Double.NaN : top;
	}

	/**
	 * The highest hover surface found under the four corners of the bounding box, or NaN if
	 * there is none.
	 */
	private double hoverSurfaceBelow() {
		// The corners are inset by 0.1 so each sample falls inside the bike's own footprint rather
		// than a neighbouring column.
		double minX = method_5829().field_1323 + 0.1, maxX = method_5829().field_1320 - 0.1;
		double minZ = method_5829().field_1321 + 0.1, maxZ = method_5829().field_1324 - 0.1;
		double best = Double.NaN;
		for (double x : new double[] { minX, maxX }) for (double z : new double[] { minZ, maxZ }) {
			double surface = columnSurface(x, z);
			if (!Double.isNaN(surface) && (Double.isNaN(best) || surface > best)) best = surface;
		}
		return best;
	}

	/** The first fluid surface or solid top found scanning down this column, or NaN. */
	private double columnSurface(double x, double z) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		int blockX = class_3532.method_15357(x), blockZ = class_3532.method_15357(z);
		// The scan starts at floor(y + HOVER_HEIGHT) and checks HOVER_REACH + 1 = 5 blocks
		// downward.
		int top = class_3532.method_15357(method_23318() + HOVER_HEIGHT);
		for (int y = top; y >= top - HOVER_REACH; y--) {
			pos.method_10103(blockX, y, blockZ);
			class_3610 fluid = method_37908().method_8316(pos);
			// A fluid counts as ground, so the bike hovers over water.
			if (!fluid.method_15769()) return y + fluid.method_15763(method_37908(), pos);
			class_265 shape = method_37908().method_8320(pos).method_26220(method_37908(), pos);
			if (!shape.method_1110()) return y + shape.method_1105(class_2350.class_2351.field_11052);
		}
		return Double.NaN;
	}

	/**
	 * Steers toward the mob's next path point or its target: turn toward it, throttle up once
	 * lined up, and brake when off line or arrived.
	 */
	private void tickAiPilot(class_1308 pilot) {
		class_243 goal = pilotGoal(pilot);
		if (goal == null) {
			controls = 0;
			// With no goal the tick is still refreshed, so an idle mob never hits the timeout
			// path.
			lastControlTick = method_37908().method_8510();
			return;
		}
		double dx = goal.field_1352 - method_23317(), dz = goal.field_1350 - method_23321();
		// Converts the angle from radians to degrees, then offsets it by 90 degrees into the yaw
		// convention used here.
		float wantedYaw = (float) (class_3532.method_15349(dz, dx) * 57.2957763671875) - 90F;
		// The nose can slew only AI_TURN_RATE per tick, so a u-turn takes a while.
		pilotYaw = class_3532.method_15388(pilotYaw, wantedYaw, AI_TURN_RATE);
		boolean lined = Math.abs(class_3532.method_15393(wantedYaw - method_36454())) < 50F;
		boolean arrived = dx * dx + dz * dz < AI_ARRIVE_DISTANCE * AI_ARRIVE_DISTANCE;
		// Throttle up only when lined up and not yet arrived. Otherwise brake only while moving
		// forward; in reverse or stopped, release all controls.
		controls = lined && !arrived ? THROTTLE_UP : (throttle > 0f ? THROTTLE_DOWN : 0);
		lastControlTick = method_37908().method_8510();
	}

	/**
	 * The first path waypoint past the arrive distance (else the path's last), else the live
	 * target's position, else null.
	 */
	private class_243 pilotGoal(class_1308 pilot) {
		class_11 path = pilot.method_5942().method_6345();
		if (path != null && !path.method_46()) {
			// A path planned anew each tick starts beside the bike, so the waypoints within the
			// arrive distance are passed over; the bike would count as arrived at them.
			class_243 point = path.method_49(pilot);
			for (int i = path.method_39() + 1; i < path.method_38()
					&& point.method_1020(method_19538()).method_37268() < AI_ARRIVE_DISTANCE * AI_ARRIVE_DISTANCE; i++) {
				point = class_243.method_24955(path.method_40(i).method_22879());
			}
			return point;
		}
		class_1309 target = pilot.method_5968();
		return target != null && target.method_5805() ? target.method_19538() : null;
	}

	/** Applies the control bits and heading sent by the driving player. */
	public void acceptControls(class_1657 sender, int requestedControls, float requestedYaw) {
		// Controls from anyone but the current controlling rider are ignored.
		if (sender != method_5642()) return;
		controls = requestedControls & VALID_CONTROLS;
		// A non-finite yaw is ignored and the previous heading is kept; finite values are wrapped.
		if (Float.isFinite(requestedYaw)) pilotYaw = class_3532.method_15393(requestedYaw);
		lastControlTick = method_37908().method_8510();
	}

	@Override
	public class_1269 method_5688(class_1657 player, class_1268 hand) {
		if (!method_37908().field_9236 && !VehicleCollisionSystem.canPlayerReach(player, this, 0.5))
			return class_1269.field_5811;
		if (player.method_21823())
			return VehicleMaintenance.pickup(this, this, player, hand);
		class_1269 repair = VehicleMaintenance.repair(this, this, player, hand);
		if (repair != class_1269.field_5811) return repair;
		if (!method_37908().field_9236 && method_5685().isEmpty() && player.method_5804(this)) {
			return class_1269.field_21466;
		}
		return method_37908().field_9236 ? class_1269.field_5812 : class_1269.field_5811;
	}

	/** Seats a single player or mob, and nothing else. */
	@Override
	protected boolean method_5818(class_1297 passenger) {
		return (passenger instanceof class_1657 || passenger instanceof class_1308)
				&& method_5685().isEmpty();
	}

	@Override
	public class_1309 method_5642() {
		return method_31483() instanceof class_1309 rider ? rider : null;
	}

	@Override
	protected void method_5627(class_1297 passenger) {
		// The boarding spot is recorded before seating, for use as a dismount fallback.
		lastBoardingPosition = passenger.method_19538();
		if (passenger instanceof class_1309 living) {
			// The bike turns to the rider's facing, so the first tick has no yaw delta and no bank
			// jolt.
			pilotYaw = living.method_36454();
			method_36456(pilotYaw);
		}
		super.method_5627(passenger);
	}

	@Override
	protected void method_5793(class_1297 passenger) {
		super.method_5793(passenger);
		// Dismounting clears controls, throttle and velocity. The sentinel makes the next rider
		// count as timed out until its first control update.
		controls = 0;
		lastControlTick = Long.MIN_VALUE;
		throttle = 0;
		method_18799(class_243.field_1353);
		VehicleDismountSync.send(this, passenger);
	}

	@Override
	protected void method_5865(class_1297 passenger, class_1297.class_4738 moveFunction) {
		if (!method_5626(passenger)) return;
		// Seat sits above and slightly behind the center, turned with the bike.
		class_243 seat = new class_243(0, SEAT_HEIGHT, SEAT_FORWARD).method_1024(-method_36454() * 0.017453292F);
		moveFunction.accept(passenger, method_23317() + seat.field_1352, method_23318() + seat.field_1351, method_23321() + seat.field_1350);
	}

	/** The first free spot beside, ahead of, behind or above the bike where the rider fits. */
	@Override
	public class_243 method_24829(class_1309 passenger) {
		double sideDistance = method_17681() * 0.5 + 0.75;
		List<class_243> candidates = List.of(
				new class_243(sideDistance, 0, 0),
				new class_243(-sideDistance, 0, 0),
				new class_243(0, 0, method_17681() + 0.75),
				new class_243(0, 0, -method_17681() - 0.75),
				new class_243(0, 1.5, 0));
		for (class_243 offset : candidates) {
			class_243 candidate = method_19538().method_1019(offset.method_1024(-method_36454() * 0.017453292F));
			if (VehicleCollisionSystem.canDismountTo(this, passenger, candidate))
				return candidate;
		}
		// Fall back to where the rider boarded, if it is near and still free, else above the bike.
		if (lastBoardingPosition != null && lastBoardingPosition.method_1025(method_19538()) <= 256.0
				&& VehicleCollisionSystem.canDismountTo(this, passenger, lastBoardingPosition))
			return lastBoardingPosition;
		return method_19538().method_1031(0.0, 1.75, 0.0);
	}

	public float method_49476() {
		return 3F;
	}

	@Override
	public boolean method_5863() {
		return !method_31481();
	}

	@Override
	public boolean method_5810() {
		return false;
	}

	@Override
	public boolean method_30948() {
		return !method_31481();
	}

	@Override
	public class_1799 method_31480() {
		return createPickupStack();
	}

	/**
	 * Damage wears the hull down. At zero health, or on a hit from a creative player, the bike
	 * breaks, dropping itself as an item unless a creative player broke it.
	 */
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		if (method_31481() || method_5679(source)) return false;
		// Returning true here avoids a client-side rejection while the server decides.
		if (method_37908().field_9236) return true;
		// Health only changes on the server; clients just report the hit.
		boolean creativeStrike = source.method_5529() instanceof class_1657 player && player.method_31549().field_7477;
		setHullHealth(getHullHealth() - amount);
		method_5785();
		// setHullHealth clamps at 0, so a large hit leaves 0, never a negative value.
		if (!creativeStrike && getHullHealth() > 0f) return true;
		// An item drops only for a non-creative kill, and only when the game rule allows it.
		if (!creativeStrike && method_37908().method_8450().method_8355(class_1928.field_19393))
			method_5775(createPickupStack());
		method_5772();
		method_31472();
		return true;
	}

	public float getThrottle() {
		return throttle;
	}

	public float getVisualRoll(float partialTick) {
		return class_3532.method_16439(partialTick, previousRoll, roll);
	}

	@Override
	public float getHullHealth() {
		return field_6011.method_12789(HULL_HEALTH);
	}

	@Override
	public void setHullHealth(float health) {
		// Health stays within 0 to 40. From empty, four repair nuggets restore full health.
		field_6011.method_12778(HULL_HEALTH, class_3532.method_15363(health, 0f, MAX_HULL_HEALTH));
	}

	@Override
	public class_1799 createPickupStack() {
		// Variant-aware: the snow bike must come back as the snow bike.
		class_1799 stack = new class_1799(variantItem());
		vehicleItem().setHealth(stack, getHullHealth());
		if (method_16914()) stack.method_57379(class_9334.field_49631, method_5797());
		return stack;
	}

	@Override
	public void restoreFromItem(class_1799 stack) {
		setHullHealth(vehicleItem().health(stack));
		class_2561 customName = stack.method_57824(class_9334.field_49631);
		if (customName != null) method_5665(customName);
	}

	@Override
	protected void method_5749(class_2487 tag) {
		// The saved throttle is clamped into range on load; roll is not.
		throttle = class_3532.method_15363(tag.method_10583("Throttle"), MIN_THROTTLE, 1F);
		roll = tag.method_10583("Roll");
		// Example: a stored Damage of 15 loads as 25 health. A tag with neither key reads Damage
		// as 0, giving full health.
		setHullHealth(tag.method_10545("HullHealth") ? tag.method_10583("HullHealth")
				: MAX_HULL_HEALTH - tag.method_10583("Damage")); // saves without HullHealth stored damage taken
		// Unknown saved variant ids wrap into range rather than failing.
		setVariant(tag.method_10550("Variant"));
		previousRoll = roll;
		// Resetting pilotYaw to the loaded yaw keeps the first tick from turning the bike.
		pilotYaw = method_36454();
		// Seeds the synced values so clients see the loaded state at once.
		field_6011.method_12778(THROTTLE, throttle);
		field_6011.method_12778(ROLL, roll);
	}

	@Override
	protected void method_5652(class_2487 tag) {
		tag.method_10548("Throttle", throttle);
		tag.method_10548("Roll", roll);
		tag.method_10548("HullHealth", getHullHealth());
		tag.method_10569("Variant", getVariant());
	}
}
