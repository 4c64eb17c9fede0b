// Stand-in for Minecraft's tickable sound instance (a sound that updates itself every tick): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A sound that adjusts itself every tick until it stops itself. */
public abstract class class_1101 extends class_1102 {
    private boolean stopped;

    protected class_1101(class_3414 sound, class_3419 source, class_5819 random) {
        super(sound, source, random);
    }

    /** Called every tick while it plays. */
    public abstract void method_16896();

    /** Whether it has stopped. */
    public boolean method_4793() {
        return stopped;
    }

    /** Stops it for good. */
    protected final void method_24876() {
        stopped = true;
    }
}
