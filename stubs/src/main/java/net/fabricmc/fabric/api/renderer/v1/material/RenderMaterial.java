// Stand-in for Fabric API's render material: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1.material;

/** How emitted quads are drawn; swbb uses only the default material, which has no settings here. */
public final class RenderMaterial {
}
