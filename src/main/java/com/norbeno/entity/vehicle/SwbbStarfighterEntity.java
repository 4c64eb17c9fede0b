/*
 * An abstract piloted flying vehicle that turns a rider's control bitmask and aim into throttle,
 * attitude and velocity, moves through VehicleCollisionSystem in bounded sub-steps, burns fuel by
 * distance travelled and broadcasts a StarfighterStatePayload. On the field_9236 side it does none
 * of that: it replays buffered payloads into an interpolated visual pose and spawns engine
 * particles. Blaster heat, fuel, hull health, throttle and roll are held in field_6011 entries, so
 * both sides read them. A 22-slot inventory, whose slot 0 feeds fuel, is copied into saved tags
 * and into the pickup stack. acceptControls must keep arriving within CONTROL_TIMEOUT_TICKS, or
 * flight falls back to braking.
 */
package com.norbeno.entity.vehicle;

import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.client.ClientPresentation;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.item.blaster.BlasterAudio;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterFiring;
import com.norbeno.item.blaster.BlasterHeat;
import com.norbeno.item.blaster.BlasterShot;
import com.norbeno.item.blaster.BlasterState;
import com.norbeno.menu.ShipInventoryMenu;
import com.norbeno.network.StarfighterStatePayload;
import com.norbeno.sound.SwbbSounds;
import com.norbeno.space.transfer.DimensionTransferAware;
import com.norbeno.space.transfer.HyperdriveArrivalAware;
import com.norbeno.vehicle.FlightSnapshotBuffer;
import com.norbeno.vehicle.FlightSteering;
import com.norbeno.vehicle.mesh.MeshVehicle;
import com.norbeno.vehicle.mesh.VehicleCollisionMesh;
import com.norbeno.vehicle.mesh.VehicleCollisionSystem;
import com.norbeno.vehicle.mesh.VehicleMeshPose;
import com.norbeno.vehicle.mesh.VehicleMeshTransforms;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7248;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.joml.Matrix4d;
import org.joml.Vector3f;

public abstract class SwbbStarfighterEntity extends class_1297
        implements class_7248, class_3908, MeshVehicle, PortableVehicle, DimensionTransferAware,
        HyperdriveArrivalAware {
    /**
     * Upper bound enforced by setFuel; tickFuelTransfer adds one unit per update, so filling from
     * empty takes 500 updates.
     */
    public static final int MAX_FUEL = 500;
    public static final float MAX_HULL_HEALTH = 100.0F;
    public static final float REPAIR_PER_INGOT = 25.0F;
    /**
     * The six control flags are single bits combined into one int; VALID_CONTROLS is their OR
     * (1+2+4+8+16+32 = 63), and acceptControls masks input with it so any other bit is dropped.
     */
    public static final int THROTTLE_UP = 1;
    public static final int THROTTLE_DOWN = 2;
    public static final int BANK_LEFT = 4;
    public static final int BANK_RIGHT = 8;
    public static final int BOOST = 16;
    public static final int STREAMING_BRAKE = 32;
    public static final int VALID_CONTROLS = 63;

    /**
     * Each field_6011 entry below is registered once for this class and given its default in
     * method_5693.
     */
    private static final class_2940<Float> THROTTLE = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13320);
    private static final class_2940<Float> ROLL = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13320);
    /**
     * The blaster state is split across five entries; blasterState() reassembles them and
     * setBlasterState writes them back together.
     */
    private static final class_2940<Float> BLASTER_HEAT = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13320);
    private static final class_2940<Long> BLASTER_HEAT_TICK = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_39965);
    private static final class_2940<Boolean> BLASTER_OVERHEATED = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> BLASTER_SUPERCHARGE_SHOTS = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13327);
    private static final class_2940<Long> BLASTER_LAST_FIRED = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_39965);
    /**
     * Round-robin index of the next muzzle, reduced modulo the current muzzle count at fire time.
     */
    private static final class_2940<Integer> BLASTER_MUZZLE = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13327);
    /**
     * Fuel and hull health are only written through setFuel and setHullHealth, which clamp them to
     * their ranges.
     */
    private static final class_2940<Integer> FUEL = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13327);
    private static final class_2940<Float> HULL_HEALTH = class_2945.method_12791(
            SwbbStarfighterEntity.class, class_2943.field_13320);

    /**
     * If no acceptControls call has landed in more than this many method_8510 ticks, tickFlight
     * replaces the controls with STREAMING_BRAKE.
     */
    private static final int CONTROL_TIMEOUT_TICKS = 20;
    private static final double MIN_THRUSTER_TRAIL_SPEED = 0.04;
    private static final double MIN_THRUSTER_EMISSION_CHANCE = 0.15;
    /**
     * Boost aims at maxSpeed times this; with the default 2.7 that is 8.1 blocks per update.
     */
    private static final double BOOST_SPEED_MULTIPLIER = 3.0;
    /**
     * Lowest throttle, so reverse thrust targets at most a quarter of top speed, for example -0.25
     * * 2.7 = -0.675.
     */
    private static final float MIN_THROTTLE = -0.25F;
    /**
     * THROTTLE_DOWN only takes throttle below zero once forward speed along the nose is at or
     * below this value.
     */
    private static final double REVERSE_ENTRY_SPEED = 0.12;
    /**
     * These four values are the acceleration fraction passed to FlightSteering.steer or to the
     * velocity lerp, picked case by case in tickFlight.
     */
    private static final double ACCELERATION_RESPONSE = 0.0425;
    private static final double BRAKING_RESPONSE = 0.13;
    private static final double BOOST_ACCELERATION_RESPONSE = 0.25;
    private static final double BOOST_RELEASE_RESPONSE = 0.45;
    /**
     * One fuel unit buys this many blocks of travel before the speed multiplier, which runs from
     * 0.5 near MIN_FUEL_SPEED up to 1.5 at full boost speed.
     */
    private static final double FUEL_BLOCKS_PER_UNIT = 25.0;
    private static final double MIN_FUEL_SPEED = 0.04;
    private static final double MIN_SPEED_FUEL_MULTIPLIER = 0.5;
    private static final double MAX_SPEED_FUEL_MULTIPLIER = 1.5;
    /**
     * Longest single collision step; for example a velocity of length 8.1 is moved as ceil(8.1 /
     * 4) = 3 steps of 2.7.
     */
    private static final double MAX_MOVEMENT_STEP = 4.0;
    /**
     * Fixed padding added to the swept box built in method_5830.
     */
    private static final double VISUAL_BOUNDS_MARGIN = 4.0;
    /**
     * Attitude changes whose largest axis moves less than this skip the rotation sweep in
     * rotationPathClear.
     */
    private static final float MIN_ROTATION_SWEEP_DEGREES = 0.05F;

    /**
     * Last masked control bitmask; cleared when there is no pilot and forced to STREAMING_BRAKE on
     * timeout.
     */
    private int controls;
    /**
     * Long.MIN_VALUE means no controls have arrived yet, which controlsTimedOut treats as timed
     * out.
     */
    private long lastControlTick = Long.MIN_VALUE;
    /**
     * Highest input sequence accepted so far, sent back in every broadcast payload and reset to 0
     * on dismount.
     */
    private int lastInputSequence;
    /**
     * Payloads waiting to be replayed by tickVisualFlight on the field_9236 side.
     */
    private final FlightSnapshotBuffer flightSnapshots = new FlightSnapshotBuffer();
    /**
     * The previous and current values form the pair that getVisualPosition, getVisualYaw,
     * getVisualPitch and getVisualRoll interpolate between; the current position is null until the
     * first sample.
     */
    private class_243 previousVisualSnapshot;
    private class_243 currentVisualSnapshot;
    private float previousVisualYaw;
    private float currentVisualYaw;
    private float previousVisualPitch;
    private float currentVisualPitch;
    private float previousVisualRoll;
    private float currentVisualRoll;
    /**
     * Set on the field_9236 side when the last passenger leaves, so payloads arriving afterwards
     * do not refill the cleared buffer; method_5627 clears it again.
     */
    private boolean suppressSnapshotsWhileUnoccupied;
    /**
     * While true, removing the passenger keeps controls, throttle and velocity and only closes the
     * chunk runway.
     */
    private boolean transferringDimensions;
    /**
     * While true, the update holds the ship still with no runway instead of flying it.
     */
    private boolean hyperdriveArrivalHeld;
    private float throttle;
    private float roll;
    /**
     * Roll at the start of the current update, the lower end of getVisualRoll's fallback
     * interpolation.
     */
    private float previousRoll;
    /**
     * Aim requested by the pilot; updateAttitude copies it straight onto the hull's yaw and pitch.
     */
    private float pilotYaw;
    private float pilotPitch;
    /**
     * Records whether the pilot was already invisible before boarding, so dismounting does not
     * make a player visible who was not visible before.
     */
    private boolean pilotWasInvisible;
    /**
     * Slot 0 is the one tickFuelTransfer drains; all 22 slots are saved to tags and carried in the
     * pickup stack.
     */
    private final class_1277 shipInventory = new class_1277(22);
    /**
     * Exposes fuel to ShipInventoryMenu as a single property at index 0; other indices read 0 and
     * writes to them are ignored.
     */
    private final class_3913 fuelData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return index == 0 ? getFuel() : 0;
        }

        @Override
        public void method_17391(int index, int value) {
            if (index == 0) {
                setFuel(value);
            }
        }

        @Override
        public int method_17389() {
            return 1;
        }
    };
    /**
     * Fraction of a fuel unit already travelled but not yet charged, carried between updates and
     * clamped to 0..1 when loaded.
     */
    private double fuelUseRemainder;
    /**
     * Exists only while a pilot flies on a class_3218 level; it is closed on removal, dismount,
     * hold and level change, and caps speed and blocks moves and turns into areas it does not
     * report as loaded.
     */
    private StarfighterChunkRunway chunkRunway;
    private VehicleMeshPose meshPose;
    /**
     * Collision transform after the last move, used by method_5784 as the pose before the next
     * move, because the attitude changes earlier in the same update.
     */
    private Matrix4d lastCollisionTransform;
    /**
     * Where the current passenger stood when boarding, the last dismount fallback before the point
     * above the hull.
     */
    private class_243 lastBoardingPosition;

    protected SwbbStarfighterEntity(class_1299<? extends SwbbStarfighterEntity> type,
                                    class_1937 level) {
        super(type, level);
        // method_5875(true) is also applied again at the start of every method_5773.
        method_5875(true);
    }

    /**
     * True only while a class_1657 is the controlling passenger.
     */
    public static boolean usesCustomMovementStream(class_1297 entity) {
        return entity instanceof SwbbStarfighterEntity fighter
                && fighter.getControllingPassenger() != null;
    }

    /**
     * The four extents below place the dismount candidates in method_24829.
     */
    protected abstract double halfWidth();

    protected abstract double halfDepth();

    protected abstract double bottomOffset();

    protected abstract double topOffset();

    protected abstract VehicleCollisionMesh collisionMesh();

    @Override
    public abstract VehicleSpawnerItem<?> vehicleItem();

    @Override
    public final VehicleCollisionMesh swbb$getCollisionMesh() {
        return collisionMesh();
    }

    /**
     * Created on first use and then reused for every transform request.
     */
    @Override
    public final VehicleMeshPose swbb$meshPose() {
        if (meshPose == null) {
            meshPose = new VehicleMeshPose();
        }
        return meshPose;
    }

    /**
     * Hands meshPose the current position, yaw, pitch and roll together with a supplier that
     * builds the starfighter transform from those same values.
     */
    @Override
    public final Matrix4d swbb$getCollisionTransform() {
        return swbb$meshPose().transform(method_23317(), method_23318(), method_23321(),
                method_36454(), method_36455(), roll,
                () -> VehicleMeshTransforms.starfighter(method_23317(), method_23318(), method_23321(),
                        method_36454(), method_36455(), roll));
    }

    @Override
    public double swbb$collisionMass() {
        return 12.0;
    }

    protected double maxSpeed() {
        return 2.7;
    }

    /**
     * Default 2.7 * 3.0 = 8.1; also the top of the fuel speed scale.
     */
    double maximumBoostSpeed() {
        return maxSpeed() * BOOST_SPEED_MULTIPLIER;
    }

    protected float throttleGain() {
        return 0.04F;
    }

    protected float throttleBrake() {
        return 0.05F;
    }

    protected float manualBankDegrees() {
        return 40.0F;
    }

    protected float maxBankDegrees() {
        return 55.0F;
    }

    public boolean hidesPilot() {
        return true;
    }

    protected class_243 seatOffset() {
        return class_243.field_1353;
    }

    /**
     * Puts the view 0.5 above the pilot's own eye height, with no horizontal offset.
     */
    public class_243 cockpitEyeOffset(float pilotEyeHeight) {
        return new class_243(0.0, pilotEyeHeight + 0.5, 0.0);
    }

    protected abstract List<class_243> blasterMuzzles();

    protected abstract List<class_243> engineOutputs();

    protected int maxThrusterParticlesPerOutput() {
        return 3;
    }

    /**
     * The blaster starts from BlasterState.EMPTY and the hull at full health, while fuel starts at
     * 0 and must come from a cell or a saved stack.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(THROTTLE, 0.0F);
        builder.method_56912(ROLL, 0.0F);
        builder.method_56912(BLASTER_HEAT, BlasterState.EMPTY.heat());
        builder.method_56912(BLASTER_HEAT_TICK, BlasterState.EMPTY.heatTick());
        builder.method_56912(BLASTER_OVERHEATED, BlasterState.EMPTY.overheated());
        builder.method_56912(BLASTER_SUPERCHARGE_SHOTS, BlasterState.EMPTY.superchargeShots());
        builder.method_56912(BLASTER_LAST_FIRED, BlasterState.EMPTY.lastFired());
        builder.method_56912(BLASTER_MUZZLE, 0);
        builder.method_56912(FUEL, 0);
        builder.method_56912(HULL_HEALTH, MAX_HULL_HEALTH);
    }

    /**
     * Blaster stats are looked up by this entity type's registry id, so every ship of one type
     * shares them.
     */
    public BlasterData blasterData() {
        return BlasterDataManager.get(class_7923.field_41177.method_10221(method_5864()));
    }

    /**
     * The fifth constructor argument is always false here, and setBlasterState never stores it.
     */
    public BlasterState blasterState() {
        return new BlasterState(field_6011.method_12789(BLASTER_HEAT),
                field_6011.method_12789(BLASTER_HEAT_TICK),
                field_6011.method_12789(BLASTER_OVERHEATED),
                field_6011.method_12789(BLASTER_SUPERCHARGE_SHOTS), false,
                field_6011.method_12789(BLASTER_LAST_FIRED));
    }

    /**
     * Writes all blaster entries except BLASTER_MUZZLE, which fireBlaster advances separately.
     */
    private void setBlasterState(BlasterState state) {
        field_6011.method_12778(BLASTER_HEAT, state.heat());
        field_6011.method_12778(BLASTER_HEAT_TICK, state.heatTick());
        field_6011.method_12778(BLASTER_OVERHEATED, state.overheated());
        field_6011.method_12778(BLASTER_SUPERCHARGE_SHOTS, state.superchargeShots());
        field_6011.method_12778(BLASTER_LAST_FIRED, state.lastFired());
    }

    public void fireBlaster(class_3222 player, boolean repeat) {
        // Only acts off the field_9236 side, and only for the player who both rides this ship and
        // is its controlling passenger.
        if (method_37908().field_9236 || player.method_5854() != this || getControllingPassenger() != player) {
            return;
        }
        List<class_243> muzzles = blasterMuzzles();
        if (muzzles.isEmpty()) {
            return;
        }
        BlasterData data = blasterData();
        BlasterState state = blasterState();
        long now = method_37908().method_8510();
        // While overheated a trigger press goes to venting, and no shot is fired.
        if (state.overheated()) {
            attemptBlasterVent(player, data, state, now, repeat);
            return;
        }
        // Enforces the fire delay in world ticks; for example with fireDelay 4 and lastFired 100,
        // ticks 101 to 103 are rejected and 104 fires.
        if (now - state.lastFired() < data.fireDelay()) {
            return;
        }
        // floorMod keeps the stored index in range even if it is negative or larger than the
        // muzzle list; for example a stored 5 with 2 muzzles gives 1.
        int muzzleIndex = Math.floorMod(field_6011.method_12789(BLASTER_MUZZLE), muzzles.size());
        // The muzzle offset is turned into a world point through the hull's current yaw, pitch and
        // roll.
        class_243 muzzle = method_19538().method_1019(rotateHullVector(muzzles.get(muzzleIndex)));
        class_243 direction = class_243.method_1030(method_36455(), method_36454());
        boolean supercharged = state.superchargeShots() > 0;
        BlasterShot.fire(player, data, muzzle, direction, 1.0F, supercharged);
        BlasterFiring.applyRecoil(player, data, false);
        field_6011.method_12778(BLASTER_MUZZLE, (muzzleIndex + 1) % muzzles.size());
        // The heat left after cooling up to now is the base that the new shot's heat is added to.
        float currentHeat = BlasterHeat.currentHeat(state, data, now, 0.0F);
        // A supercharged shot adds no heat and uses one charge, but still restarts the heat and
        // fire clocks.
        if (supercharged) {
            setBlasterState(new BlasterState(currentHeat, now, false,
                    state.superchargeShots() - 1, false, now));
            return;
        }
        float newHeat = currentHeat + data.heat().perShot();
        // Reaching capacity overheats, and the stored heat goes past capacity by the penalty; for
        // example capacity 100 and penalty 20 store 120, so cooling must get through the extra 20
        // as well.
        if (newHeat >= data.heat().capacity()) {
            float ventHeat = data.heat().capacity() + data.heat().overheatPenalty();
            setBlasterState(new BlasterState(ventHeat, now, true, 0, false, now));
            playBlasterFeedback(SwbbSounds.BLASTER_OVERHEAT.get(), 0.8F, 1.0F);
        } else {
            setBlasterState(new BlasterState(newHeat, now, false, 0, false, now));
        }
    }

    /**
     * Once venting is complete, heat resets to zero and lastFired is kept; otherwise a held
     * trigger does nothing. A fresh press inside the vent window clears heat and grants
     * data.superchargeShots() charges, and a fresh press outside it only plays the vent sound.
     */
    private void attemptBlasterVent(class_3222 player, BlasterData data, BlasterState state, long now,
                                    boolean repeat) {
        if (BlasterHeat.isVentComplete(state, data, now)) {
            setBlasterState(new BlasterState(0.0F, now, false, 0, false, state.lastFired()));
            return;
        }
        if (repeat) {
            return;
        }
        if (BlasterHeat.inVentWindow(state, data, now, 0.0F)) {
            setBlasterState(new BlasterState(0.0F, now, false, data.superchargeShots(), false, now));
            BlasterAudio.playSupercharge(method_37908(), this, data);
        } else {
            playBlasterFeedback(SwbbSounds.BLASTER_VENT.get(), 0.5F, 0.8F);
        }
    }

    private void playBlasterFeedback(class_3414 sound, float volume, float pitch) {
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), sound,
                class_3419.field_15248, volume, pitch);
    }

    /**
     * Maps a hull-local offset to a world offset by a half turn about Y, then roll about Z,
     * negated pitch about X, and finally (180 - yaw) about Y. At yaw, pitch and roll 0 the two Y
     * turns cancel, so local and world axes coincide. Muzzles, engine outputs and dismount points
     * all go through this one order.
     */
    private class_243 rotateHullVector(class_243 offset) {
        Vector3f rotated = new Vector3f((float) offset.field_1352, (float) offset.field_1351,
                (float) offset.field_1350);
        rotated.rotateY(-(float) Math.PI);
        rotated.rotateZ(roll * ((float) Math.PI / 180.0F));
        rotated.rotateX(-method_36455() * ((float) Math.PI / 180.0F));
        rotated.rotateY((180.0F - method_36454()) * ((float) Math.PI / 180.0F));
        return new class_243(rotated.x, rotated.y, rotated.z);
    }

    @Override
    public void method_5773() {
        // Saved before anything below can change roll, so getVisualRoll interpolates across
        // exactly this update.
        previousRoll = roll;
        super.method_5773();
        method_5875(true);
        class_1657 pilot = getControllingPassenger();
        // Taken before any movement, so fuel is charged for the distance actually covered after
        // collisions and runway limits.
        class_243 movementStart = method_19538();
        if (method_37908().field_9236) {
            // The field_9236 side only replays snapshots, while the other side transfers fuel and
            // either holds still or flies.
            tickVisualFlight();
        } else {
            tickFuelTransfer();
            // During a hyperdrive hold the runway is released and velocity zeroed, while
            // method_24201 keeps the pilot placed on the ship.
            if (hyperdriveArrivalHeld) {
                closeChunkRunway();
                method_18799(class_243.field_1353);
                if (pilot != null) {
                    method_24201(pilot);
                }
            } else {
                updateChunkRunway(pilot);
                tickFlight(pilot);
                updatePilotTracking(pilot);
            }
        }
        // After moving, fuel is charged and throttle and roll are copied into field_6011. A
        // payload is broadcast only when piloted or when the squared speed exceeds 0.0001, so a
        // parked, empty ship sends nothing.
        if (!method_37908().field_9236) {
            consumeFuelForMovement(pilot, movementStart.method_1022(method_19538()));
            field_6011.method_12778(THROTTLE, throttle);
            field_6011.method_12778(ROLL, roll);
            if (pilot != null || method_18798().method_1027() > 0.0001) {
                broadcastFlightState();
            }
        } else {
            tickThrusterTrail();
        }
    }

    /**
     * Moves the pilot along with the ship and refreshes the server's chunk
     * tracking for that player.
     */
    private void updatePilotTracking(class_1657 pilot) {
        // Does nothing unless the pilot is a class_3222 on a class_3218 level.
        if (!(pilot instanceof class_3222 serverPilot)
                || !(method_37908() instanceof class_3218 serverLevel)) {
            return;
        }
        method_24201(serverPilot);
        serverLevel.method_14178().method_14096(serverPilot);
    }

    /**
     * Emission rate rises from 0.15 at rest to 1.0 at top speed, then adds one per extra multiple
     * of top speed. For example speed 1.35 of 2.7 gives ratio 0.5, rate 0.575, no guaranteed
     * particle and a 57.5% chance of one; full boost at 8.1 gives ratio 3, rate 3.
     */
    private void tickThrusterTrail() {
        ClientPresentation.ParticleQuality quality = ClientPresentation.particleQuality();
        if (quality == ClientPresentation.ParticleQuality.OFF || throttle <= 0.0F) {
            return;
        }
        class_243 velocity = method_18798();
        double speed = velocity.method_1033();
        if (speed < MIN_THRUSTER_TRAIL_SPEED) {
            return;
        }
        // Skips all particle work when method_18460 finds no player within 256 blocks.
        class_1657 viewer = method_37908().method_18460(this, 256.0);
        if (viewer == null) {
            return;
        }
        double speedRatio = class_3532.method_15350(speed / maxSpeed(), 0.0,
                BOOST_SPEED_MULTIPLIER);
        double emissionRate = class_3532.method_16436(Math.min(speedRatio, 1.0),
                MIN_THRUSTER_EMISSION_CHANCE, 1.0) + Math.max(0.0, speedRatio - 1.0);
        if (quality == ClientPresentation.ParticleQuality.REDUCED) {
            emissionRate *= 0.45;
        }

        // The whole part of the rate is spawned at every output, and the fractional part is a
        // per-output chance of one more.
        int guaranteedParticles = class_3532.method_15357(emissionRate);
        double extraParticleChance = emissionRate - guaranteedParticles;
        for (class_243 output : engineOutputs()) {
            int particleCount = guaranteedParticles;
            if (field_5974.method_43058() < extraParticleChance) {
                particleCount++;
            }
            // Caps in order: the per-output maximum, then 1 on REDUCED quality, then 1 beyond 64
            // blocks and 2 beyond 32, which are compared as squared distances.
            particleCount = Math.min(particleCount, maxThrusterParticlesPerOutput());
            if (quality == ClientPresentation.ParticleQuality.REDUCED) {
                particleCount = Math.min(particleCount, 1);
            }
            double viewerDistance = viewer.method_5858(this);
            if (viewerDistance > 64.0 * 64.0) {
                particleCount = Math.min(particleCount, 1);
            } else if (viewerDistance > 32.0 * 32.0) {
                particleCount = Math.min(particleCount, 2);
            }
            if (particleCount == 0) {
                continue;
            }
            class_243 currentOutput = method_19538().method_1019(rotateHullVector(output));
            for (int index = 0; index < particleCount; index++) {
                // Spreads the particles back along this update's travel; with 2 particles they sit
                // 0.25 and 0.75 of the velocity behind the output.
                double tickOffset = (index + 0.5) / particleCount;
                class_243 trailPoint = currentOutput.method_1020(velocity.method_1021(tickOffset));
                method_37908().method_8406(class_2398.field_11207,
                        trailPoint.field_1352, trailPoint.field_1351, trailPoint.field_1350,
                        -velocity.field_1352 * 0.015, -velocity.field_1351 * 0.015,
                        -velocity.field_1350 * 0.015);
            }
        }
    }

    private void tickFlight(class_1657 pilot) {
        // Without a pilot all controls clear; with a pilot whose input has gone stale, the ship
        // brakes in place of the last held keys.
        if (pilot == null) {
            controls = 0;
        } else if (controlsTimedOut()) {
            controls = STREAMING_BRAKE;
        }

        float oldYaw = method_36454();
        float oldPitch = method_36455();
        float oldRoll = roll;
        // The new attitude is applied first and rolled back in full if the collision mesh cannot
        // sweep to it.
        updateAttitude(pilot);
        if (!rotationPathClear(oldYaw, oldPitch, oldRoll, method_36454(), method_36455(), roll)) {
            method_36456(oldYaw);
            method_36457(oldPitch);
            roll = oldRoll;
        }
        class_243 velocity = method_18798();
        double topSpeed = maxSpeed();
        // Thrust needs a pilot, a throttle other than zero and some fuel; with an empty tank the
        // ship only loses speed.
        if (pilot != null && Math.abs(throttle) > 0.0001F && getFuel() > 0) {
            boolean boosting = throttle > 0.0F && (controls & BOOST) != 0;
            // Target speed is throttle times top speed, or boost speed while boosting with
            // positive throttle; for example throttle 0.5 gives 1.35, and -0.25 gives -0.675,
            // which points the desired velocity backwards.
            double targetSpeed = topSpeed * (boosting ? BOOST_SPEED_MULTIPLIER : throttle);
            class_243 desiredVelocity = class_243.method_1030(method_36455(), method_36454())
                    .method_1021(targetSpeed);
            double acceleration;
            // Reverse throttle always uses the braking rate. Boosting toward a faster target uses
            // 0.25, and coming out of boost above top speed uses 0.45. Otherwise the rate is
            // 0.0425 when speeding up and 0.13 when slowing down.
            if (throttle < 0.0F) {
                acceleration = BRAKING_RESPONSE;
            } else if (boosting && desiredVelocity.method_1027() > velocity.method_1027()) {
                acceleration = BOOST_ACCELERATION_RESPONSE;
            } else if (!boosting && velocity.method_1027() > topSpeed * topSpeed) {
                acceleration = BOOST_RELEASE_RESPONSE;
            } else {
                acceleration = desiredVelocity.method_1027() > velocity.method_1027()
                        ? ACCELERATION_RESPONSE : BRAKING_RESPONSE;
            }
            velocity = FlightSteering.steer(velocity, oldYaw, oldPitch, method_36454(),
                    method_36455(), targetSpeed, acceleration);
        } else if (pilot != null && velocity.method_1027() > topSpeed * topSpeed) {
            velocity = velocity.method_35590(class_243.field_1353, BOOST_RELEASE_RESPONSE);
        } else {
            // Plain drag otherwise: 0.94 per update without a pilot and 0.9 with an idle one; for
            // example 1.0 becomes 0.9, then 0.81.
            velocity = velocity.method_1021(pilot == null ? 0.94 : 0.9);
        }
        // Any NaN or infinite component from steering drops velocity to zero rather than letting
        // it reach the move.
        if (!Double.isFinite(velocity.field_1352) || !Double.isFinite(velocity.field_1351)
                || !Double.isFinite(velocity.field_1350)) {
            velocity = class_243.field_1353;
        }
        // The brake overrides all of the above: it starts again from the current motion, keeps 55%
        // and snaps to zero below a squared speed of 0.0001.
        if ((controls & STREAMING_BRAKE) != 0) {
            velocity = method_18798().method_1021(0.55);
            if (velocity.method_1027() < 0.0001) {
                velocity = class_243.field_1353;
            }
        }
        // While a runway exists, direction is kept but the length is set to chunkRunway.safeSpeed
        // for the current box.
        if (chunkRunway != null && velocity.method_1027() > 0.0001) {
            double safeSpeed = chunkRunway.safeSpeed(method_5829(), velocity);
            velocity = velocity.method_1029().method_1021(safeSpeed);
        }
        method_18799(velocity);
        boolean collidedHorizontally = false;
        boolean collidedVertically = false;
        // At least one step, more when the speed is over MAX_MOVEMENT_STEP, so fast ships are
        // collided piecewise.
        int movementSteps = Math.max(1,
                class_3532.method_15384(velocity.method_1033() / MAX_MOVEMENT_STEP));
        class_243 movementStep = velocity.method_1021(1.0 / movementSteps);
        for (int step = 0; step < movementSteps; step++) {
            // With a pilot, motion stops before a step whose padded box is not loaded or whose
            // destination is not entity-ticking according to the runway.
            if (!method_37908().field_9236 && pilot != null && chunkRunway != null
                    && (!chunkRunway.isLoaded(method_5829().method_18804(movementStep).method_1014(1.0))
                    || !chunkRunway.isEntityTicking(method_19538().method_1019(movementStep)))) {
                method_18799(class_243.field_1353);
                break;
            }
            method_5784(class_1313.field_6308, movementStep);
            collidedHorizontally |= field_5976;
            collidedVertically |= field_5992;
            // The first collision ends the loop, and the remaining steps are dropped.
            if (field_5976 || field_5992) {
                break;
            }
        }
        // A horizontal hit keeps a quarter of the velocity and cuts throttle by 30%; a vertical
        // hit only zeroes the Y part.
        if (collidedHorizontally) {
            method_18799(method_18798().method_1021(0.25));
            throttle *= 0.7F;
        } else if (collidedVertically) {
            method_18799(method_18798().method_18805(1.0, 0.0, 1.0));
        }
        field_6007 = true;
    }

    /**
     * The yaw difference goes through method_15393 before the largest axis change is found. The
     * path is sampled every 5 degrees or less; for example 12 degrees of travel gives ceil(2.4) =
     * 3 poses at 1/3, 2/3 and the end.
     */
    private boolean rotationPathClear(float oldYaw, float oldPitch, float oldRoll,
                                      float newYaw, float newPitch, float newRoll) {
        float yawTravel = class_3532.method_15393(newYaw - oldYaw);
        float pitchTravel = newPitch - oldPitch;
        float rollTravel = newRoll - oldRoll;
        float travel = Math.max(Math.abs(yawTravel), Math.max(Math.abs(pitchTravel),
                Math.abs(rollTravel)));
        if (travel < MIN_ROTATION_SWEEP_DEGREES) {
            return true;
        }
        int steps = Math.max(1, class_3532.method_15386(travel / 5.0F));
        List<Matrix4d> arc = new ArrayList<>(steps);
        for (int step = 1; step <= steps; step++) {
            float amount = (float) step / steps;
            arc.add(VehicleMeshTransforms.starfighter(
                    method_23317(), method_23318(), method_23321(),
                    oldYaw + yawTravel * amount, oldPitch + pitchTravel * amount,
                    oldRoll + rollTravel * amount));
        }
        // With a runway, every sampled pose's mesh bounds, padded by one block, must also be
        // loaded.
        if (chunkRunway != null) {
            for (Matrix4d pose : arc) {
                if (!chunkRunway.isLoaded(swbb$getCollisionMesh().bounds(pose).method_1014(1.0))) {
                    return false;
                }
            }
        }
        return VehicleCollisionSystem.isRotationArcClear(this, arc);
    }

    @Override
    public void method_5784(class_1313 type, class_243 requestedMovement) {
        // Uses the pose stored after the previous move when there is one, so the collision system
        // sees the attitude before this update's turn.
        Matrix4d previousTransform = lastCollisionTransform == null
                ? swbb$getCollisionTransform() : new Matrix4d(lastCollisionTransform);
        VehicleCollisionSystem.MovementResult result =
                VehicleCollisionSystem.resolveVehicleMovement(this, requestedMovement);
        // super gets the already-resolved movement with field_5960 forced true, and the finally
        // block restores the old value even if super throws.
        boolean previousNoPhysics = field_5960;
        field_5960 = true;
        try {
            super.method_5784(type, result.movement());
        } finally {
            field_5960 = previousNoPhysics;
        }
        // Collision flags come from the mesh result rather than from super; field_36331 is set
        // only for a vertical hit while moving downward.
        field_5976 = result.horizontalCollision();
        field_5992 = result.verticalCollision();
        field_36331 = field_5992 && requestedMovement.field_1351 < 0.0;
        method_60607(field_36331, result.movement());
        // If afterVehicleMove reports contact from the swept pose change, the move counts as a
        // horizontal collision.
        if (VehicleCollisionSystem.afterVehicleMove(this, previousTransform, result.movement())) {
            field_5976 = true;
        }
        lastCollisionTransform = swbb$getCollisionTransform();
    }

    /**
     * Moves one unit per update from a coaxium cell in slot 0 into the ship, until the ship is
     * full or the cell is empty; method_5431 flags the inventory as changed.
     */
    private void tickFuelTransfer() {
        if (getFuel() >= MAX_FUEL) {
            return;
        }
        class_1799 cell = shipInventory.method_5438(0);
        if (!cell.method_31574(SwbbItems.COAXIUM_FUEL_CELL.get())) {
            return;
        }
        int cellFuel = CoaxiumFuelCellItem.fuel(cell);
        if (cellFuel <= 0) {
            return;
        }
        CoaxiumFuelCellItem.setFuel(cell, cellFuel - 1);
        shipInventory.method_5431();
        setFuel(getFuel() + 1);
    }

    /**
     * Charges distance times a speed multiplier over 25 blocks per unit. For example at 2.7 the
     * ratio is (2.7 - 0.04) / 8.06 ≈ 0.33, the multiplier is 0.83 and 2.7 blocks cost about 0.09
     * unit; at full boost 8.1 blocks cost 8.1 * 1.5 / 25 ≈ 0.49. Whole units are taken, never more
     * than the fuel left, and the fraction carries over.
     */
    private void consumeFuelForMovement(class_1657 pilot, double actualDistance) {
        if (pilot == null || getFuel() <= 0 || actualDistance <= 0.0) {
            return;
        }
        double speed = method_18798().method_1033();
        double maxBoostSpeed = maximumBoostSpeed();
        double speedSpan = maxBoostSpeed - MIN_FUEL_SPEED;
        double speedRatio = speedSpan > 0.000001 ? class_3532.method_15350(
                (speed - MIN_FUEL_SPEED) / speedSpan, 0.0, 1.0) : 1.0;
        double speedMultiplier = class_3532.method_16436(speedRatio, MIN_SPEED_FUEL_MULTIPLIER,
                MAX_SPEED_FUEL_MULTIPLIER);
        fuelUseRemainder += actualDistance * speedMultiplier / FUEL_BLOCKS_PER_UNIT;
        int wholeUnits = Math.min(getFuel(), class_3532.method_15357(fuelUseRemainder));
        if (wholeUnits > 0) {
            setFuel(getFuel() - wholeUnits);
            fuelUseRemainder -= wholeUnits;
        }
    }

    /**
     * Timed out when nothing has ever arrived or more than 20 ticks have passed; exactly 20 still
     * counts as live.
     */
    private boolean controlsTimedOut() {
        return lastControlTick == Long.MIN_VALUE
                || method_37908().method_8510() - lastControlTick > CONTROL_TIMEOUT_TICKS;
    }

    /**
     * With no pilot, throttle bleeds 0.01 per update down to zero and roll eases 12% toward level.
     * With a pilot, throttle steps by gain and brake within -0.25..1, yaw and pitch snap to the
     * pilot's aim, and roll eases 16% toward manual bank plus a turn bank.
     */
    private void updateAttitude(class_1657 pilot) {
        if (pilot == null) {
            throttle = Math.max(0.0F, throttle - 0.01F);
            roll = class_3532.method_16439(0.12F, roll, 0.0F);
            return;
        }
        if ((controls & THROTTLE_UP) != 0) {
            throttle += throttleGain();
        }
        if ((controls & THROTTLE_DOWN) != 0) {
            class_243 forward = class_243.method_1030(method_36455(), method_36454());
            double forwardSpeed = method_18798().method_1026(forward);
            // Braking while moving forward faster than REVERSE_ENTRY_SPEED stops at zero, so
            // reverse can only start from near rest.
            if (throttle > 0.0F || forwardSpeed > REVERSE_ENTRY_SPEED) {
                throttle = Math.max(0.0F, throttle - throttleBrake());
            } else {
                throttle -= throttleBrake();
            }
        }
        throttle = class_3532.method_15363(throttle, MIN_THROTTLE, 1.0F);

        float yawDelta = class_3532.method_15393(pilotYaw - method_36454());
        method_36456(pilotYaw);
        method_36457(pilotPitch);
        float manualBank = 0.0F;
        if ((controls & BANK_LEFT) != 0) {
            manualBank += manualBankDegrees();
        }
        if ((controls & BANK_RIGHT) != 0) {
            manualBank -= manualBankDegrees();
        }
        float limit = maxBankDegrees();
        // Turn bank is -2.5 times the yaw change, capped at ±35. For example a 10 degree turn asks
        // for -25, and from level roll moves 16% of the way, to -4. Manual bank of ±40 is added,
        // and the total is capped at ±55.
        float turnBank = class_3532.method_15363(-yawDelta * 2.5F, -35.0F, 35.0F);
        roll = class_3532.method_16439(0.16F, roll,
                class_3532.method_15363(manualBank + turnBank, -limit, limit));
    }

    /**
     * Treats the input as carrying sequence 0, which leaves lastInputSequence unchanged.
     */
    public void acceptControls(class_1657 sender, int requestedControls, float requestedYaw,
                               float requestedPitch) {
        acceptControls(sender, requestedControls, requestedYaw, requestedPitch, 0);
    }

    public void acceptControls(class_1657 sender, int requestedControls, float requestedYaw,
                               float requestedPitch, int inputSequence) {
        // Only the current controlling passenger can steer; input from anyone else is dropped.
        if (sender != getControllingPassenger()) {
            return;
        }
        controls = requestedControls & VALID_CONTROLS;
        // NaN or infinite angles leave the previous aim in place, and pitch is clamped to ±89.
        if (Float.isFinite(requestedYaw)) {
            pilotYaw = class_3532.method_15393(requestedYaw);
        }
        if (Float.isFinite(requestedPitch)) {
            pilotPitch = class_3532.method_15363(requestedPitch, -89.0F, 89.0F);
        }
        // A zero sequence leaves the last acknowledged input untouched; otherwise
        // only newer sequences (compared unsigned) are recorded.
        if (inputSequence != 0
                && (lastInputSequence == 0
                || Integer.compareUnsigned(inputSequence, lastInputSequence) > 0)) {
            lastInputSequence = inputSequence;
        }
        // Every accepted call restarts the timeout clock, whatever its sequence number.
        lastControlTick = method_37908().method_8510();
    }

    /**
     * Payloads are buffered only while snapshots are not suppressed.
     */
    public void acceptAuthoritativeState(StarfighterStatePayload payload, boolean localPilot) {
        if (!suppressSnapshotsWhileUnoccupied) {
            flightSnapshots.offer(payload);
        }
    }

    /**
     * Takes at most one sample per update. On the first sample, or a discontinuity, the previous
     * values are set equal to the current ones so nothing interpolates across the jump. Otherwise
     * the move since the last pose goes through afterVehicleMove. previousTransform and
     * previousPosition are read before the sample's pose is applied.
     */
    private void tickVisualFlight() {
        FlightSnapshotBuffer.Sample sample = flightSnapshots.advance();
        if (sample == null) {
            return;
        }

        boolean reset = currentVisualSnapshot == null || sample.discontinuity();
        previousVisualSnapshot = reset ? sample.position() : currentVisualSnapshot;
        currentVisualSnapshot = sample.position();
        previousVisualYaw = currentVisualYaw;
        previousVisualPitch = currentVisualPitch;
        previousVisualRoll = currentVisualRoll;
        currentVisualYaw = sample.yaw();
        currentVisualPitch = sample.pitch();
        currentVisualRoll = sample.roll();

        Matrix4d previousTransform = swbb$getCollisionTransform();
        class_243 previousPosition = method_19538();
        method_36456(sample.yaw());
        method_36457(sample.pitch());
        roll = sample.roll();
        throttle = sample.throttle();
        method_33574(sample.position());
        method_18799(sample.velocity());
        if (reset) {
            method_22862();
            previousVisualYaw = currentVisualYaw;
            previousVisualPitch = currentVisualPitch;
            previousVisualRoll = currentVisualRoll;
        } else {
            VehicleCollisionSystem.afterVehicleMove(this, previousTransform,
                    method_19538().method_1020(previousPosition));
        }
        lastCollisionTransform = swbb$getCollisionTransform();
    }

    /**
     * Both snapshot fields are set and cleared together, so the previous one is present whenever
     * the current one is; before any snapshot it lerps from field_6038, field_5971 and field_5989
     * to the current position.
     */
    public class_243 getVisualPosition(float partialTick) {
        if (currentVisualSnapshot != null) {
            return previousVisualSnapshot.method_35590(currentVisualSnapshot, partialTick);
        }
        return new class_243(
                class_3532.method_16436(partialTick, field_6038, method_23317()),
                class_3532.method_16436(partialTick, field_5971, method_23318()),
                class_3532.method_16436(partialTick, field_5989, method_23321()));
    }

    /** The local pilot sees their own look direction; everyone else sees interpolated snapshots. */
    public float getVisualYaw(float partialTick) {
        class_1657 pilot = getControllingPassenger();
        // When method_5787 is true on the field_9236 side with a pilot aboard, the pilot's own yaw
        // is used directly.
        if (method_37908().field_9236 && method_5787() && pilot != null) {
            return pilot.method_36454();
        }
        return currentVisualSnapshot != null
                ? class_3532.method_17821(partialTick, previousVisualYaw, currentVisualYaw)
                : class_3532.method_17821(partialTick, field_5982, method_36454());
    }

    /**
     * Same rule as getVisualYaw, except that the pilot's pitch is clamped to ±89.
     */
    public float getVisualPitch(float partialTick) {
        class_1657 pilot = getControllingPassenger();
        if (method_37908().field_9236 && method_5787() && pilot != null) {
            return class_3532.method_15363(pilot.method_36455(), -89.0F, 89.0F);
        }
        return currentVisualSnapshot != null
                ? class_3532.method_16439(partialTick, previousVisualPitch, currentVisualPitch)
                : class_3532.method_16439(partialTick, field_6004, method_36455());
    }

    /**
     * The runway exists only with a pilot on a class_3218 level; one left on a different level is
     * closed and replaced, keyed by method_5667.
     */
    private void updateChunkRunway(class_1657 pilot) {
        if (!(method_37908() instanceof class_3218 serverLevel) || pilot == null) {
            closeChunkRunway();
            return;
        }
        if (chunkRunway != null && chunkRunway.level() != serverLevel) {
            closeChunkRunway();
        }
        if (chunkRunway == null) {
            chunkRunway = new StarfighterChunkRunway(serverLevel, method_5667());
        }
        chunkRunway.update(this);
    }

    private void closeChunkRunway() {
        if (chunkRunway != null) {
            chunkRunway.close();
            chunkRunway = null;
        }
    }

    /**
     * Carries the world time, the last accepted input sequence, position, velocity, yaw, pitch,
     * roll and throttle.
     */
    private void broadcastFlightState() {
        class_243 velocity = method_18798();
        StarfighterStateSync.broadcast(this, new StarfighterStatePayload(method_5628(),
                method_37908().method_8510(), lastInputSequence,
                method_23317(), method_23318(), method_23321(), velocity.field_1352,
                velocity.field_1351, velocity.field_1350, method_36454(), method_36455(),
                roll, throttle));
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Off the field_9236 side, a player whom VehicleCollisionSystem.canPlayerReach rejects
        // with a margin of 0.5 gets field_5811 and nothing else.
        if (!method_37908().field_9236
                && !VehicleCollisionSystem.canPlayerReach(player, this, 0.5)) {
            return class_1269.field_5811;
        }
        // When method_21823 is true, VehicleMaintenance.pickup is tried first, and the inventory
        // menu opens only if it returns field_5811.
        if (player.method_21823()) {
            class_1269 pickup = VehicleMaintenance.pickup(this, this, player, hand);
            if (pickup != class_1269.field_5811) {
                return pickup;
            }
            if (!method_37908().field_9236) {
                player.method_17355(this);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        // Otherwise repair is tried, then any held item opens the inventory, and only an empty
        // hand boards an empty ship.
        class_1269 repair = VehicleMaintenance.repair(this, this, player, hand);
        if (repair != class_1269.field_5811) {
            return repair;
        }
        if (!player.method_5998(hand).method_7960()) {
            if (!method_37908().field_9236) {
                player.method_17355(this);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        if (!method_37908().field_9236 && method_5685().isEmpty() && player.method_5804(this)) {
            if (player instanceof class_3222 serverPlayer) {
                SwbbAdvancements.award(serverPlayer, "starfarer/first_flight");
            }
            return class_1269.field_21466;
        }
        return method_37908().field_9236 ? class_1269.field_5812 : class_1269.field_5811;
    }

    @Override
    protected boolean method_5818(class_1297 passenger) {
        // Only class_1657 riders, and only while no one else is aboard, so the ship seats one.
        return passenger instanceof class_1657 && method_5685().isEmpty();
    }

    public class_1657 getControllingPassenger() {
        // Whatever method_31483 returns counts as pilot only when it is a class_1657.
        return method_31483() instanceof class_1657 player ? player : null;
    }

    @Override
    protected void method_5627(class_1297 passenger) {
        // Seeds the pilot aim from the player's current look, so the hull does not snap toward a
        // stale aim once input starts.
        lastBoardingPosition = passenger.method_19538();
        suppressSnapshotsWhileUnoccupied = false;
        if (passenger instanceof class_1657 player) {
            pilotWasInvisible = player.method_5767();
            pilotYaw = player.method_36454();
            pilotPitch = class_3532.method_15363(player.method_36455(), -89.0F, 89.0F);
            if (hidesPilot()) {
                player.method_5648(true);
            }
        }
        super.method_5627(passenger);
    }

    @Override
    protected void method_5793(class_1297 passenger) {
        // On the field_9236 side, emptying the ship drops all buffered and visual snapshot state
        // and blocks new payloads until someone boards.
        super.method_5793(passenger);
        if (method_37908().field_9236 && method_5685().isEmpty()) {
            flightSnapshots.clear();
            previousVisualSnapshot = null;
            currentVisualSnapshot = null;
            suppressSnapshotsWhileUnoccupied = true;
        }
        if (hidesPilot() && passenger instanceof class_1657 player && !pilotWasInvisible) {
            player.method_5648(false);
        }
        // During a dimension transfer only the runway is closed; controls, throttle and velocity
        // carry across.
        if (transferringDimensions) {
            closeChunkRunway();
            return;
        }
        // A normal dismount clears every input trace and all motion before
        // VehicleDismountSync.send.
        controls = 0;
        lastControlTick = Long.MIN_VALUE;
        lastInputSequence = 0;
        throttle = 0.0F;
        method_18799(class_243.field_1353);
        closeChunkRunway();
        VehicleDismountSync.send(this, passenger);
    }

    @Override
    public void swbb$setTransferringDimensions(boolean transferring) {
        transferringDimensions = transferring;
    }

    @Override
    public void swbb$setHyperdriveArrivalHeld(boolean held) {
        // Holding also clears controls, throttle and velocity at once, not only at the next
        // update.
        hyperdriveArrivalHeld = held;
        if (held) {
            controls = 0;
            throttle = 0.0F;
            closeChunkRunway();
            method_18799(class_243.field_1353);
        }
    }

    @Override
    protected void method_30076() {
        // The runway is closed before super.method_30076 runs.
        closeChunkRunway();
        super.method_30076();
    }

    @Override
    protected void method_5865(class_1297 passenger, class_1297.class_4738 moveFunction) {
        if (!method_5626(passenger)) {
            return;
        }
        // Only yaw turns the seat offset; pitch and roll do not affect where the passenger is
        // placed.
        class_243 seat = seatOffset();
        if (seat.method_1027() > 0.0) {
            seat = seat.method_1024(-method_36454() * ((float) Math.PI / 180.0F));
        }
        moveFunction.accept(passenger, method_23317() + seat.field_1352,
                method_23318() + seat.field_1351, method_23321() + seat.field_1350);
        // Off the field_9236 side, the hidden state is applied again on every positioning call
        // while hidesPilot() is true.
        if (hidesPilot() && !method_37908().field_9236) {
            passenger.method_5648(true);
        }
    }

    /**
     * Tries right and left beside the hull, above it, then ahead of and behind it, each one block
     * clear and rotated with the hull. Next comes the boarding spot if it is within 16 blocks (256
     * squared). As a last resort it returns 1.5 above the top without checking it.
     */
    @Override
    public class_243 method_24829(class_1309 passenger) {
        List<class_243> localCandidates = List.of(
                new class_243(halfWidth() + 1.0, -bottomOffset() + 0.1, 0.0),
                new class_243(-halfWidth() - 1.0, -bottomOffset() + 0.1, 0.0),
                new class_243(0.0, topOffset() + 1.0, 0.0),
                new class_243(0.0, -bottomOffset() + 0.1, halfDepth() + 1.0),
                new class_243(0.0, -bottomOffset() + 0.1, -halfDepth() - 1.0));
        for (class_243 local : localCandidates) {
            class_243 candidate = method_19538().method_1019(rotateHullVector(local));
            if (VehicleCollisionSystem.canDismountTo(this, passenger, candidate)) {
                return candidate;
            }
        }
        if (lastBoardingPosition != null
                && lastBoardingPosition.method_1025(method_19538()) <= 256.0
                && VehicleCollisionSystem.canDismountTo(this, passenger, lastBoardingPosition)) {
            return lastBoardingPosition;
        }
        return method_19538().method_1019(
                rotateHullVector(new class_243(0.0, topOffset() + 1.5, 0.0)));
    }

    @Override
    protected class_238 method_33332() {
        return VehicleCollisionSystem.broadPhaseBounds(this);
    }

    @Override
    protected boolean method_5876() {
        field_5964.clear();
        field_5957 = false;
        return false;
    }

    /**
     * Covers the current box, the box at field_6014/field_6036/field_5969, both snapshot positions
     * and the visual endpoints, then pads by 4 plus the current speed; for example speed 2.7 pads
     * by 6.7.
     */
    @Override
    public class_238 method_5830() {
        class_238 current = method_5829();
        class_238 previous = current.method_989(
                field_6014 - method_23317(), field_6036 - method_23318(), field_5969 - method_23321());
        class_238 swept = current.method_991(previous);
        if (currentVisualSnapshot != null) {
            swept = swept
                    .method_991(current.method_997(
                            currentVisualSnapshot.method_1020(method_19538())))
                    .method_991(current.method_997(
                            previousVisualSnapshot.method_1020(method_19538())));
        }
        class_243 start = getVisualPosition(0.0F);
        class_243 end = getVisualPosition(1.0F);
        swept = swept
                .method_991(current.method_997(start.method_1020(method_19538())))
                .method_991(current.method_997(end.method_1020(method_19538())));
        double travelMargin = method_18798().method_1033();
        if (!Double.isFinite(travelMargin)) {
            travelMargin = 0.0;
        }
        return swept.method_1014(VISUAL_BOUNDS_MARGIN + travelMargin);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // The runway is closed before super.method_5650 runs.
        closeChunkRunway();
        super.method_5650(reason);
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

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Hits on a ship for which method_31481 is true, or for a source that method_5679 accepts,
        // are refused.
        if (method_31481() || method_5679(source)) {
            return false;
        }
        // The field_9236 side reports the hit but changes nothing.
        if (method_37908().field_9236) {
            return true;
        }
        // An attacking class_1657 whose field_7477 is set destroys the ship in one blow and gets
        // no drop.
        boolean creativeStrike = source.method_5529() instanceof class_1657 player
                && player.method_31549().field_7477;
        setHullHealth(getHullHealth() - amount);
        method_5785();
        // Written as !(hull > 0) so a NaN hull also counts as destroyed. The pickup stack drops
        // only when the ship was not struck by such a player and the field_19393 rule is on.
        if (creativeStrike || !(getHullHealth() > 0.0F)) {
            if (!creativeStrike && method_37908().method_8450()
                    .method_8355(class_1928.field_19393)) {
                method_5775(createPickupStack());
            }
            method_5772();
            method_31472();
        }
        return true;
    }

    public float getThrottle() {
        return throttle;
    }

    public float getRoll() {
        return roll;
    }

    /**
     * Interpolates snapshot roll once snapshots exist; otherwise it uses the live roll and its
     * value from the start of the update.
     */
    public float getVisualRoll(float partialTick) {
        return currentVisualSnapshot != null
                ? class_3532.method_16439(partialTick, previousVisualRoll, currentVisualRoll)
                : class_3532.method_16439(partialTick, previousRoll, roll);
    }

    public int getFuel() {
        return field_6011.method_12789(FUEL);
    }

    /**
     * Every fuel write is clamped; for example 501 stores 500 and -3 stores 0.
     */
    private void setFuel(int fuel) {
        field_6011.method_12778(FUEL, class_3532.method_15340(fuel, 0, MAX_FUEL));
    }

    @Override
    public float getHullHealth() {
        return field_6011.method_12789(HULL_HEALTH);
    }

    @Override
    public void setHullHealth(float health) {
        field_6011.method_12778(HULL_HEALTH,
                class_3532.method_15363(health, 0.0F, MAX_HULL_HEALTH));
    }

    /**
     * Copies health, fuel, the whole inventory and any custom name onto a fresh spawner stack. The
     * contents component is set only when the inventory is not empty.
     */
    @Override
    public class_1799 createPickupStack() {
        VehicleSpawnerItem<?> item = vehicleItem();
        class_1799 stack = new class_1799(item);
        item.setHealth(stack, getHullHealth());
        item.setFuel(stack, getFuel());
        class_2371<class_1799> contents = class_2371.method_10213(shipInventory.method_5439(),
                class_1799.field_8037);
        for (int slot = 0; slot < contents.size(); slot++) {
            contents.set(slot, shipInventory.method_5438(slot));
        }
        class_9288 packedContents = class_9288.method_57493(contents);
        if (!packedContents.equals(class_9288.field_49334)) {
            stack.method_57379(class_9334.field_49622, packedContents);
        }
        if (method_16914()) {
            stack.method_57379(class_9334.field_49631, method_5797());
        }
        return stack;
    }

    /**
     * Every slot is overwritten from the stack's contents, so a stack without that component
     * leaves the inventory empty. The name is set only when the stack has one.
     */
    @Override
    public void restoreFromItem(class_1799 stack) {
        VehicleSpawnerItem<?> item = vehicleItem();
        setHullHealth(item.health(stack));
        setFuel(item.fuel(stack));
        class_2371<class_1799> contents = class_2371.method_10213(shipInventory.method_5439(),
                class_1799.field_8037);
        stack.method_57825(class_9334.field_49622, class_9288.field_49334).method_57492(contents);
        for (int slot = 0; slot < contents.size(); slot++) {
            shipInventory.method_5447(slot, contents.get(slot));
        }
        class_2561 customName = stack.method_57824(class_9334.field_49631);
        if (customName != null) {
            method_5665(customName);
        }
    }

    @Override
    public class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player) {
        // The menu works on the live inventory and fuel property, so its changes land on the ship
        // directly.
        return new ShipInventoryMenu(containerId, inventory, shipInventory, fuelData, this);
    }

    @Override
    public void method_6722(class_1657 player) {
        // Only the controlling passenger opens the inventory this way, and only off the field_9236
        // side.
        if (!method_37908().field_9236 && getControllingPassenger() == player) {
            player.method_17355(this);
        }
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Throttle is clamped to -0.25..1 on load, and previousRoll is matched to roll so the
        // first visual roll does not jump.
        throttle = class_3532.method_15363(tag.method_10583("Throttle"), MIN_THROTTLE, 1.0F);
        roll = tag.method_10583("Roll");
        previousRoll = roll;
        field_6011.method_12778(THROTTLE, throttle);
        field_6011.method_12778(ROLL, roll);
        // Without a BlasterHeat key the blaster starts from BlasterState.EMPTY.
        BlasterState savedState = tag.method_10545("BlasterHeat") ? new BlasterState(
                tag.method_10583("BlasterHeat"), tag.method_10537("BlasterHeatTick"),
                tag.method_10577("BlasterOverheated"),
                tag.method_10550("BlasterSuperchargeShots"), false,
                tag.method_10537("BlasterLastFired")) : BlasterState.EMPTY;
        setBlasterState(savedState);
        // A negative saved muzzle index becomes 0; a missing HullHealth key means full health.
        field_6011.method_12778(BLASTER_MUZZLE, Math.max(0, tag.method_10550("BlasterMuzzle")));
        setFuel(tag.method_10550("Fuel"));
        setHullHealth(tag.method_10545("HullHealth")
                ? tag.method_10583("HullHealth") : MAX_HULL_HEALTH);
        fuelUseRemainder = class_3532.method_15350(
                tag.method_10574("FuelUseRemainder"), 0.0, 1.0);
        // Reads into a fresh list of empty stacks and then copies every slot, so slots missing
        // from the tag come out empty.
        class_2371<class_1799> savedItems = class_2371.method_10213(shipInventory.method_5439(),
                class_1799.field_8037);
        class_1262.method_5429(tag, savedItems, method_37908().method_30349());
        for (int slot = 0; slot < savedItems.size(); slot++) {
            shipInventory.method_5447(slot, savedItems.get(slot));
        }
    }

    @Override
    protected void method_5652(class_2487 tag) {
        // Writes the same keys that method_5749 reads.
        tag.method_10548("Throttle", throttle);
        tag.method_10548("Roll", roll);
        BlasterState state = blasterState();
        tag.method_10548("BlasterHeat", state.heat());
        tag.method_10544("BlasterHeatTick", state.heatTick());
        tag.method_10556("BlasterOverheated", state.overheated());
        tag.method_10569("BlasterSuperchargeShots", state.superchargeShots());
        tag.method_10544("BlasterLastFired", state.lastFired());
        tag.method_10569("BlasterMuzzle", field_6011.method_12789(BLASTER_MUZZLE));
        tag.method_10569("Fuel", getFuel());
        tag.method_10548("HullHealth", getHullHealth());
        tag.method_10549("FuelUseRemainder", fuelUseRemainder);
        class_2371<class_1799> savedItems = class_2371.method_10213(shipInventory.method_5439(),
                class_1799.field_8037);
        for (int slot = 0; slot < savedItems.size(); slot++) {
            savedItems.set(slot, shipInventory.method_5438(slot));
        }
        class_1262.method_5426(tag, savedItems, method_37908().method_30349());
    }

    @Override
    public class_1309 method_5642() {
        // Returns the controlling passenger, or null when no player is aboard.
        return getControllingPassenger();
    }
}
