// Stand-in for Minecraft's sound instance (one playing of a sound): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.concurrent.ThreadLocalRandom;

public interface class_1113 {
    /** A random source with a fresh seed, for a sound's variations. */
    static class_5819 method_43221() {
        return class_5819.method_43049(ThreadLocalRandom.current().nextLong());
    }
}
