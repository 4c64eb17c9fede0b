// Stand-in for Fabric API's material finder: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1.material;

/** Builds a material from settings; with no settings it finds the renderer's default material. */
public final class MaterialFinder {
    private final RenderMaterial defaultMaterial;

    public MaterialFinder(RenderMaterial defaultMaterial) {
        this.defaultMaterial = defaultMaterial;
    }

    /** Resets every setting to its default. */
    public MaterialFinder clear() {
        return this;
    }

    /** The material matching the current settings. */
    public RenderMaterial find() {
        return defaultMaterial;
    }
}
