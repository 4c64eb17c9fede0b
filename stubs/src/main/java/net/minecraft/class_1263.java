// Stand-in for Minecraft's container (a fixed number of item slots): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_1263 {
    /** Number of slots. */
    int method_5439();

    boolean method_5442();

    class_1799 method_5438(int slot);

    /** Takes up to amount items out of the slot. */
    class_1799 method_5434(int slot, int amount);

    /** Takes the whole stack out of the slot. */
    class_1799 method_5441(int slot);

    void method_5447(int slot, class_1799 stack);

    /** Tells the container its contents changed. */
    void method_5431();

    /** Whether the player may still use the container. */
    boolean method_5443(class_1657 player);

    /** Empties every slot. */
    void method_5448();

    /** Whether the stack may go into the slot. */
    default boolean method_5437(int slot, class_1799 stack) {
        return true;
    }

    /** Called when a player opens the container. */
    default void method_5435(class_1657 player) {
    }

    /** Called when a player closes the container. */
    default void method_5432(class_1657 player) {
    }
}
