// Stand-in for Minecraft's world chunk (a loaded chunk of a running world): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_2818 extends class_2791 {
    public class_2818(class_1937 level, class_1923 pos) {
        super(level, pos);
    }
}
