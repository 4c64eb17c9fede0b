// Stand-in for Minecraft's ground mob navigation: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1409 extends class_1408 {
    private boolean doors;

    public class_1409(class_1308 mob, class_1937 level) {
        super(mob, level);
    }

    /** Lets paths go through doors. */
    public void method_6363(boolean doors) {
        this.doors = doors;
    }

    /** Whether paths may go through doors. */
    public boolean method_6366() {
        return doors;
    }
}
