/*
 * The TIE fighter is a set of fixed overrides giving SwbbStarfighterEntity this ship's extents,
 * collision mesh, spawner item, two blaster muzzles and a single engine output. It does not
 * override the seat, the eye offset, pilot hiding or the speed and bank tuning, so the base
 * class's versions of those apply.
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

public final class TieFighterEntity extends SwbbStarfighterEntity {
    private static final double HALF_WIDTH = 2.5;
    private static final double BOTTOM_OFFSET = 1.5;
    private static final double TOP_OFFSET = 2.75;
    private static final double HALF_DEPTH = 1.9;
    private static final List<class_243> BLASTER_MUZZLES = List.of(
            new class_243(0.44580625, 1.5492156, 0.75),
            new class_243(-0.42919375, 1.5492156, 0.75));
    /**
     * One engine output, centred at x 0, 2.0 up and 2.75 back.
     */
    private static final List<class_243> ENGINE_OUTPUTS = List.of(new class_243(0.0, 2.0, -2.75));

    public TieFighterEntity(class_1299<? extends TieFighterEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override protected double halfWidth() { return HALF_WIDTH; }
    @Override protected double halfDepth() { return HALF_DEPTH; }
    @Override protected double bottomOffset() { return BOTTOM_OFFSET; }
    @Override protected double topOffset() { return TOP_OFFSET; }
    @Override protected VehicleCollisionMesh collisionMesh() { return VehicleMeshes.tieFighter(); }
    @Override public VehicleSpawnerItem<?> vehicleItem() { return (VehicleSpawnerItem<?>) SwbbItems.TIE_FIGHTER.get(); }
    @Override protected List<class_243> blasterMuzzles() { return BLASTER_MUZZLES; }
    @Override protected List<class_243> engineOutputs() { return ENGINE_OUTPUTS; }
    /**
     * Caps thruster particles at 1 per output, so this single engine emits at most one.
     */
    @Override protected int maxThrusterParticlesPerOutput() { return 1; }
}
