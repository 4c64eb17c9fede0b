// Stand-in for Minecraft's brain look target: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A point a brain looks or walks at. */
public interface class_4115 {
    class_243 position();

    class_2338 blockPos();
}
