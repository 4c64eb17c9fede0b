// Stand-in for Minecraft's cube list builder (collects the cubes of one model part): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class class_5606 {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    /** A builder with no cubes. */
    public static class_5606 method_32108() {
        return new class_5606();
    }

    /** Sets the texture offset for the cubes added next. */
    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** Mirrors the cubes added next. */
    public class_5606 method_32096() {
        return method_32106(true);
    }

    /** Sets whether the cubes added next are mirrored. */
    public class_5606 method_32106(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    /** Adds a cube: origin, size and growth, with the current texture offset and mirroring. */
    public class_5606 method_32098(float x, float y, float z, float width, float height, float depth, class_5605 deformation) {
        cubes.add(new CubeDefinition(u, v, x, y, z, width, height, depth, deformation, mirror));
        return this;
    }

    List<CubeDefinition> cubes() {
        return cubes;
    }

    /** One cube as added. */
    record CubeDefinition(int u, int v, float x, float y, float z, float width, float height, float depth,
            class_5605 deformation, boolean mirror) {
        class_630.class_628 bake(int textureWidth, int textureHeight) {
            return new class_630.class_628(u, v, x, y, z, width, height, depth,
                    deformation.growX, deformation.growY, deformation.growZ, mirror,
                    textureWidth, textureHeight, EnumSet.allOf(class_2350.class));
        }
    }
}
