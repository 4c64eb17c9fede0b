package com.norbeno.client.ctm;

import com.norbeno.block.SwbbBlocks;
import com.norbeno.registry.RegistryHandle;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.minecraft.class_1091;
import net.minecraft.class_2960;

/**
 * Wires connected textures into the Fabric model pipeline: every connected-texture block's
 * non-inventory model is wrapped in a {@link FabricConnectedPanelModel}; the path of the block id
 * names its tile directory.
 */
public final class FabricConnectedPanels {
	private FabricConnectedPanels() {
	}

	public static void register() {
		// Block id to panel texture name.
		Map<class_2960, String> connectedTextures = new HashMap<>();
		// The key is the full block id; the value is its path, which names the tile directory.
		for (RegistryHandle<?> block : SwbbBlocks.connectedTextureBlocks())
			connectedTextures.put(block.id(), block.id().method_12832());

		ModelLoadingPlugin.register(context -> context.modifyModelAfterBake()
				.register(ModelModifier.WRAP_PHASE, (ModelModifier.AfterBake) (model, triple) -> {
					// Inventory models stay untouched.
					class_1091 id = triple.topLevelId();
					// Models with no top-level id, or keyed "inventory", are returned unwrapped.
					if (id == null || "inventory".equals(id.comp_2876()))
						return model;
					// Blocks outside the connected set keep their model. Every other variant of a
					// connected block gets its own resolved sprite set.
					String texture = connectedTextures.get(id.comp_2875());
					return texture == null ? model :
							new FabricConnectedPanelModel(model,
									PanelSprites.resolve(texture, triple.textureGetter()));
				}));
	}
}
