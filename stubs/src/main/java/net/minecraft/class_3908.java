// Stand-in for Minecraft's menu provider (something that opens a titled menu): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3908 extends class_1270 {
    /** The title of the opened screen. */
    class_2561 method_5476();
}
