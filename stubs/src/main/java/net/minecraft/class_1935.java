// Stand-in for Minecraft's item-like (anything that names an item): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_1935 {
    /** The item this thing stands for. */
    class_1792 method_8389();
}
