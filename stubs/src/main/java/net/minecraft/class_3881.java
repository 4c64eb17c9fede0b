// Stand-in for Minecraft's armed model (a model that can place an item in a hand): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3881 {
    /** Moves the pose stack to the hand of that arm. */
    void method_2803(class_1306 arm, class_4587 poseStack);
}
