/*
 * Picks targets in a cone in front of a player for Force powers. Each query spans a search region
 * from method_33571 to rank.range() along the look, widened by the cone's spread at full range
 * plus 1, and filters entities by an eligibility rule. It then keeps those within range, passing
 * method_6057 and inside the cone's half-angle. Survivors are ranked by how closely they line up
 * with the look, nearest first on ties; livingTargets and attackTargets keep at most
 * rank.maxTargets(), and friendlyTarget keeps only the best.
 */
package com.norbeno.force;

import com.norbeno.vehicle.mesh.MeshVehicle;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_6862;

final class ForceTargeting {
	private ForceTargeting() {
	}

	static List<class_1309> livingTargets(
			class_3222 source, ForcePowerRank rank, class_6862<class_1299<?>> immunity
	) {
		class_243 origin = source.method_33571();
		class_243 look = source.method_5720().method_1029();
		class_243 end = origin.method_1019(look.method_1021(rank.range()));
		// Cone half-width at full range, e.g. range 8 and 60° give 8 × 0.577 ≈ 4.62, so the region
		// grows by 5.62. It only pre-filters; the exact test is in candidate.
		double spread = rank.range() * Math.tan(Math.toRadians(rank.coneDegrees() * 0.5F));
		class_238 search = new class_238(origin, end).method_1014(spread + 1);
		// Cosine of the half-angle, e.g. 0.866 for 60°, which a target's dot must reach.
		double minimumDot = Math.cos(Math.toRadians(rank.coneDegrees() * 0.5F));
		// reversed() applies to dot alone, so the highest dot comes first and ties go to the
		// smaller distance.
		return source.method_51469()
				.method_8390(
						class_1309.class, search, target -> eligible(source, target, immunity))
				.stream()
				.map(target -> candidate(source, target, origin, look, rank.range(), minimumDot))
				.filter(candidate -> candidate != null)
				.sorted(Comparator.comparingDouble(Candidate::dot).reversed()
						.thenComparingDouble(Candidate::distance))
				.limit(rank.maxTargets())
				.map(Candidate::target)
				.toList();
	}

	/**
	 * Same cone test with the friendly rule and no cap; returns empty when nothing qualifies.
	 */
	static Optional<class_1309> friendlyTarget(class_3222 source, ForcePowerRank rank) {
		class_243 origin = source.method_33571();
		class_243 look = source.method_5720().method_1029();
		class_243 end = origin.method_1019(look.method_1021(rank.range()));
		double spread = rank.range() * Math.tan(Math.toRadians(rank.coneDegrees() * 0.5F));
		class_238 search = new class_238(origin, end).method_1014(spread + 1);
		double minimumDot = Math.cos(Math.toRadians(rank.coneDegrees() * 0.5F));
		return source.method_51469()
				.method_8390(class_1309.class, search, target -> friendlyEligible(source, target))
				.stream()
				.map(target -> candidate(source, target, origin, look, rank.range(), minimumDot))
				.filter(candidate -> candidate != null)
				.sorted(Comparator.comparingDouble(Candidate::dot).reversed()
						.thenComparingDouble(Candidate::distance))
				.map(Candidate::target)
				.findFirst();
	}

	/**
	 * Same cone test over any entity type, using attackEligible and method_8333 with source passed
	 * first.
	 */
	static List<class_1297> attackTargets(
			class_3222 source, ForcePowerRank rank, class_6862<class_1299<?>> immunity
	) {
		class_243 origin = source.method_33571();
		class_243 look = source.method_5720().method_1029();
		class_243 end = origin.method_1019(look.method_1021(rank.range()));
		double spread = rank.range() * Math.tan(Math.toRadians(rank.coneDegrees() * 0.5F));
		class_238 search = new class_238(origin, end).method_1014(spread + 1);
		double minimumDot = Math.cos(Math.toRadians(rank.coneDegrees() * 0.5F));
		return source.method_51469().method_8333(
						source, search, target -> attackEligible(source, target, immunity))
				.stream()
				.map(target -> entityCandidate(source, target, origin, look, rank.range(), minimumDot))
				.filter(candidate -> candidate != null)
				.sorted(Comparator.comparingDouble(EntityCandidate::dot).reversed()
						.thenComparingDouble(EntityCandidate::distance))
				.limit(rank.maxTargets())
				.map(EntityCandidate::target)
				.toList();
	}

	/**
	 * Rejects source itself, entities failing method_5805, those with method_7325 true, class_1531
	 * instances and types in the immunity tag. Players also need method_31549().field_7477 false,
	 * no method_5722 with source, and method_7256 true. Because the player branch comes first,
	 * players never reach the living rule; other class_1309 only need no method_5722, and any
	 * other entity qualifies only as a MeshVehicle without it.
	 */
	static boolean attackEligible(
			class_3222 source, class_1297 target, class_6862<class_1299<?>> immunity
	) {
		if (target == source || !target.method_5805() || target.method_7325()
				|| target instanceof class_1531
				|| target.method_5864().method_20210(immunity)) {
			return false;
		}
		if (target instanceof class_1657 player) {
			return !player.method_31549().field_7477
					&& !source.method_5722(player)
					&& source.method_7256(player);
		}
		if (target instanceof class_1309 living) {
			return !source.method_5722(living);
		}
		return target instanceof MeshVehicle
				&& !source.method_5722(target);
	}

	/**
	 * Measures from origin to target.method_5829().method_1005(), rejecting distances under 0.01
	 * so the 1/distance scaling stays bounded; this range check is exact, while the search region
	 * was only a box. dot is the cosine between look and the unit offset, e.g. a target 4 ahead
	 * and 1 aside gives 4 / 4.123 ≈ 0.970, which passes at 60°.
	 */
	private static Candidate candidate(
			class_3222 source, class_1309 target, class_243 origin, class_243 look, float range,
			double minimumDot
	) {
		class_243 offset = target.method_5829().method_1005().method_1020(origin);
		double distance = offset.method_1033();
		if (distance < 0.01 || distance > range || !source.method_6057(target)) {
			return null;
		}
		double dot = look.method_1026(offset.method_1021(1 / distance));
		return dot >= minimumDot ? new Candidate(target, dot, distance) : null;
	}

	/**
	 * Same test as candidate, for any entity type.
	 */
	private static EntityCandidate entityCandidate(
			class_3222 source, class_1297 target, class_243 origin, class_243 look, float range,
			double minimumDot
	) {
		class_243 offset = target.method_5829().method_1005().method_1020(origin);
		double distance = offset.method_1033();
		if (distance < 0.01 || distance > range || !source.method_6057(target)) {
			return null;
		}
		double dot = look.method_1026(offset.method_1021(1 / distance));
		return dot >= minimumDot ? new EntityCandidate(target, dot, distance) : null;
	}

	/**
	 * Needs method_6032 below method_6063 or method_5809 true. The target must also be a player,
	 * share method_5722 with source, or not be hostile per ForceTrainingRewards; no immunity tag
	 * is checked here.
	 */
	private static boolean friendlyEligible(class_3222 source, class_1309 target) {
		return target != source && target.method_5805() && !target.method_7325()
				&& !(target instanceof class_1531)
				&& (target.method_6032() < target.method_6063() || target.method_5809())
				&& (target instanceof class_1657 || source.method_5722(target)
						|| !ForceTrainingRewards.isHostile(source, target));
	}

	/**
	 * Same rule as attackEligible for players; any other living entity only needs no method_5722
	 * with source.
	 */
	private static boolean eligible(
			class_3222 source, class_1309 target, class_6862<class_1299<?>> immunity
	) {
		if (target == source || !target.method_5805() || target.method_7325()
				|| target instanceof class_1531
				|| target.method_5864().method_20210(immunity)) {
			return false;
		}
		if (target instanceof class_1657 player) {
			return !player.method_31549().field_7477
					&& !source.method_5722(player)
					&& source.method_7256(player);
		}
		return !source.method_5722(target);
	}

	/**
	 * dot and distance are kept only as sort keys.
	 */
	private record Candidate(class_1309 target, double dot, double distance) {
	}

	private record EntityCandidate(class_1297 target, double dot, double distance) {
	}
}
