// Stand-in for Minecraft's structure world access (the world a feature or structure writes into): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_5281 extends class_5425 {
    /** The world seed. */
    long method_8412();
}
