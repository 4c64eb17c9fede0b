// Stand-in for Minecraft's view area (the grid of sections around the camera): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_769 {
    /** The sections, one per grid cell. */
    public class_846.class_851[] field_4150;

    public class_769(class_846 dispatcher, int sectionCount) {
        field_4150 = new class_846.class_851[sectionCount];
        for (int i = 0; i < sectionCount; i++) {
            field_4150[i] = dispatcher.new class_851();
        }
    }
}
