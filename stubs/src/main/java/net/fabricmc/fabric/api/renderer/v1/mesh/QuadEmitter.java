// Stand-in for Fabric API's quad emitter: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.minecraft.class_2350;
import net.minecraft.class_777;

/** Takes quads one at a time: set the current quad, then emit it; emitted quads are kept in order. */
public final class QuadEmitter {
    private final List<Emitted> emitted = new ArrayList<>();
    private class_777 quad;
    private RenderMaterial material;
    private class_2350 cullFace;

    /** Makes a vanilla baked quad the current quad, with its material and cull face (null: never culled). */
    public QuadEmitter fromVanilla(class_777 quad, RenderMaterial material, class_2350 cullFace) {
        this.quad = quad;
        this.material = material;
        this.cullFace = cullFace;
        return this;
    }

    /** Outputs the current quad and clears it for the next one. */
    public QuadEmitter emit() {
        emitted.add(new Emitted(quad, material, cullFace));
        quad = null;
        material = null;
        cullFace = null;
        return this;
    }

    /** Read accessor for tests: every quad emitted so far, in order. */
    public List<Emitted> emitted() {
        return Collections.unmodifiableList(emitted);
    }

    public record Emitted(class_777 quad, RenderMaterial material, class_2350 cullFace) {
    }
}
