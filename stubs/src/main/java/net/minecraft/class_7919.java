// Stand-in for Minecraft's widget tooltip: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The text a widget shows while hovered. */
public final class class_7919 {
    private final class_2561 message;

    private class_7919(class_2561 message) {
        this.message = message;
    }

    /** A tooltip showing this text. */
    public static class_7919 method_47407(class_2561 message) {
        return new class_7919(message);
    }
}
