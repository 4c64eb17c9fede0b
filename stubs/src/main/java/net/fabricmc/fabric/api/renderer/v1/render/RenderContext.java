// Stand-in for Fabric API's render context (where a model emits its quads): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1.render;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

public final class RenderContext {
    private final QuadEmitter emitter = new QuadEmitter();

    /** The emitter that takes this context's quads; the same one on every call. */
    public QuadEmitter getEmitter() {
        return emitter;
    }
}
