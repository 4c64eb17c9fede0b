/*
 * Emits Force-push particle effects on the server, all through spawn and sendDirected. charge
 * draws rank-many streams spiralling into a point near the player's hand on each call. release
 * snapshots the push into a WaveSequence, emits its hand burst and first frame at once, and keeps
 * it in WAVES if frames remain. tick then emits one frame per queued wave per call until that
 * wave's durationTicks is reached, so rings, a gust front and trailing mist advance along the look
 * direction. impact emits a one-off burst at a hit point, shutdown empties the shared queue, and
 * counts, radii and speeds scale with the ForcePushParticleProfile rank.
 */
package com.norbeno.force;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1306;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ForcePushParticles {
	/**
	 * Packed RGB value that mist() turns into the color of the mist particle for every wave and
	 * impact.
	 */
	private static final int MIST_COLOR = 0xC8E8F2;
	/**
	 * Waves with frames left: release appends, tick advances and removes, and shutdown clears. As
	 * a plain ArrayList walked with an iterator, it must not have release run while tick is
	 * iterating, or the iterator throws.
	 */
	private static final List<WaveSequence> WAVES = new ArrayList<>();

	private ForcePushParticles() {
	}

	/**
	 * Draws one frame of the charge-up, so the caller repeats it to animate; the ring's phase
	 * comes from player.field_6012 rather than stored state. Each of the profile.rank() streams
	 * starts on a circle of radius hardRadius around the hand tip and gets a velocity aimed back
	 * at the tip, so the points converge inward.
	 */
	public static void charge(class_3222 player, int powerRank, float charge) {
		var profile = ForcePushParticleProfile.forRank(powerRank);
		class_3218 level = player.method_51469();
		class_243 look = player.method_5720().method_1029();
		var basis = basis(look);
		class_243 origin = handTip(player, look, basis.right());
		float clampedCharge = class_3532.method_15363(charge, 0.0F, 1.0F);
		// Grows with charge and rank, e.g. rank 2 at charge 0.5 gives 0.16 + 0.12 + 0.05 = 0.33.
		double hardRadius = 0.16 + clampedCharge * 0.24 + profile.rank() * 0.025;
		for (int stream = 0; stream < profile.rank(); stream++) {
			// Spins faster at higher rank and spaces streams evenly, e.g. rank 3 puts them 2π/3
			// apart; the division by rank is only reached when rank is at least 1, since the loop
			// needs stream < rank.
			double angle = player.field_6012 * (0.62 + profile.rank() * 0.04) + Math.PI * 2 * stream / profile.rank();
			class_243 radial = basis.right().method_1021(Math.cos(angle)).method_1019(basis.up().method_1021(Math.sin(angle)));
			// Pulled 0.08 back along look so the streams sit just behind the tip.
			class_243 particle = origin.method_1019(radial.method_1021(hardRadius)).method_1020(look.method_1021(0.08));
			// Speed scales with the gap to the tip: a point 0.33 out and 0.08 back is about 0.34
			// away, so at charge 0 it moves at about 0.34 × 0.13 ≈ 0.044 toward the tip.
			class_243 velocity = origin.method_1020(particle).method_1021(0.13 + clampedCharge * 0.08);
			sendDirected(level, class_2398.field_11215, particle, velocity);
		}
		// Rank 2 glows every 3 counts and rank 3 every 2; the floor of 2 holds for any higher
		// rank.
		int glowInterval = Math.max(2, 5 - profile.rank());
		if (profile.rank() >= 2 && player.field_6012 % glowInterval == 0) {
			sendDirected(level, class_2398.field_11207, origin, look.method_1021(0.025 + 0.01 * profile.rank()));
		}
		// Only rank 3 adds a single gust particle, once every five counts.
		if (profile.rank() == 3 && player.field_6012 % 5 == 0) {
			spawn(level, class_2398.field_50252, origin);
		}
	}

	/**
	 * Fires the push visual once. The wave's range is first shortened to the first obstacle, and
	 * the charge is clamped to 0..1 before it sets the wave's duration; frame 0 is drawn here
	 * rather than by tick.
	 */
	public static void release(
			class_3222 player,
			int powerRank,
			float charge,
			float requestedRange,
			float coneDegrees
	) {
		class_3218 level = player.method_51469();
		class_243 look = player.method_5720().method_1029();
		var basis = basis(look);
		class_243 origin = handTip(player, look, basis.right());
		float range = visibleRange(level, player, origin, look, requestedRange);
		var profile = ForcePushParticleProfile.forRank(powerRank);
		var wave = new WaveSequence(
				level.method_27983(), origin, look, basis.right(), basis.up(), range, coneDegrees,
				class_3532.method_15363(charge, 0.0F, 1.0F), profile);
		emitHandBurst(level, wave);
		emitFrame(level, wave);
		// Advancing before queuing makes tick start at age 1, so frame 0 is not drawn twice; a
		// wave whose duration is 1 or less is drawn once and never queued.
		wave.age++;
		if (wave.age < wave.durationTicks) {
			WAVES.add(wave);
		}
	}

	/**
	 * Emits one frame per queued wave and then advances it, so the last frame drawn has age
	 * durationTicks - 1. The level is looked up by the wave's dimension key on every call, and a
	 * wave whose level comes back null is dropped without drawing.
	 */
	public static void tick(MinecraftServer server) {
		Iterator<WaveSequence> iterator = WAVES.iterator();
		while (iterator.hasNext()) {
			WaveSequence wave = iterator.next();
			class_3218 level = server.method_3847(wave.dimension);
			if (level == null) {
				iterator.remove();
				continue;
			}
			emitFrame(level, wave);
			wave.age++;
			if (wave.age >= wave.durationTicks) {
				iterator.remove();
			}
		}
	}

	/**
	 * One-off burst where a push lands: a spray plus a smaller mist cloud sized by rank. For
	 * example, rank 2 passes 9 and 0.24 for the spray and 4 and 0.156 for the mist. Ranks 2 and 3
	 * add rank-many forward streaks, and rank 3 adds a gust; charge is used unclamped here, adding
	 * 0.035 × charge to the spray's last argument.
	 */
	public static void impact(
			class_3218 level, class_243 center, class_243 direction, int powerRank, float charge
	) {
		var profile = ForcePushParticleProfile.forRank(powerRank);
		double radius = 0.1 + profile.rank() * 0.07;
		level.method_14199(
				class_2398.field_38908, center.field_1352, center.field_1351, center.field_1350,
				3 + profile.rank() * 3, radius, radius, radius, 0.035 + charge * 0.035);
		level.method_14199(
				mist(profile), center.field_1352, center.field_1351, center.field_1350,
				profile.rank() * 2, radius * 0.65, radius * 0.65, radius * 0.65, 0.025);
		if (profile.rank() >= 2) {
			for (int streak = 0; streak < profile.rank(); streak++) {
				// Streaks share one direction but each is 0.025 faster than the last, so they
				// string out along it; their speed also scales with the length of direction, which
				// is used as given.
				sendDirected(
						level, class_2398.field_11207, center,
						direction.method_1021(0.08 + streak * 0.025));
			}
		}
		if (profile.rank() == 3) {
			spawn(level, class_2398.field_49139, center);
		}
	}

	/**
	 * Drops queued waves without drawing their remaining frames; since WAVES is static, it would
	 * otherwise carry waves and their dimension keys into a later server run in the same JVM.
	 */
	public static void shutdown() {
		WAVES.clear();
	}

	/**
	 * Places 2 + 2·rank particles 0.05 out from the hand tip at equal angles, e.g. 8 at 45° steps
	 * for rank 3, each moving forward along look plus a small outward push. It then adds one gust
	 * particle chosen by gustStyle, and none for any other style.
	 */
	private static void emitHandBurst(class_3218 level, WaveSequence wave) {
		int burstCount = 2 + wave.profile.rank() * 2;
		for (int particle = 0; particle < burstCount; particle++) {
			double angle = Math.PI * 2 * particle / burstCount;
			class_243 radial = wave.right.method_1021(Math.cos(angle)).method_1019(wave.up.method_1021(Math.sin(angle)));
			class_243 velocity = wave.look.method_1021(0.09 + wave.profile.rank() * 0.025)
					.method_1019(radial.method_1021(0.025 + wave.profile.rank() * 0.008));
			sendDirected(
					level, class_2398.field_38908, wave.origin.method_1019(radial.method_1021(0.05)),
					velocity);
		}
		switch (wave.profile.gustStyle()) {
			case SMALL -> spawn(level, class_2398.field_50252, wave.origin);
			case STANDARD -> spawn(level, class_2398.field_49139, wave.origin);
			case LARGE -> spawn(level, class_2398.field_49140, wave.origin);
			default -> {
			}
		}
	}

	private static void emitFrame(class_3218 level, WaveSequence wave) {
		// Normalises age to 0..1 over the wave's frames, e.g. duration 11 at age 5 gives 0.5; a
		// duration of 1 or less pins it at 1 and avoids dividing by zero.
		float progress = wave.durationTicks <= 1 ? 1 : (float) wave.age / (wave.durationTicks - 1);
		// Tangent of the cone's half-angle, e.g. 60° gives tan 30° ≈ 0.577, so the ring radius
		// follows the cone's width at each distance.
		double tangent = Math.tan(Math.toRadians(wave.coneDegrees * 0.5F));
		for (int band = 0; band < wave.profile.ringBands(); band++) {
			// Each later band starts 0.06 of progress later, e.g. band 3 waits until 0.18, so the
			// bands trail one another.
			float delay = band * 0.06F;
			if (progress < delay) {
				continue;
			}
			// Rescales the band's remaining progress to 0..1 so every band still reaches full
			// range on the last frame, e.g. progress 0.5 on band 2 gives (0.5 − 0.12) / 0.88 ≈
			// 0.43.
			float local = class_3532.method_15363((progress - delay) / (1 - delay), 0.0F, 1.0F);
			double distance = class_3532.method_16436(local, 0.12, wave.range);
			// Stays inside the cone edge by the factor 0.46 + 0.045·rank, plus a 0.055 minimum;
			// e.g. distance 4, tangent 0.577 and rank 2 give 0.055 + 4 × 0.577 × 0.55 ≈ 1.32.
			double radius = 0.055 + distance * tangent * (0.46 + wave.profile.rank() * 0.045);
			// Even bands turn one way and odd bands the other, each offset by 0.72 rad, so
			// neighbouring rings do not line up.
			double rotation = wave.age * (0.30 + wave.profile.rank() * 0.035)
					* (band % 2 == 0 ? 1 : -1) + band * 0.72;
			for (int point = 0; point < wave.profile.pointsPerBand(); point++) {
				double angle = Math.PI * 2 * point / wave.profile.pointsPerBand() + rotation;
				class_243 radial = wave.right.method_1021(Math.cos(angle)).method_1019(wave.up.method_1021(Math.sin(angle)));
				class_243 particle = wave.origin.method_1019(wave.look.method_1021(distance)).method_1019(radial.method_1021(radius));
				// Forward and outward speeds depend only on the wave, so every point in a frame
				// moves alike.
				double forwardSpeed = 0.105 + wave.profile.rank() * 0.032 + wave.charge * 0.05;
				double outwardSpeed = 0.012 + wave.profile.rank() * 0.007;
				class_243 velocity = wave.look.method_1021(forwardSpeed).method_1019(radial.method_1021(outwardSpeed));
				sendDirected(level, ringParticle(wave, band, point), particle, velocity);
			}
		}
		// The front follows overall progress, so it matches band 0 and leads the delayed bands.
		double frontDistance = class_3532.method_16436(progress, 0.12, wave.range);
		class_243 front = wave.origin.method_1019(wave.look.method_1021(frontDistance));
		emitGustFront(level, wave, front);
		// rank − 1 mist puffs trail the front, the first 0.38 behind and each next one 0.42
		// further, never nearer the origin than 0.12. Phase steps of π put consecutive puffs on
		// opposite sides of their circling drift.
		for (int wake = 0; wake < wave.profile.rank() - 1; wake++) {
			double distance = Math.max(0.12, frontDistance - 0.38 - wake * 0.42);
			double phase = wave.age * 0.44 + wake * Math.PI;
			class_243 drift = wave.right.method_1021(Math.cos(phase) * (0.08 + wake * 0.04))
					.method_1019(wave.up.method_1021(Math.sin(phase) * (0.08 + wake * 0.04)));
			class_243 particle = wave.origin.method_1019(wave.look.method_1021(distance)).method_1019(drift);
			sendDirected(
					level, wave.mist, particle,
					wave.look.method_1021(0.08 + wave.profile.rank() * 0.025));
		}
	}

	/**
	 * SMALL draws a gust on even ages. STANDARD draws one every frame plus an extra at age
	 * durationTicks / 2, skipped when that is 0. LARGE draws a centre gust and two flanking ones
	 * offset by 0.18 + 0.10·charge, plus a large gust every interval frames and on the last frame,
	 * e.g. duration 12 gives interval 4 and large gusts at ages 4, 8 and 11. The age > 0 tests
	 * matter because age 0 is drawn by release.
	 */
	private static void emitGustFront(class_3218 level, WaveSequence wave, class_243 front) {
		switch (wave.profile.gustStyle()) {
			case SMALL -> {
				if (wave.age % 2 == 0) {
					spawn(level, class_2398.field_50252, front);
				}
			}
			case STANDARD -> {
				spawn(level, class_2398.field_47494, front);
				if (wave.age > 0 && wave.age == wave.durationTicks / 2) {
					spawn(level, class_2398.field_49139, front);
				}
			}
			case LARGE -> {
				spawn(level, class_2398.field_47494, front);
				double offset = 0.18 + wave.charge * 0.10;
				spawn(level, class_2398.field_50252, front.method_1019(wave.right.method_1021(offset)));
				spawn(level, class_2398.field_50252, front.method_1019(wave.right.method_1021(-offset)));
				int interval = Math.max(3, wave.durationTicks / 3);
				if (wave.age > 0 && (wave.age % interval == 0 || wave.age == wave.durationTicks - 1)) {
					spawn(level, class_2398.field_49140, front);
				}
			}
			default -> {
			}
		}
	}

	/**
	 * The selector cycles 0..5 across points, bands and ages, so the particle mix shifts around
	 * the ring each frame. Rank 1 uses 2 mist and 4 field_38908 slots, rank 2 uses 2 mist, 1
	 * field_11207 and 3 field_38908, and any other rank uses 3 mist, 2 field_11207 and 1
	 * field_38908.
	 */
	private static class_2394 ringParticle(WaveSequence wave, int band, int point) {
		int selector = Math.floorMod(point + band + wave.age, 6);
		if (wave.profile.rank() == 1) {
			return selector < 2 ? wave.mist : class_2398.field_38908;
		}
		if (wave.profile.rank() == 2) {
			return selector < 2 ? wave.mist : selector == 2 ? class_2398.field_11207 : class_2398.field_38908;
		}
		return selector < 3 ? wave.mist : selector < 5 ? class_2398.field_11207 : class_2398.field_38908;
	}

	/**
	 * Shortens the wave to stop before what the query from origin along look reaches. When the
	 * result type is field_1333 the full request is kept; otherwise it uses the distance to the
	 * hit point less 0.10, capped at the request and floored at 0.25, e.g. a hit 3.0 away gives
	 * 2.9 and one 0.2 away gives 0.25.
	 */
	private static float visibleRange(
			class_3218 level, class_3222 player, class_243 origin, class_243 look, float requestedRange
	) {
		class_243 end = origin.method_1019(look.method_1021(requestedRange));
		class_3965 hit = level.method_17742(new class_3959(
				origin, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
		if (hit.method_17783() == class_239.class_240.field_1333) {
			return requestedRange;
		}
		return Math.max(0.25F, Math.min(
				requestedRange, (float) origin.method_1022(hit.method_17784()) - 0.10F));
	}

	/**
	 * Point 0.86 ahead along look from method_33571, moved 0.26 along right (positive only when
	 * method_6068 equals field_6183, negative otherwise), then lowered by 0.34.
	 */
	private static class_243 handTip(class_3222 player, class_243 look, class_243 right) {
		double side = player.method_6068() == class_1306.field_6183 ? 0.26 : -0.26;
		return player.method_33571().method_1019(look.method_1021(0.86)).method_1019(right.method_1021(side))
				.method_1031(0, -0.34, 0);
	}

	/**
	 * Builds the right and up axes that every ring is laid out on around look. When look is near
	 * vertical, the first product has a squared length under 1e-4, so the fixed (1,0,0) axis
	 * stands in rather than normalising a near-zero vector.
	 */
	private static Basis basis(class_243 look) {
		class_243 right = look.method_1036(new class_243(0, 1, 0));
		right = right.method_1027() < 1.0E-4 ? new class_243(1, 0, 0) : right.method_1029();
		class_243 up = right.method_1036(look).method_1029();
		return new Basis(right, up);
	}

	/**
	 * Built once per wave in its constructor and once per impact call, sized by
	 * profile.mistScale().
	 */
	private static class_2390 mist(ForcePushParticleProfile profile) {
		return new class_2390(class_243.method_24457(MIST_COLOR).method_46409(), profile.mistScale());
	}

	/**
	 * Passes 1 followed by zeros, so the particle sits exactly at the point.
	 */
	private static void spawn(class_3218 level, class_2394 particle, class_243 at) {
		level.method_14199(particle, at.field_1352, at.field_1351, at.field_1350, 1, 0, 0, 0, 0);
	}

	/**
	 * Unlike spawn, passes 0 where spawn passes 1, puts the velocity components where spawn passes
	 * zeros, and ends with 1 instead of 0.
	 */
	private static void sendDirected(class_3218 level, class_2394 particle, class_243 at, class_243 velocity) {
		level.method_14199(
				particle, at.field_1352, at.field_1351, at.field_1350, 0,
				velocity.field_1352, velocity.field_1351, velocity.field_1350, 1);
	}

	private record Basis(class_243 right, class_243 up) {
	}

	/**
	 * Snapshot of one release: everything but age is fixed at construction, including the mist
	 * particle and durationTicks, which comes from the profile with the already clamped charge.
	 */
	private static final class WaveSequence {
		private final class_5321<class_1937> dimension;
		private final class_243 origin;
		private final class_243 look;
		private final class_243 right;
		private final class_243 up;
		private final float range;
		private final float coneDegrees;
		private final float charge;
		private final ForcePushParticleProfile profile;
		private final class_2390 mist;
		private final int durationTicks;
		/**
		 * Frames drawn so far; release and tick advance it after each frame.
		 */
		private int age;

		private WaveSequence(
				class_5321<class_1937> dimension, class_243 origin, class_243 look, class_243 right,
				class_243 up, float range, float coneDegrees, float charge, ForcePushParticleProfile profile
		) {
			this.dimension = dimension;
			this.origin = origin;
			this.look = look;
			this.right = right;
			this.up = up;
			this.range = range;
			this.coneDegrees = coneDegrees;
			this.charge = charge;
			this.profile = profile;
			this.mist = mist(profile);
			this.durationTicks = profile.durationTicks(charge);
		}
	}
}
