/*
 * Resolves which settlement, if any, lies near a block position, choosing a village or city kind
 * from the level's dimension and returning nothing in any other dimension. find hands the position
 * to the center lookup for that dimension. nearbyBounds scans the chunks around the position for
 * tagged structure starts and builds a widened box and building list for each through boundsOf. It
 * keeps only those within the horizontal distance and returns them nearest first. The dimension
 * checks in find and lookup must stay in step so both paths agree on kind and tag.
 */
package com.norbeno.world.settlement;

import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.NevarroCities;
import com.norbeno.world.TatooineVillages;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2818;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class Settlements {
	/**
	 * Blocks added on each horizontal side of a structure's footprint; nearbyBounds also adds it
	 * to the chunk radius so that widened bounds near the scan edge are still reached.
	 */
	public static final int ENTRY_BUFFER_BLOCKS = 8;

	private Settlements() {
	}

	public static Optional<SettlementRef> find(class_3218 level, class_2338 position) {
		if (SpaceDimensions.TATOOINE.equals(level.method_27983())) {
			return TatooineVillages.findCenter(level, position)
					.map(center -> new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE, center));
		}
		if (SpaceDimensions.NEVARRO.equals(level.method_27983())) {
			return NevarroCities.findCenter(level, position)
					.map(center -> new SettlementRef(SettlementRef.Kind.NEVARRO_CITY, center));
		}
		return Optional.empty();
	}

	public static List<SettlementBounds> nearbyBounds(class_3218 level, class_2338 position, int maximumDistance) {
		Lookup lookup = lookup(level);
		// Outside the two settlement dimensions, or with a negative distance, the result is an
		// empty immutable list.
		if (lookup == null || maximumDistance < 0) {
			return List.of();
		}

		class_2378<class_3195> structures = level.method_30349().method_30530(class_7924.field_41246);
		// Ceiling division turns the block distance plus the entry buffer into a chunk radius, so
		// 20 gives 2, 8 gives 1 and 0 also gives 1: a settlement's bounds reach the scanned chunks
		// whenever its widened bounds are in range.
		int chunkRadius = (maximumDistance + ENTRY_BUFFER_BLOCKS + 15) / 16;
		class_1923 origin = new class_1923(position);
		List<SettlementBounds> results = new ArrayList<>();
		Set<class_3449> seen = new HashSet<>();

		for (int chunkX = origin.field_9181 - chunkRadius; chunkX <= origin.field_9181 + chunkRadius; chunkX++) {
			for (int chunkZ = origin.field_9180 - chunkRadius; chunkZ <= origin.field_9180 + chunkRadius; chunkZ++) {
				class_2818 chunk = level.method_14178().method_21730(chunkX, chunkZ);
				// Chunks the source returns as null are skipped, so a settlement reaching only
				// such chunks is not found.
				if (chunk == null) {
					continue;
				}

				// Every start whose bounds reach the chunk, wherever it began; each is taken once.
				level.method_27056().method_41035(chunk.method_12004(), structure -> isTagged(structures, structure, lookup.tag())).forEach(start -> {
					// The && short-circuits, so a start that fails the first check is never added
					// to seen and is tested again from each chunk it reaches.
					if (start.method_16657() && seen.add(start)) {
						SettlementBounds bounds = boundsOf(level, start, lookup.kind());
						// Distance is measured to the widened box, so a position 5 blocks outside
						// the footprint is at distance 0 and passes even with maximumDistance 0;
						// the long cast keeps the square from overflowing.
						if (horizontalDistanceSqr(position, bounds.bounds()) <= (long) maximumDistance * maximumDistance) {
							results.add(bounds);
						}
					}
				});
			}
		}

		// Nearest first by the same squared distance; List.sort is stable, so ties keep scan
		// order, and the returned copy is immutable.
		results.sort(Comparator.comparingLong(bounds -> horizontalDistanceSqr(position, bounds.bounds())));
		return List.copyOf(results);
	}

	/**
	 * Inclusive on all four edges and blind to height; a box spanning x 0 to 10 contains x 10.
	 */
	static boolean containsHorizontally(class_3341 box, class_2338 position) {
		return position.method_10263() >= box.method_35415() && position.method_10263() <= box.method_35418()
				&& position.method_10260() >= box.method_35417() && position.method_10260() <= box.method_35420();
	}

	/**
	 * Per axis the gap is zero inside the box, else the distance to the nearer edge; position (-3,
	 * 14) against x and z 0..10 gives 3 and 4, so 25.
	 */
	static long horizontalDistanceSqr(class_2338 position, class_3341 box) {
		long x = position.method_10263() < box.method_35415()
				? (long) box.method_35415() - position.method_10263()
				: Math.max(0, (long) position.method_10263() - box.method_35418());
		long z = position.method_10260() < box.method_35417()
				? (long) box.method_35417() - position.method_10260()
				: Math.max(0, (long) position.method_10260() - box.method_35420());
		return x * x + z * z;
	}

	private static SettlementBounds boundsOf(class_3218 level, class_3449 start, SettlementRef.Kind kind) {
		class_3341 structure = start.method_14969();
		// Widen the structure footprint horizontally by the entry buffer.
		class_3341 effective = new class_3341(
				structure.method_35415() - ENTRY_BUFFER_BLOCKS,
				structure.method_35416(),
				structure.method_35417() - ENTRY_BUFFER_BLOCKS,
				structure.method_35418() + ENTRY_BUFFER_BLOCKS,
				structure.method_35419(),
				structure.method_35420() + ENTRY_BUFFER_BLOCKS
		);
		// The center comes from the first child of the start when it has any, otherwise from the
		// center of the whole structure box.
		class_2338 center = start.method_14963().isEmpty()
				? structure.method_22874().method_10062()
				: start.method_14963().getFirst().method_35458().method_10062();
		SettlementRef settlement = new SettlementRef(kind, center);
		// The result keeps the widened box, while buildings are gathered from the start itself and
		// tied to the same settlement reference.
		return new SettlementBounds(settlement, effective, SettlementBuildings.of(level, start, settlement));
	}

	private static boolean isTagged(class_2378<class_3195> registry, class_3195 structure, class_6862<class_3195> tag) {
		// A structure whose registry id has no holder yields an empty Optional and counts as
		// untagged.
		return registry.method_40265(registry.method_10206(structure))
				.map(holder -> holder.method_40220(tag))
				.orElse(false);
	}

	/**
	 * null here is what makes nearbyBounds return an empty list.
	 */
	private static Lookup lookup(class_3218 level) {
		if (SpaceDimensions.TATOOINE.equals(level.method_27983())) {
			return new Lookup(SettlementRef.Kind.TATOOINE_VILLAGE, TatooineVillages.TAG);
		}
		if (SpaceDimensions.NEVARRO.equals(level.method_27983())) {
			return new Lookup(SettlementRef.Kind.NEVARRO_CITY, NevarroCities.TAG);
		}
		return null;
	}

	/**
	 * Pairs a settlement kind with the structure tag that filters starts in its dimension.
	 */
	private record Lookup(SettlementRef.Kind kind, class_6862<class_3195> tag) {
	}
}
