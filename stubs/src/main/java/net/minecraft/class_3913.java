// Stand-in for Minecraft's container data (a few numbers a menu shows, like progress): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3913 {
    int method_17390(int index);

    void method_17391(int index, int value);

    /** How many numbers there are. */
    int method_17389();
}
