// Stand-in for Minecraft's loot condition (a test a loot pool or entry must pass): only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_5341 {
    boolean test(class_8567 context);

    /** Builds a condition. */
    @FunctionalInterface
    interface class_210 {
        class_5341 method_840();
    }
}
