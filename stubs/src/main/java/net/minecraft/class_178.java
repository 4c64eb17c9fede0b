// Stand-in for Minecraft's criterion progress (whether one criterion is obtained): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_178 {
    private boolean obtained;

    /** Whether the criterion is obtained. */
    public boolean method_784() {
        return obtained;
    }

    public void method_789() {
        obtained = true;
    }
}
