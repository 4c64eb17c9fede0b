// Stand-in for Minecraft's renderable (something drawn each frame): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_4068 {
    /** Draws it for this frame, with the pointer at (mouseX, mouseY). */
    void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);
}
