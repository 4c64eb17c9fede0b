// Stand-in for Minecraft's amethyst cluster block (a crystal cluster growing on a face): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_5542 extends class_2248 {
    public class_5542(class_4970.class_2251 settings) {
        super(settings);
    }
}
