/*
 * The Jedi starfighter is a set of fixed overrides that give SwbbStarfighterEntity this ship's
 * bounding extents, collision mesh, spawner item, seat, eye position, two blaster muzzles, two
 * engine outputs and flight tuning. It holds no state of its own; every method returns a constant
 * or a value derived from one.
 */
package com.norbeno.entity.vehicle;

import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.vehicle.mesh.VehicleCollisionMesh;
import com.norbeno.vehicle.mesh.VehicleMeshes;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;

public final class JediStarfighterEntity extends SwbbStarfighterEntity {
    /**
     * Returned by halfWidth and its siblings below, which the base class uses as the ship's
     * extents.
     */
    private static final double HALF_WIDTH = 3.0;
    private static final double BOTTOM_OFFSET = 1.5;
    private static final double TOP_OFFSET = 2.5;
    private static final double HALF_DEPTH = 3.5;
    /**
     * Seat offset, also used as the base of cockpitEyeOffset.
     */
    private static final class_243 SEAT = new class_243(0.0, -0.625, -0.2562);
    /**
     * Two near-mirrored muzzles at z 6.625, one at x −0.71044625 and one at x 0.69580375.
     */
    private static final List<class_243> BLASTER_MUZZLES = List.of(
            new class_243(-0.71044625, 0.392965625, 6.625),
            new class_243(0.69580375, 0.392965625, 6.625));
    private static final List<class_243> ENGINE_OUTPUTS = List.of(
            new class_243(-0.9375, -0.4375, -4.75),
            new class_243(0.9375, -0.4375, -4.75));

    public JediStarfighterEntity(class_1299<? extends JediStarfighterEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override protected double halfWidth() { return HALF_WIDTH; }
    @Override protected double halfDepth() { return HALF_DEPTH; }
    @Override protected double bottomOffset() { return BOTTOM_OFFSET; }
    @Override protected double topOffset() { return TOP_OFFSET; }
    @Override protected VehicleCollisionMesh collisionMesh() { return VehicleMeshes.jediStarfighter(); }
    @Override public VehicleSpawnerItem<?> vehicleItem() { return (VehicleSpawnerItem<?>) SwbbItems.JEDI_STARFIGHTER.get(); }
    /**
     * The pilot stays visible in this ship.
     */
    @Override public boolean hidesPilot() { return false; }
    @Override protected class_243 seatOffset() { return SEAT; }
    /**
     * Raises the seat by the pilot's eye height; an eye height of 1.62 gives (0, 0.995, −0.2562).
     */
    @Override public class_243 cockpitEyeOffset(float pilotEyeHeight) { return SEAT.method_1031(0.0, pilotEyeHeight, 0.0); }
    @Override protected List<class_243> blasterMuzzles() { return BLASTER_MUZZLES; }
    @Override protected List<class_243> engineOutputs() { return ENGINE_OUTPUTS; }
    /**
     * Flight tuning: top speed 3.0, throttle gain 0.05 and a bank limit of 65°.
     */
    @Override protected double maxSpeed() { return 3.0; }
    @Override protected float throttleGain() { return 0.05f; }
    @Override protected float maxBankDegrees() { return 65.0f; }
}
