/*
 * Wraps a pre-baked panel model so each face gets its own connected-texture tile. getModelData
 * picks one tile index per direction through ConnectedPanelQuads and stores the indices in the
 * model data. getQuads later reads them back and retextures the wrapped model's quads for the
 * requested side. Every other model property is taken unchanged from the wrapped model.
 */
package com.norbeno.client.ctm;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.IDynamicBakedModel;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

/**
 * The NeoForge CTM wrapper: a {@link IDynamicBakedModel} that resolves every face's randomized
 * tile in {@link #getModelData} and retextures quads in {@link #getQuads} through the shared
 * {@link ConnectedPanelQuads} logic.
 */
public final class NeoForgeConnectedPanelModel implements IDynamicBakedModel {

    /**
     * Per-face tile indices, indexed by Direction ordinal, carried from getModelData to getQuads.
     */
    private static final ModelProperty<int[]> TILES = new ModelProperty<>();
    /**
     * Cached once so each call does not allocate a new array; its length (six) sizes the tile
     * array.
     */
    private static final Direction[] FACES = Direction.values();

    /** The pre-baked model whose geometry and quads this model retextures. */
    private final BakedModel wrapped;
    private final ConnectedPanelQuads connected;

    /**
     * @param wrapped the pre-baked model for this panel (geometry and quad source).
     * @param sprites the sprite lookups for this panel.
     */
    public NeoForgeConnectedPanelModel(BakedModel wrapped, PanelSprites sprites) {
        this.wrapped = wrapped;
        this.connected = new ConnectedPanelQuads(wrapped, sprites);
    }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        // A new random source is created on each call; the RandomSource passed later to getQuads
        // plays no part in tile choice.
        RandomSource random = RandomSource.create();
        int[] tiles = new int[FACES.length];
        for (Direction face : FACES) {
            // Each face's index lands at its ordinal, e.g. NORTH (ordinal 2) fills tiles[2].
            tiles[face.ordinal()] = connected.tileIndex(state, face, random, level, pos);
        }
        // derive() keeps any entries already in the incoming data and adds TILES alongside them.
        return data.derive().with(TILES, tiles).build();
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random,
            ModelData data, RenderType renderType) {
        List<BakedQuad> source = wrapped.getQuads(state, side, random);
        int[] tiles = data.get(TILES);
        // Unculled quads (null side) and data without tile indices fall back to the wrapped
        // model's quads unchanged.
        if (side == null || tiles == null) {
            return source;
        }
        // The side's ordinal selects the tile chosen for that face in getModelData.
        return connected.retexture(source, tiles[side.ordinal()]);
    }

    /**
     * This and the methods below delegate to the wrapped model, so lighting, transforms, particles
     * and overrides match the base model.
     */
    @Override
    public boolean useAmbientOcclusion() {
        return wrapped.useAmbientOcclusion();
    }

    @Override
    public boolean isGui3d() {
        return wrapped.isGui3d();
    }

    @Override
    public boolean usesBlockLight() {
        return wrapped.usesBlockLight();
    }

    @Override
    public boolean isCustomRenderer() {
        return wrapped.isCustomRenderer();
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return wrapped.getParticleIcon();
    }

    @Override
    public ItemTransforms getTransforms() {
        return wrapped.getTransforms();
    }

    @Override
    public ItemOverrides getOverrides() {
        return wrapped.getOverrides();
    }
}
