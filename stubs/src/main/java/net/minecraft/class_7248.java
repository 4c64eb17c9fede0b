// Stand-in for Minecraft's rideable inventory (a mount whose inventory a rider opens): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A mount or vehicle with an inventory its rider can open. */
public interface class_7248 {
    void method_6722(class_1657 player);
}
