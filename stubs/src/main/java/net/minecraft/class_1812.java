// Stand-in for Minecraft's potion item: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1812 extends class_1792 {
    public class_1812(class_1793 properties) {
        super(properties);
    }
}
