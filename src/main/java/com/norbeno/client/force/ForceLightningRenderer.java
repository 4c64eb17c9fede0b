/*
 * Keeps one short-lived lightning effect per casting entity and draws it as jagged ribbons that
 * face the camera. accept stamps each payload with the client level's game time, tick drops
 * entries past their lifetime, and render drops any entry whose entity is no longer a living
 * player. Each visual draws a bundle of strands from near the caster's main hand to the first
 * endpoint, then branches from that point to every other endpoint. Strand shapes come from game
 * time and a seed, so they change once per tick, not once per frame.
 */
package com.norbeno.client.force;

import com.norbeno.network.ForceLightningVisualPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.joml.Matrix4f;

public final class ForceLightningRenderer {
	/**
	 * Test is strictly greater, so a visual received at time 100 is drawn through tick 103 and
	 * removed at 104.
	 */
	private static final int VISUAL_LIFETIME_TICKS = 3;
	private static final int DARK_BLUE = 0x10265F;
	private static final int ELECTRIC_BLUE = 0x315ED8;
	private static final int WHITE_CORE = 0xE9F5FF;
	/**
	 * Keyed by source entity id, so a newer payload from the same caster replaces the old one and
	 * restarts its lifetime.
	 */
	private static final Map<Integer, Visual> VISUALS = new HashMap<>();

	private ForceLightningRenderer() {
	}

	public static void accept(ForceLightningVisualPayload payload) {
		class_310 minecraft = class_310.method_1551();
		class_638 level = minecraft.field_1687;
		if (level != null)
			VISUALS.put(payload.sourceEntityId(), new Visual(payload.rank(), payload.endpoints(), level.method_8510()));
	}

	public static void tick(class_638 level) {
		long now = level.method_8510();
		VISUALS.values().removeIf(visual -> now - visual.receivedAt > VISUAL_LIFETIME_TICKS);
	}

	public static void render(class_4587 poseStack, class_4597 buffers, class_4184 camera, float partialTick) {
		class_310 minecraft = class_310.method_1551();
		class_638 level = minecraft.field_1687;
		if (level == null || VISUALS.isEmpty())
			return;
		class_243 cameraPos = camera.method_19326();
		class_4588 consumer = buffers.getBuffer(class_1921.method_23593());
		Matrix4f pose = poseStack.method_23760().method_23761();
		long frame = level.method_8510();
		Iterator<Map.Entry<Integer, Visual>> iterator = VISUALS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Visual> entry = iterator.next();
			class_1297 entity = level.method_8469(entry.getKey());
			// Removing through the iterator lets stale entries be dropped during the loop without
			// a concurrent modification error.
			if (!(entity instanceof class_1657 player) || !entity.method_5805()) {
				iterator.remove();
				continue;
			}
			Visual visual = entry.getValue();
			class_243 hand = handBottom(player, partialTick);
			class_243 primary = visual.endpoints.getFirst();
			// Seeds come from the entity id so casters' bolts differ: entity 10 gives 310 for the
			// main bundle and 310 + 193 = 503 for its second endpoint.
			drawBundle(consumer, pose, cameraPos, hand, primary, visual.rank, frame, entry.getKey() * 31, true);
			// Secondary endpoints branch off the primary target
			for (int index = 1; index < visual.endpoints.size(); index++)
				drawBundle(consumer, pose, cameraPos, primary, visual.endpoints.get(index), visual.rank, frame,
						entry.getKey() * 31 + index * 193, false);
		}
	}

	public static void clear() {
		VISUALS.clear();
	}

	/**
	 * Starts from method_5836 at partialTick, then goes 0.86 forward along the look, 0.26 toward
	 * the main-arm side and 0.39 down.
	 */
	private static class_243 handBottom(class_1657 player, float partialTick) {
		class_243 look = player.method_5828(partialTick).method_1029();
		class_243 right = look.method_1036(new class_243(0.0, 1.0, 0.0));
		if (right.method_1027() < 1.0E-4)
			right = new class_243(1.0, 0.0, 0.0);
		else
			right = right.method_1029();
		double side = player.method_6068() == class_1306.field_6183 ? 0.26 : -0.26;
		return player.method_5836(partialTick).method_1019(look.method_1021(0.86)).method_1019(right.method_1021(side))
				.method_1031(0.0, -0.39, 0.0);
	}

	private static void drawBundle(class_4588 consumer, Matrix4f pose, class_243 camera, class_243 from, class_243 to, int rank, long frame, int seed, boolean handSpread) {
		class_243 delta = to.method_1020(from);
		double length = delta.method_1033();
		if (length < 0.05)
			return;
		class_243 direction = delta.method_1021(1.0 / length);
		Basis basis = basis(direction);
		// Rank 1 gives 3 hand strands, rank 2 gives 4, rank 3 and above give 5; branches always
		// use 2.
		int strandCount = handSpread ? 3 + Math.min(2, rank - 1) : 2;
		// About 2.6 segments per block, clamped to 7..38: a 5-block bolt gets 13, a 1-block bolt
		// is raised to 7.
		int segments = class_3532.method_15340((int) Math.ceil(length * 2.6), 7, 38);
		for (int strand = 0; strand < strandCount; strand++) {
			double centered = strand - (strandCount - 1) * 0.5;
			class_243 origin = handSpread
					? from.method_1019(basis.right.method_1021(centered * 0.035)).method_1019(basis.up.method_1021(-0.025 - Math.abs(centered) * 0.012))
					: from;
			class_243[] points = jagged(origin, to, basis, segments, rank, frame, seed + strand * 101, handSpread);
			// Outer glow, mid layer and bright core
			ribbonPath(consumer, pose, camera, points, 0.070F, DARK_BLUE, 0.42F);
			ribbonPath(consumer, pose, camera, points, 0.038F, ELECTRIC_BLUE, 0.86F);
			ribbonPath(consumer, pose, camera, points, 0.012F, WHITE_CORE, 1.0F);
		}
	}

	private static class_243[] jagged(class_243 from, class_243 to, Basis basis, int segments, int rank, long frame, int seed, boolean handSpread) {
		class_243 delta = to.method_1020(from);
		class_243[] points = new class_243[segments + 1];
		for (int index = 0; index <= segments; index++) {
			double progress = index / (double) segments;
			// Wobble is zero at both ends and largest halfway; at rank 2 the midpoint amplitude is
			// 0.055 + 0.024 = 0.079.
			double envelope = Math.sin(Math.PI * progress);
			double phase = frame * 2.37 + seed * 0.071 + index * 2.19;
			double amplitude = (0.055 + rank * 0.012) * envelope;
			class_243 offset = basis.right.method_1021(Math.sin(phase) * amplitude).method_1019(basis.up.method_1021(Math.cos(phase * 1.43 + seed) * amplitude * 0.78));
			if (handSpread) {
				double fan = Math.sin(seed * 0.39) * 0.055 * (1.0 - progress) * (1.0 - progress);
				offset = offset.method_1019(basis.right.method_1021(fan));
			}
			points[index] = from.method_1019(delta.method_1021(progress)).method_1019(offset);
		}
		// Pinning the ends removes the fan offset at index 0 and any rounding, so strands meet
		// exactly at their endpoints.
		points[0] = from;
		points[segments] = to;
		return points;
	}

	private static void ribbonPath(class_4588 consumer, Matrix4f pose, class_243 camera, class_243[] points, float halfWidth, int color, float alpha) {
		for (int index = 0; index < points.length - 1; index++)
			ribbon(consumer, pose, camera, points[index], points[index + 1], halfWidth, color, alpha);
	}

	/**
	 * Widens the segment along its cross product with the view vector so the strip faces the
	 * viewer; if that and the world-up fallback both vanish, nothing is drawn.
	 */
	private static void ribbon(class_4588 consumer, Matrix4f pose, class_243 camera, class_243 from, class_243 to, float halfWidth, int color, float alpha) {
		class_243 direction = to.method_1020(from);
		class_243 view = camera.method_1020(from.method_1019(to).method_1021(0.5));
		class_243 side = direction.method_1036(view);
		if (side.method_1027() < 1.0E-6)
			side = direction.method_1036(new class_243(0.0, 1.0, 0.0));
		if (side.method_1027() < 1.0E-6)
			return;
		side = side.method_1029().method_1021(halfWidth);
		// Corners are made relative to the camera position before the pose matrix transforms them.
		class_243 fromLeft = from.method_1019(side).method_1020(camera);
		class_243 toLeft = to.method_1019(side).method_1020(camera);
		class_243 toRight = to.method_1020(side).method_1020(camera);
		class_243 fromRight = from.method_1020(side).method_1020(camera);
		// ELECTRIC_BLUE 0x315ED8 unpacks to red 0x31 = 49 / 255 ≈ 0.19.
		float red = ((color >> 16) & 0xFF) / 255.0F;
		float green = ((color >> 8) & 0xFF) / 255.0F;
		float blue = (color & 0xFF) / 255.0F;
		// Both windings so the ribbon is visible from either side
		quad(consumer, pose, fromLeft, toLeft, toRight, fromRight, red, green, blue, alpha);
		quad(consumer, pose, fromRight, toRight, toLeft, fromLeft, red, green, blue, alpha);
	}

	private static void quad(class_4588 consumer, Matrix4f pose, class_243 a, class_243 b, class_243 c, class_243 d, float red, float green,
							 float blue, float alpha) {
		consumer.method_22918(pose, (float) a.field_1352, (float) a.field_1351, (float) a.field_1350).method_22915(red, green, blue, alpha);
		consumer.method_22918(pose, (float) b.field_1352, (float) b.field_1351, (float) b.field_1350).method_22915(red, green, blue, alpha);
		consumer.method_22918(pose, (float) c.field_1352, (float) c.field_1351, (float) c.field_1350).method_22915(red, green, blue, alpha);
		consumer.method_22918(pose, (float) d.field_1352, (float) d.field_1351, (float) d.field_1350).method_22915(red, green, blue, alpha);
	}

	/**
	 * Gives two unit axes perpendicular to the direction and to each other; a near-vertical
	 * direction uses the x axis as right.
	 */
	private static Basis basis(class_243 direction) {
		class_243 right = direction.method_1036(new class_243(0.0, 1.0, 0.0));
		if (right.method_1027() < 1.0E-4)
			right = new class_243(1.0, 0.0, 0.0);
		else
			right = right.method_1029();
		return new Basis(right, right.method_1036(direction).method_1029());
	}

	private record Visual(int rank, List<class_243> endpoints, long receivedAt) {
	}

	private record Basis(class_243 right, class_243 up) {
	}
}
