package com.norbeno.client.ctm;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/**
 * Connected-texture rule for panels: the 8 neighbours of a face are tested in a fixed bit order,
 * then each diagonal bit is cleared unless both side neighbours that frame it are set. The
 * normalised mask selects one of the tile sprites, numbered in ascending mask order.
 */
public final class PanelConnections {
	/** Decides whether a panel connects to a neighbouring block of another kind. */
	@FunctionalInterface
	public interface ExternalConnector {
		boolean connects(class_2680 state, class_2680 neighbour, class_2350 face);
	}

	/**
	 * Until a connector is installed, only neighbours of the same block connect.
	 */
	private static ExternalConnector externalConnector = (state, neighbour, face) -> false;

	/** Installs the external-connection hook; the default always answers false (same-block
	 * connections do not route through here). */
	public static void setExternalConnector(ExternalConnector connector) {
		// This is one static hook shared by every panel, and each call replaces the previous one.
		externalConnector = connector;
	}

	private static final int UP = 1, RIGHT = 2, DOWN = 4, LEFT = 8,
			UP_LEFT = 16, UP_RIGHT = 32, DOWN_RIGHT = 64, DOWN_LEFT = 128;
	// {diagonalBit, requiredSideBits}
	private static final int[][] DIAGONALS = {
			{UP_LEFT, UP | LEFT}, {UP_RIGHT, UP | RIGHT},
			{DOWN_RIGHT, DOWN | RIGHT}, {DOWN_LEFT, DOWN | LEFT}
	};
	// {bit, dRight, dDown} in face-local coordinates.
	private static final int[][] NEIGHBOURS = {
			{UP, 0, -1}, {RIGHT, 1, 0}, {DOWN, 0, 1}, {LEFT, -1, 0},
			{UP_LEFT, -1, -1}, {UP_RIGHT, 1, -1}, {DOWN_RIGHT, 1, 1}, {DOWN_LEFT, -1, 1}
	};
	/** Tile index for every raw mask, taken from its normalised form. */
	private static final int[] TILE_BY_MASK = new int[256];
	public static final int TILE_COUNT;

	static {
		int[] rank = new int[256];
		int count = 0;
		for (int mask = 0; mask < 256; mask++) {
			// Masks that are their own normal form get consecutive indices. The -1 slots are never
			// read, because normalise only clears diagonals and so always returns a normal mask.
			rank[mask] = normalise(mask) == mask ? count++ : -1;
		}
		for (int mask = 0; mask < 256; mask++) {
			TILE_BY_MASK[mask] = rank[normalise(mask)];
		}
		// 1 (no sides) + 4 (one) + 8 (adjacent pair, diagonal on or off) + 2 (opposite pair) + 16
		// (three sides, two diagonals) + 16 (all four) = 47.
		TILE_COUNT = count; // 47 normalised masks
	}

	private PanelConnections() {
	}

	private static int normalise(int mask) {
		for (int[] diag : DIAGONALS) {
			if ((mask & diag[1]) != diag[1])
				mask &= ~diag[0];
		}
		return mask;
	}

	/** The panel tile index for a face: neighbours of the same block connect, other blocks through
	 * the installed {@link ExternalConnector}. */
	public static int tileIndex(class_1920 level, class_2338 pos, class_2680 state, class_2350 face,
			class_2350 right, class_2350 down) {
		var cursor = new class_2338.class_2339();
		int mask = 0;
		for (int[] neighbour : NEIGHBOURS) {
			int dRight = neighbour[1];
			int dDown = neighbour[2];
			cursor.method_10103(
					pos.method_10263() + right.method_10148() * dRight + down.method_10148() * dDown,
					pos.method_10264() + right.method_10164() * dRight + down.method_10164() * dDown,
					pos.method_10260() + right.method_10165() * dRight + down.method_10165() * dDown);
			class_2680 neighbourState = level.method_8320(cursor);
			if (neighbourState.method_27852(state.method_26204())
					|| externalConnector.connects(state, neighbourState, face))
				mask |= neighbour[0];
		}
		// Only the 8 bits can be set, so mask stays within 0..255.
		return TILE_BY_MASK[mask];
	}
}
