// Stand-in for Minecraft's sprite set (the frames of one particle kind): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_4002 {
    /** The frame for this age out of a lifetime (first frame at age 0, last at the lifetime). */
    class_1058 method_18138(int age, int lifetime);

    /** A frame picked at random. */
    class_1058 method_18139(class_5819 random);
}
