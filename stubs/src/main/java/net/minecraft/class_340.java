// Stand-in for Minecraft's debug overlay (the F3 screen): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_340 {
    private boolean shown;

    /** Whether the debug screen is showing. */
    public boolean method_53536() {
        return shown;
    }

    /** Host side: shows or hides the debug screen (the F3 key). */
    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
