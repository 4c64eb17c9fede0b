// Stand-in for Minecraft's menu type (how to build one kind of menu): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> constructor;
    private final class_7699 requiredFeatures;

    public class_3917(class_3918<T> constructor, class_7699 requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    /** A new menu of this type for the player's inventory. */
    public T method_17390(int containerId, class_1661 inventory) {
        return constructor.create(containerId, inventory);
    }

    /** Builds a menu from its id and the player's inventory. */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int containerId, class_1661 inventory);
    }
}
