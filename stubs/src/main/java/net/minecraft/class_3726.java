// Stand-in for Minecraft's collision context (who is asking for a block's shape): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3726 {
    /** The context of no entity in particular. */
    static class_3726 method_16194() {
        return Empty.INSTANCE;
    }

    /** The context without an entity. */
    enum Empty implements class_3726 {
        INSTANCE
    }
}
