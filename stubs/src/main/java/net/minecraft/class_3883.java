// Stand-in for Minecraft's render layer parent (a renderer whose model its layers draw over): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    /** The parent's model. */
    M method_4038();

    /** The texture the parent draws the entity with. */
    class_2960 method_3931(T entity);
}
