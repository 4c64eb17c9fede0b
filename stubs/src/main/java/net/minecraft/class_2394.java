// Stand-in for Minecraft's particle options (one kind of particle with its settings): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
