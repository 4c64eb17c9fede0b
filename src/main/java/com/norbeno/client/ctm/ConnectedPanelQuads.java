package com.norbeno.client.ctm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/** A panel block's quads, with every face re-pointed at its connected tile sprite. */
public final class ConnectedPanelQuads {
	private final class_1087 base;
	private final PanelSprites sprites;

	/** Per-face quad axes, cached once found; null until then. */
	private final PanelQuads.Axes[] axes = new PanelQuads.Axes[class_2350.values().length];

	public ConnectedPanelQuads(class_1087 base, PanelSprites sprites) {
		this.base = base;
		this.sprites = sprites;
	}

	public class_1087 base() {
		return base;
	}

	/**
	 * The tile index a face of the panel draws at, or -1 for no face, a face without base quads,
	 * or a quad whose axes can't be derived.
	 */
	public int tileIndex(class_2680 state, class_2350 face, class_5819 random, class_1920 level, class_2338 pos) {
		if (face == null)
			return -1;
		List<class_777> source = base.method_4707(state, face, random);
		if (source.isEmpty())
			return -1;
		// Axes are derived from the first quad of the face and cached per face only, not per
		// state. A failed derivation is not cached, so it is retried on the next call.
		PanelQuads.Axes faceAxes = axes[face.ordinal()];
		if (faceAxes == null) {
			faceAxes = PanelQuads.axes(source.get(0));
			if (faceAxes == null)
				return -1;
			axes[face.ordinal()] = faceAxes;
		}
		return PanelConnections.tileIndex(level, pos, state, face, faceAxes.right(), faceAxes.down());
	}

	/** Re-points every quad at the tile; no-op without a valid index or tile sprite. */
	public List<class_777> retexture(List<class_777> source, int tile) {
		// An index of -1 or past the last tile gives a null sprite, so the source list comes back
		// unchanged.
		class_1058 sprite = sprites.tile(tile);
		if (sprite == null || source.isEmpty())
			return source;
		// Building a new list leaves the base model's list and quads unmodified.
		List<class_777> connected = new ArrayList<>(source.size());
		for (class_777 quad : source) {
			connected.add(PanelQuads.retexture(quad, sprite));
		}
		return connected;
	}

	/** The base quads of a face, each retextured to the connected tile sprite for that face. */
	public List<class_777> quads(class_2680 state, class_2350 face, class_5819 random, class_1920 level,
			class_2338 pos) {
		List<class_777> source = base.method_4707(state, face, random);
		return retexture(source, tileIndex(state, face, random, level, pos));
	}
}
