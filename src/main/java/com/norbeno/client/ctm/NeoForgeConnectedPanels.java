package com.norbeno.client.ctm;

import com.norbeno.block.ConnectedPanelBlock;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.registry.RegistryHandle;

import java.util.Map;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Wires the CTM panel models in on NeoForge. Each connected panel's baked model is swapped for a
 * {@link NeoForgeConnectedPanelModel} while the baking result is modified, binding the panel's
 * grid logic to its sprites.
 */
public final class NeoForgeConnectedPanels {

    private NeoForgeConnectedPanels() {
    }

    /**
     * Wraps each connected panel's block-state models with connected-texture rendering.
     *
     * @param event the baking-result modification event.
     */
    public static void register(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        for (RegistryHandle<ConnectedPanelBlock> panel : SwbbBlocks.connectedPanels()) {
            // Sprites are resolved once per panel, keyed by the path of its id, and shared by
            // every block state of that panel.
            PanelSprites sprites = PanelSprites.resolve(
                    panel.id().getPath(), event.getTextureGetter());
            for (BlockState state : panel.get().getStateDefinition().getPossibleStates()) {
                // Each state has its own model location, so every variant of the panel is wrapped,
                // not just the default state.
                ModelResourceLocation id = BlockModelShaper.stateToModelLocation(state);
                BakedModel base = models.get(id);
                // States with no baked model in the map are skipped, so no wrapper is ever built
                // around null.
                if (base != null) {
                    models.put(id, new NeoForgeConnectedPanelModel(base, sprites));
                }
            }
        }
    }
}
