// Stand-in for Minecraft's abstract button (a widget with a press action): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A widget that does its press action when clicked, or on Enter or Space while focused. */
public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** The button's action. */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    /** Enter (257), Space (32) or keypad Enter (335) presses a focused, active, visible button. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (field_22763 && field_22764 && method_25370() && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            method_25306();
            return true;
        }
        return false;
    }

    /** A plain button has no drawn look in the stand-in. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }
}
