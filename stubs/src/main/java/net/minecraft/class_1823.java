// Stand-in for Minecraft's snowball item: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1823 extends class_1792 {
    public class_1823(class_1793 properties) {
        super(properties);
    }
}
