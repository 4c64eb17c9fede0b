// Stand-in for Minecraft's hostile mob: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A mob that is hostile by nature. */
public abstract class class_1588 extends class_1314 implements class_1569 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }
}
