// Stand-in for Minecraft's boolean combiner used by shape tests: only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_247 {
    /** True where both inputs are true. */
    class_247 field_16896 = (a, b) -> a && b;

    boolean apply(boolean a, boolean b);
}
