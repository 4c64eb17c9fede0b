// Stand-in for Fabric API's renderer: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1;

import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;

public final class Renderer {
    private final RenderMaterial defaultMaterial = new RenderMaterial();

    /** A fresh finder for this renderer's materials. */
    public MaterialFinder materialFinder() {
        return new MaterialFinder(defaultMaterial);
    }
}
