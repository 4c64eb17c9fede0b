// Stand-in for Minecraft's fluid state (the fluid in a block): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_3610 {
    /** Whether there is no fluid. */
    public abstract boolean method_15769();

    /** The kind of fluid. */
    public abstract class_3611 method_15772();

    /** How high the fluid stands in its block, 0 to 1. */
    public abstract float method_15763(class_1922 level, class_2338 pos);
}
