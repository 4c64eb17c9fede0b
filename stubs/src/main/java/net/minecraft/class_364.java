// Stand-in for Minecraft's GUI event listener (something on a screen that takes mouse and key input): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Takes mouse and key input; each handler answers whether it used the event (by default it does not). */
public interface class_364 {
    /** A mouse button went down at (mouseX, mouseY). */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** A mouse button came up at (mouseX, mouseY). */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** The pointer moved by (dragX, dragY) with the button held. */
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** The wheel turned by (scrollX, scrollY) over (mouseX, mouseY). */
    default boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** A key went down. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** A character was typed. */
    default boolean method_25400(char character, int modifiers) {
        return false;
    }

    /** Whether (mouseX, mouseY) lies on this element. */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    /** Gives or takes keyboard focus. */
    void method_25365(boolean focused);

    /** Whether it has keyboard focus. */
    boolean method_25370();
}
