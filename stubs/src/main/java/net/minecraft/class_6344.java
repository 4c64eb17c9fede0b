// Stand-in for Minecraft's no-op entity renderer (for entities that are never drawn): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_6344<T extends class_1297> extends class_897<T> {
    public class_6344(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public boolean method_3933(T entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ) {
        return false;
    }

    /** Never drawn, so it has no texture of its own. */
    @Override
    public class_2960 method_3931(T entity) {
        return null;
    }
}
