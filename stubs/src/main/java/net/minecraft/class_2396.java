// Stand-in for Minecraft's particle type: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_2396<T extends class_2394> {
    private final boolean overrideLimiter;

    protected class_2396(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    /** How the options are read from data. */
    public abstract MapCodec<T> method_29138();

    /** How the options are sent over the network. */
    public abstract class_9139<? super class_9129, T> method_56179();
}
