/*
 * Gives an implementing class_1297 a collision mesh, a transform and a VehicleMeshPose; the
 * default methods pass the mesh and transform to the pose to get placed world cells and bounds.
 * Collision mass defaults to 1.0 unless overridden.
 */
package com.norbeno.vehicle.mesh;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.joml.Matrix4d;

public interface MeshVehicle {
	VehicleCollisionMesh swbb$getCollisionMesh();

	Matrix4d swbb$getCollisionTransform();

	VehicleMeshPose swbb$meshPose();

	default List<VehicleCollisionMesh.WorldCell> swbb$currentWorldCells() {
		return swbb$meshPose().worldCells(swbb$getCollisionMesh(), swbb$getCollisionTransform());
	}

	default class_238 swbb$currentBounds() {
		return swbb$meshPose().bounds(swbb$getCollisionMesh(), swbb$getCollisionTransform());
	}

	default class_1297 swbb$asEntity() {
		// Unchecked cast: an implementor that is not a class_1297 throws ClassCastException here.
		return (class_1297) this;
	}

	/** Relative mass of this body in mesh-body collisions. */
	default double swbb$collisionMass() {
		return 1.0D;
	}

	default class_243 swbb$visualRenderPosition(float partialTick) {
		class_1297 entity = swbb$asEntity();
		return new class_243(
				class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317()),
				class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318()),
				class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321()));
	}

}
