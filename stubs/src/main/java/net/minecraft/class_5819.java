// Stand-in for Minecraft's random source: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    /** A random source seeded with the given seed; equal seeds give equal sequences. */
    static class_5819 method_43049(long seed) {
        return new Seeded(seed);
    }

    /** Next int in [0, bound). */
    int method_43048(int bound);

    /** Next int over the whole int range. */
    int method_43054();

    boolean method_43056();

    /** Next float in [0, 1). */
    float method_43057();

    /** Next double in [0, 1). */
    double method_43058();

    /** A value around mean, at most deviation away, more likely near mean (difference of two uniform draws). */
    default double method_43385(double mean, double deviation) {
        return mean + deviation * (method_43058() - method_43058());
    }

    /** The plain implementation behind {@link #method_43049}. */
    final class Seeded implements class_5819 {
        private final Random random;

        Seeded(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public int method_43054() {
            return random.nextInt();
        }

        @Override
        public boolean method_43056() {
            return random.nextBoolean();
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }
    }
}
