// Stand-in for Minecraft's noise config (the seeded noises of a dimension): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * The settings' density functions for one seed. Noise is not modelled, so the functions are the
 * settings' own (the seed changes nothing).
 */
public final class class_7138 {
    private final class_5284 settings;
    private final long seed;

    private class_7138(class_5284 settings, long seed) {
        this.settings = settings;
        this.seed = seed;
    }

    /** The noise config for the settings and seed; noiseParameters is the registry view of noise parameters. */
    public static class_7138 method_41556(class_5284 settings, Object noiseParameters, long seed) {
        return new class_7138(settings, seed);
    }

    /** The density functions. */
    public class_6953 method_42370() {
        return settings.comp_478();
    }

    /** The climate sampler. */
    public class_6544.class_6552 method_42371() {
        return new class_6544.class_6552();
    }

    public long seed() {
        return seed;
    }
}
