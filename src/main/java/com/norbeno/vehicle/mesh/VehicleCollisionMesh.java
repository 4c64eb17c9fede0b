/*
 * Stores a vehicle hull as eight-corner cells in local space and places them in the world with a
 * caller-supplied transform. worldCells turns each cell into transformed corners plus an enclosing
 * box, bounds gives the box around all cells, and clip tests a segment against the placed cells,
 * reporting the nearest crossing as a fraction of the segment. The corner order in each cell must
 * follow the layout comment, since the edge, triangle and axis tables all index into it.
 */
package com.norbeno.vehicle.mesh;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_238;
import net.minecraft.class_243;

import org.joml.Matrix4dc;
import org.joml.Vector3d;

/**
 * Exact vehicle collision geometry.
 *
 * <p>Made of eight-cornered cells, giving richer geometry than the single entity box.
 * Callers supply the world transform used to place the cells.</p>
 */
public record VehicleCollisionMesh(String id, List<VehicleCollisionMesh.Part> parts) {
	// local (x, y, z) indices for low/high corners:
	// 0 ---, 1 +--, 2 ++-, 3 -+-, 4 --+, 5 +-+, 6 +++, 7 -++
	private static final int[][] EDGES = {
			{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4},
			{0, 4}, {1, 5}, {2, 6}, {3, 7}
	};

	/**
	 * Two triangles for each of the six faces: z-low, z-high, y-low, x-high, y-high and x-low.
	 */
	private static final int[][] TRIANGLES = {
			{0, 2, 1}, {0, 3, 2}, {4, 5, 6}, {4, 6, 7},
			{0, 1, 5}, {0, 5, 4}, {1, 2, 6}, {1, 6, 5},
			{2, 3, 7}, {2, 7, 6}, {3, 0, 4}, {3, 4, 7}
	};

	/**
	 * Corners 1, 3 and 4 each differ from corner 0 along one local axis (x, y, z), giving the
	 * three edge vectors that contains projects onto.
	 */
	private static final int[] AXIS_CORNERS = {1, 3, 4};

	public record Part(String id, List<String> sourceBones, List<Cell> cells) {
		public Part {
			sourceBones = List.copyOf(sourceBones);
			cells = List.copyOf(cells);
		}
	}

	public VehicleCollisionMesh {
		parts = List.copyOf(parts);
		// Exactly one part named "hull" with at least one cell is required, so hull() and both
		// corner scans always have corners to read.
		if (parts.size() != 1 || !"hull".equals(parts.getFirst().id())) {
			throw new IllegalArgumentException(id + " must currently contain exactly one hull part");
		}
		if (parts.getFirst().cells().isEmpty()) {
			throw new IllegalArgumentException(id + " hull has no collision cells");
		}
	}

	public Part hull() {
		return parts.getFirst();
	}

	public List<WorldCell> worldCells(Matrix4dc transform) {
		List<Cell> cells = hull().cells();
		List<WorldCell> result = new ArrayList<>(cells.size());
		Vector3d scratch = new Vector3d();

		for (int cellIndex = 0; cellIndex < cells.size(); cellIndex++) {
			Cell cell = cells.get(cellIndex);
			List<class_243> local = cell.corners();
			class_243[] corners = new class_243[local.size()];
			// Infinite seeds let the first transformed corner set both the minimum and the
			// maximum.
			double minX = Double.POSITIVE_INFINITY;
			double minY = Double.POSITIVE_INFINITY;
			double minZ = Double.POSITIVE_INFINITY;
			double maxX = Double.NEGATIVE_INFINITY;
			double maxY = Double.NEGATIVE_INFINITY;
			double maxZ = Double.NEGATIVE_INFINITY;

			for (int index = 0; index < corners.length; index++) {
				class_243 point = local.get(index);
				transform.transformPosition(point.field_1352, point.field_1351, point.field_1350, scratch);
				corners[index] = new class_243(scratch.x, scratch.y, scratch.z);
				if (scratch.x < minX) minX = scratch.x;
				if (scratch.y < minY) minY = scratch.y;
				if (scratch.z < minZ) minZ = scratch.z;
				if (scratch.x > maxX) maxX = scratch.x;
				if (scratch.y > maxY) maxY = scratch.y;
				if (scratch.z > maxZ) maxZ = scratch.z;
			}

			result.add(new WorldCell(
					cell.bone(), corners, new class_238(minX, minY, minZ, maxX, maxY, maxZ)));
		}
		return result;
	}

	/**
	 * Runs the same corner scan as worldCells without building cells, giving the box around the
	 * whole hull.
	 */
	public class_238 bounds(Matrix4dc transform) {
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;
		Vector3d scratch = new Vector3d();

		for (Cell cell : hull().cells()) {
			List<class_243> local = cell.corners();
			for (int index = 0; index < local.size(); index++) {
				class_243 point = local.get(index);
				transform.transformPosition(point.field_1352, point.field_1351, point.field_1350, scratch);
				if (scratch.x < minX) minX = scratch.x;
				if (scratch.y < minY) minY = scratch.y;
				if (scratch.z < minZ) minZ = scratch.z;
				if (scratch.x > maxX) maxX = scratch.x;
				if (scratch.y > maxY) maxY = scratch.y;
				if (scratch.z > maxZ) maxZ = scratch.z;
			}
		}

		return new class_238(minX, minY, minZ, maxX, maxY, maxZ);
	}

	/** Exact ray clipping against the cells placed by the given transform. */
	public Optional<RayHit> clip(Matrix4dc transform,
			class_243 start, class_243 end) {
		return clip(worldCells(transform), start, end);
	}

	public static Optional<RayHit> clip(List<WorldCell> cells,
			class_243 start, class_243 end) {
		class_243 direction = end.method_1020(start);
		double closest = Double.POSITIVE_INFINITY;
		class_243 location = null;

		for (WorldCell cell : cells) {
			// A start inside any cell reports a hit at fraction 0 at once, ahead of any cells
			// later in the list.
			if (contains(cell, start)) return Optional.of(new RayHit(start, 0.0D));

			// A coarse test on the cell's box, widened by 1.0E-7, gates the twelve triangle tests.
			if (cell.bounds().method_1014(1.0E-7D).method_992(start, end).isPresent()
					|| cell.bounds().method_1006(start)) {
				for (int[] triangle : TRIANGLES) {
					double distance = triangleDistance(start, direction,
							cell.corners()[triangle[0]], cell.corners()[triangle[1]], cell.corners()[triangle[2]]);

					// Fractions run along start to end; only values from 0 to 1 count, and the
					// smallest over all cells wins. A segment from (0,0,0) to (10,0,0) meeting a
					// face at x=4 gives 0.4 and location (4,0,0).
					if (distance >= 0.0D && distance <= 1.0D && distance < closest) {
						closest = distance;
						location = start.method_1019(direction.method_1021(distance));
					}
				}
			}
		}

		return location == null ? Optional.empty() : Optional.of(new RayHit(location, closest));
	}

	public static int[][] edges() {
		return EDGES;
	}

	private static boolean contains(WorldCell cell, class_243 point) {
		class_243 origin = cell.corners()[0];
		class_243 relative = point.method_1020(origin);

		for (int corner : AXIS_CORNERS) {
			class_243 axis = cell.corners()[corner].method_1020(origin);
			double lengthSqr = axis.method_1027();
			// The projection fraction onto each edge must lie in 0..1 with 1.0E-7 slack; for a
			// cube from 0 to 2, point (1,1,3) gives 6/4 = 1.5 on the z edge and is outside.
			double amount = relative.method_1026(axis) / lengthSqr;

			if (amount < -1.0E-7D || amount > 1.0D + 1.0E-7D) return false;
		}
		return true;
	}

	/**
	 * Möller–Trumbore test: returns the ray parameter in units of direction, or -1 when the ray is
	 * nearly parallel (determinant below 1.0E-9) or misses the triangle; a returned value may be
	 * negative or above 1, and clip filters those out.
	 */
	private static double triangleDistance(class_243 origin,
			class_243 direction, class_243 a,
			class_243 b, class_243 c) {
		class_243 edge1 = b.method_1020(a);
		class_243 edge2 = c.method_1020(a);
		class_243 p = direction.method_1036(edge2);
		double determinant = edge1.method_1026(p);

		if (Math.abs(determinant) < 1.0E-9D) return -1.0D;

		double inverse = 1.0D / determinant;
		class_243 t = origin.method_1020(a);
		double u = t.method_1026(p) * inverse;

		// u and v are the barycentric weights of b and c, and the 1.0E-7 slack keeps hits exactly
		// on shared triangle edges from being lost.
		if (u < -1.0E-7D || u > 1.0D + 1.0E-7D) return -1.0D;

		class_243 q = t.method_1036(edge1);
		double v = direction.method_1026(q) * inverse;

		if (v < -1.0E-7D || u + v > 1.0D + 1.0E-7D) return -1.0D;

		return edge2.method_1026(q) * inverse;
	}

	public record Cell(String bone, List<class_243> corners) {
		public Cell {
			corners = List.copyOf(corners);
			// Eight corners are required because the edge, triangle and axis tables index corners
			// 0 to 7.
			if (corners.size() != 8) throw new IllegalArgumentException("A collision cell needs eight corners");
		}
	}

	/**
	 * Corners keep the Cell order, so the same tables apply; bounds is the box around them.
	 */
	public record WorldCell(String bone, class_243[] corners, class_238 bounds) {
	}

	/**
	 * A fraction of 0 is the segment start and 1 is its end.
	 */
	public record RayHit(class_243 location, double fraction) {
	}

}
