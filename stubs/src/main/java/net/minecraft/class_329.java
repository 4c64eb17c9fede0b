// Stand-in for Minecraft's in-game HUD: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The heads-up display; keeps the message shown above the hotbar. */
public class class_329 {
    private class_2561 overlayMessage = class_2561.method_43473();
    private boolean animateOverlayMessage;

    /** Shows the message above the hotbar; animated ones cycle colours. */
    public void method_1758(class_2561 message, boolean animate) {
        this.overlayMessage = message;
        this.animateOverlayMessage = animate;
    }

    /** Host side: the message shown above the hotbar. */
    public class_2561 overlayMessage() {
        return overlayMessage;
    }

    /** Host side: whether that message is animated. */
    public boolean overlayMessageAnimated() {
        return animateOverlayMessage;
    }
}
