/*
 * Emits a panel block's quads through the Fabric renderer: for each face direction it asks
 * ConnectedPanelQuads for that face's base quads re-pointed at the connected tile sprite, converts
 * them to Fabric quads and emits them, then emits the wrapped model's faceless quads unchanged.
 */
package com.norbeno.client.ctm;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/** Fabric path: retextures by re-pointing each emitted quad at its connected tile. */
public final class FabricConnectedPanelModel extends ForwardingBakedModel {
	private static final class_2350[] FACES = class_2350.values();

	private final ConnectedPanelQuads connected;

	public FabricConnectedPanelModel(class_1087 wrapped, PanelSprites sprites) {
		// The inherited forwarding field holds the base model, and the same model feeds
		// ConnectedPanelQuads for its per-face quads.
		this.wrapped = wrapped;
		this.connected = new ConnectedPanelQuads(wrapped, sprites);
	}

	@Override
	public boolean isVanillaAdapter() {
		// False makes the renderer call emitBlockQuads instead of reading the wrapped model's quad
		// lists.
		return false;
	}

	@Override
	public void emitBlockQuads(class_1920 level, class_2680 state, class_2338 pos,
			Supplier<class_5819> randomSupplier, RenderContext context) {
		QuadEmitter emitter = context.getEmitter();
		// A cleared finder yields the default material, shared by every emitted quad.
		RenderMaterial material = RendererAccess.INSTANCE.getRenderer().materialFinder().clear().find();
		// Each face and the faceless pass take a freshly seeded random from the supplier.
		class_5819 random;

		for (class_2350 face : FACES) {
			random = randomSupplier.get();
			for (class_777 quad : connected.quads(state, face, random, level, pos)) {
				// The face is passed as the cull face, so these quads drop out when that side is
				// hidden; the faceless quads below pass null and are never culled by side.
				emitter.fromVanilla(quad, material, face);
				emitter.emit();
			}
		}
		// The faceless quads, emitted unchanged.
		random = randomSupplier.get();
		for (class_777 quad : wrapped.method_4707(state, null, random)) {
			emitter.fromVanilla(quad, material, null);
			emitter.emit();
		}
	}
}
