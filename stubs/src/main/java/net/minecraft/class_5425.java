// Stand-in for Minecraft's server world access (a world view that knows its server level): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_5425 extends class_1936 {
    /** The server level behind this access. */
    class_3218 method_8410();
}
