// Stand-in for Minecraft's recipe: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_1860<T extends class_9695> {
    /** Whether the input matches. */
    boolean method_8115(T input, class_1937 level);

    /** The result for the input. */
    class_1799 method_8116(T input, class_7225.class_7874 registries);

    /** Whether the recipe fits a grid of the size. */
    boolean method_8113(int width, int height);

    /** The result shown in recipe books. */
    class_1799 method_8110(class_7225.class_7874 registries);

    /** The ingredients, for display; none by default. */
    default class_2371<class_1856> method_8117() {
        return class_2371.method_10211();
    }

    /** Special recipes are kept out of recipe books. */
    default boolean method_8118() {
        return false;
    }

    class_1865<?> method_8119();

    class_3956<?> method_17716();
}
