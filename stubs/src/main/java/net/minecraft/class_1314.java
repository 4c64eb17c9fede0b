// Stand-in for Minecraft's pathfinder mob: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A mob that walks to places. */
public abstract class class_1314 extends class_1308 {
    protected class_1314(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
    }
}
