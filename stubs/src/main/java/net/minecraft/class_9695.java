// Stand-in for Minecraft's recipe input (the stacks a recipe is matched against): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_9695 {
    class_1799 method_59984(int index);

    /** Number of stacks. */
    int method_59983();
}
