// Stand-in for Minecraft's double Perlin noise sampler (world-generation noise): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Noise is not modelled here. */
public final class class_5216 {
    private class_5216() {
    }

    /** Parameters of one noise. */
    public static final class class_5487 {
    }
}
