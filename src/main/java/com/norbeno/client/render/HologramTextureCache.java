/*
 * Builds tinted composite textures from lists of source texture locations, and caches the
 * registered location for each list. texture looks up the list in the map. On a miss, composite
 * reads each layer through read and copies every overlay pixel onto the first image. tint is then
 * applied through method_51596, and the image is registered under an id derived from the layer
 * names. The map is filled only on success, so a failed build is tried again on the next call;
 * until then the first source layer is returned.
 */
package com.norbeno.client.render;

import com.mojang.logging.LogUtils;
import com.norbeno.util.SwbbIds;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5253;

import org.slf4j.Logger;

final class HologramTextureCache {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final int BASE_RED = 0x85;
	private static final int BASE_GREEN = 0x8E;
	private static final int BASE_BLUE = 0xB8;

	private final Map<List<class_2960>, class_2960> textures = new HashMap<>();

	class_2960 texture(class_2960... sourceLayers) {
		// List.of gives value equality, so calls with the same locations in the same order share
		// one entry. Callers must pass at least one layer: with none, getFirst throws inside the
		// try and again in the catch.
		var key = List.of(sourceLayers);
		var cached = textures.get(key);
		if (cached != null) return cached;

		try {
			var image = composite(key);
			image.method_51596(HologramTextureCache::tint);
			// The id is a name-based UUID of the layer names joined with "|", with its hyphens
			// removed. The same layer list therefore always maps to the same 32-hex-digit path.
			var sourceKey = String.join("|", key.stream().map(class_2960::toString).toList());
			var hash = UUID.nameUUIDFromBytes(sourceKey.getBytes(StandardCharsets.UTF_8))
				.toString().replace("-", "");
			var location = SwbbIds.id("hologram/" + hash);
			class_310.method_1551().method_1531().method_4616(location, new class_1043(image));
			textures.put(key, location);
			return location;
		} catch (IOException | RuntimeException exception) {
			LOGGER.warn("Could not prepare hologram texture from {}", key, exception);
			return key.getFirst();
		}
	}

	/**
	 * Layers are applied in list order, each over the result of the ones before. The first image
	 * is the one returned, so it is the only image not closed here on success.
	 */
	private static class_1011 composite(List<class_2960> layers) throws IOException {
		var result = read(layers.getFirst());
		try {
			for (int layerIndex = 1; layerIndex < layers.size(); layerIndex++) {
				try (var overlay = read(layers.get(layerIndex))) {
					// Every overlay must match the first image's size exactly, or the whole
					// composite is abandoned.
					if (overlay.method_4307() != result.method_4307()
						|| overlay.method_4323() != result.method_4323()) {
						throw new IOException("Hologram texture layers must have matching dimensions");
					}
					for (int y = 0; y < result.method_4323(); y++) {
						for (int x = 0; x < result.method_4307(); x++) {
							result.method_35624(x, y, overlay.method_4315(x, y));
						}
					}
				}
			}
			return result;
		} catch (IOException | RuntimeException exception) {
			result.close();
			throw exception;
		}
	}

	private static class_1011 read(class_2960 texture) throws IOException {
		try (var input = class_310.method_1551().method_1478().open(texture)) {
			return class_1011.method_4309(input);
		}
	}

	/**
	 * Keeps the pixel's alpha and replaces its colour with the fixed base colour, scaled by the
	 * pixel's brightness.
	 */
	private static int tint(int abgr) {
		int alpha = class_5253.class_8045.method_48342(abgr);
		int red = class_5253.class_8045.method_48345(abgr);
		int green = class_5253.class_8045.method_48346(abgr);
		int blue = class_5253.class_8045.method_48347(abgr);
		// Luminance weights in 8-bit fixed point (they sum to 256)
		int luminance = (red * 54 + green * 183 + blue * 19) >> 8;
		// shade runs from 0.65 at luminance 0 to 1.35 at 255. For white, red is 133 * 1.35 =
		// 179.55, which rounds to 180; green is 192 and blue is 248. For black the channels are
		// 86, 92 and 120.
		float shade = 0.65F + 0.7F * luminance / 255.0F;
		int tintedRed = Math.min(255, Math.round(BASE_RED * shade));
		int tintedGreen = Math.min(255, Math.round(BASE_GREEN * shade));
		int tintedBlue = Math.min(255, Math.round(BASE_BLUE * shade));
		return class_5253.class_8045.method_60675(
			class_5253.class_5254.method_27764(alpha, tintedRed, tintedGreen, tintedBlue)
		);
	}
}
