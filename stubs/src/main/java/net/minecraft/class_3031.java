// Stand-in for Minecraft's feature (a world-gen feature kind that places blocks): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_3031<FC> {
    /** Places the feature; whether anything was placed. */
    public abstract boolean place(class_5821<FC> context);
}
