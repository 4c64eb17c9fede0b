// Stand-in for Fabric API's forwarding baked model (a model that wraps another): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/** Answers everything from the wrapped model unless a subclass overrides it. */
public abstract class ForwardingBakedModel implements class_1087 {
    /** The model being wrapped; a subclass sets it. */
    protected class_1087 wrapped;

    @Override
    public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
        return wrapped.method_4707(state, face, random);
    }

    /**
     * True when the model's quads are exactly its vanilla quads (method_4707), so the renderer may
     * skip emitBlockQuads; the wrapped model is a plain baked model, so a plain wrapper is one too.
     */
    public boolean isVanillaAdapter() {
        return true;
    }

    /** Emits the model's quads for a block in the world: here the wrapped model's quads, unchanged. */
    public void emitBlockQuads(class_1920 level, class_2680 state, class_2338 pos,
            Supplier<class_5819> randomSupplier, RenderContext context) {
        QuadEmitter emitter = context.getEmitter();
        RenderMaterial material = RendererAccess.INSTANCE.getRenderer().materialFinder().clear().find();
        class_5819 random = randomSupplier.get();
        for (class_2350 face : class_2350.values()) {
            for (class_777 quad : wrapped.method_4707(state, face, random)) {
                emitter.fromVanilla(quad, material, face);
                emitter.emit();
            }
        }
        for (class_777 quad : wrapped.method_4707(state, null, random)) {
            emitter.fromVanilla(quad, material, null);
            emitter.emit();
        }
    }
}
