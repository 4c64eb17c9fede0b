// Stand-in for Fabric API's renderer access: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1;

public final class RendererAccess {
    public static final RendererAccess INSTANCE = new RendererAccess();

    private final Renderer renderer = new Renderer();

    private RendererAccess() {
    }

    /** The active renderer. */
    public Renderer getRenderer() {
        return renderer;
    }
}
