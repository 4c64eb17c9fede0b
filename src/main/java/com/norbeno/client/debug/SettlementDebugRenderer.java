/*
 * Polls the server for settlement and building bounds while a debug condition holds in a supported
 * dimension, and draws the boxes it gets back as camera-relative outlines. The client must call
 * tick every client tick to decide when to send a request, hand each sync reply to accept, and
 * call render from a world-render pass. State is shared through static fields: accept replaces the
 * two box lists that render reads. clear, reached through disconnect or through a hidden tick,
 * wipes both lists and the request bookkeeping. Requests go nowhere until setSender installs a
 * real sender.
 */
package com.norbeno.client.debug;

import com.norbeno.network.RequestSettlementBoundsPayload;
import com.norbeno.network.SyncSettlementBoundsPayload;
import com.norbeno.space.SpaceDimensions;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_761;
import net.minecraft.class_8710;

public final class SettlementDebugRenderer {
	private static final int REFRESH_INTERVAL_TICKS = 100;
	/**
	 * The default sender drops every payload, so tick can run before setSender without failing.
	 */
	private static Consumer<class_8710> sender = payload -> {
	};
	private static List<SyncSettlementBoundsPayload.Box> boxes = List.of();
	private static List<SyncSettlementBoundsPayload.Box> buildings = List.of();
	private static class_5321<class_1937> requestedDimension;
	/**
	 * Long.MIN_VALUE, Integer.MIN_VALUE and a null dimension mark that no request has been sent
	 * yet, so the first visible tick always differs from them.
	 */
	private static long requestedChunk = Long.MIN_VALUE;
	private static int requestedSectionY = Integer.MIN_VALUE;
	private static long lastRequestTime = Long.MIN_VALUE;
	private static boolean debugWasVisible;

	private SettlementDebugRenderer() {
	}

	public static void setSender(Consumer<class_8710> value) {
		sender = value;
	}

	/**
	 * Each visible tick sends a request when the overlay has just become visible, or the
	 * dimension, chunk or 16-block section changed, or a refresh is due. Otherwise it sends
	 * nothing. For example, after a request at game time 1000 with the player standing still, the
	 * next one goes out at 1100.
	 */
	public static void tick(class_310 minecraft) {
		boolean visible = minecraft.field_1687 != null && minecraft.field_1724 != null
				&& minecraft.method_53526().method_53536() && supportedDimension(minecraft.field_1687.method_27983());
		if (!visible) {
			// A reset happens only when there is state to drop, so a run of hidden ticks does not
			// clear again and again.
			if (debugWasVisible || !boxes.isEmpty() || !buildings.isEmpty()) {
				clear();
			}
			return;
		}

		class_5321<class_1937> dimension = minecraft.field_1687.method_27983();
		long chunk = new class_1923(minecraft.field_1724.method_24515()).method_8324();
		// An arithmetic shift by 4 gives the 16-block section index and rounds down for negative
		// heights: Y=70 gives 4, and Y=-1 gives -1.
		int sectionY = minecraft.field_1724.method_24515().method_10264() >> 4;
		long gameTime = minecraft.field_1687.method_8510();
		// Re-request periodically, and immediately after the game time jumps backwards
		boolean refreshDue = lastRequestTime == Long.MIN_VALUE || gameTime < lastRequestTime
				|| gameTime - lastRequestTime >= REFRESH_INTERVAL_TICKS;
		if (!debugWasVisible || !dimension.equals(requestedDimension) || chunk != requestedChunk
				|| sectionY != requestedSectionY || refreshDue) {
			sender.accept(RequestSettlementBoundsPayload.INSTANCE);
			requestedDimension = dimension;
			requestedChunk = chunk;
			requestedSectionY = sectionY;
			lastRequestTime = gameTime;
		}
		debugWasVisible = true;
	}

	/**
	 * Each reply replaces both lists as a whole; nothing is merged with earlier replies.
	 */
	public static void accept(SyncSettlementBoundsPayload payload) {
		boxes = payload.boxes();
		buildings = payload.buildings();
	}

	/**
	 * Repeats the visibility test from tick, except the player check, so boxes stop drawing on the
	 * same frame the condition fails, even before the next tick clears them.
	 */
	public static void render(class_4587 poseStack, class_4597 bufferSource, class_4184 camera) {
		class_310 minecraft = class_310.method_1551();
		if (minecraft.field_1687 == null || !minecraft.method_53526().method_53536()
				|| !supportedDimension(minecraft.field_1687.method_27983()) || (boxes.isEmpty() && buildings.isEmpty())) {
			return;
		}

		class_243 cameraPosition = camera.method_19326();
		// Squared, because each box returns a squared distance and no square root is needed: boxes
		// more than 160 blocks away are skipped.
		double maximumDistanceSqr = 160.0D * 160.0D;
		class_4588 lines = bufferSource.getBuffer(class_1921.method_23594());
		renderBoxes(poseStack, lines, cameraPosition, maximumDistanceSqr, boxes, false);
		renderBoxes(poseStack, lines, cameraPosition, maximumDistanceSqr, buildings, true);
	}

	private static void renderBoxes(class_4587 poseStack, class_4588 lines, class_243 cameraPosition,
			double maximumDistanceSqr, List<SyncSettlementBoundsPayload.Box> bounds, boolean building) {
		for (SyncSettlementBoundsPayload.Box box : bounds) {
			// Settlement boxes are culled by horizontal distance only, so a tall settlement stays
			// drawn at any camera height. Buildings are culled by full 3D distance.
			double distanceSqr = building
					? box.distanceSqr(cameraPosition.field_1352, cameraPosition.field_1351, cameraPosition.field_1350)
					: box.horizontalDistanceSqr(cameraPosition.field_1352, cameraPosition.field_1350);
			if (distanceSqr > maximumDistanceSqr) {
				continue;
			}
			// Settlements are drawn white, buildings magenta
			class_761.method_22980(poseStack, lines,
					box.minX() - cameraPosition.field_1352,
					box.minY() - cameraPosition.field_1351,
					box.minZ() - cameraPosition.field_1350,
					box.maxX() + 1.0D - cameraPosition.field_1352,
					box.maxY() + 1.0D - cameraPosition.field_1351,
					box.maxZ() + 1.0D - cameraPosition.field_1350,
					building ? 0.0F : 1.0F, 1.0F, building ? 0.0F : 1.0F, 1.0F);
		}
	}

	public static void disconnect() {
		clear();
	}

	/**
	 * After the sentinels are restored, the next visible tick sends a request at once.
	 */
	private static void clear() {
		boxes = List.of();
		buildings = List.of();
		requestedDimension = null;
		requestedChunk = Long.MIN_VALUE;
		requestedSectionY = Integer.MIN_VALUE;
		lastRequestTime = Long.MIN_VALUE;
		debugWasVisible = false;
	}

	private static boolean supportedDimension(class_5321<class_1937> dimension) {
		return SpaceDimensions.TATOOINE.equals(dimension) || SpaceDimensions.NEVARRO.equals(dimension);
	}
}
