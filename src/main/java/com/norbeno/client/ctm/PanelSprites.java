package com.norbeno.client.ctm;

import com.norbeno.util.SwbbIds;

import java.util.function.Function;

import net.minecraft.class_1058;
import net.minecraft.class_1723;
import net.minecraft.class_4730;

/** The resolved tile sprites for one panel texture, indexed by tile index. */
public final class PanelSprites {
	private final class_1058[] tiles;

	private PanelSprites(class_1058[] tiles) {
		this.tiles = tiles;
	}

	/** Resolves the sprite block/panel/{panel}/{index} for every tile index. */
	public static PanelSprites resolve(String panel, Function<class_4730, class_1058> textures) {
		// There is one sprite per tile index, 47 in all, numbered as in PanelConnections.
		class_1058[] tiles = new class_1058[PanelConnections.TILE_COUNT];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = textures.apply(new class_4730(class_1723.field_21668,
					SwbbIds.id("block/panel/" + panel + "/" + i)));
		}
		return new PanelSprites(tiles);
	}

	public class_1058 tile(int index) {
		// Out-of-range indices, including -1, yield null, which leaves quads unretextured.
		return index >= 0 && index < tiles.length ? tiles[index] : null;
	}
}
