// Stand-in for Minecraft's abstract widget (a boxed screen element): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * A screen element in a box (x, y, width, height) with a message. A left click inside the box of
 * an active, visible widget is its click.
 */
public abstract class class_339 implements class_4068, class_364, class_6379 {
    /** Width. */
    protected int field_22758;
    /** Height. */
    protected int field_22759;
    /** Whether it reacts to input. */
    public boolean field_22763 = true;
    /** Whether it is shown. */
    public boolean field_22764 = true;
    /** Whether the pointer was on it in the last frame. */
    protected boolean field_22762;
    private int x;
    private int y;
    private class_2561 message;
    private boolean focused;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** Draws the widget (when shown), first noting whether the pointer is on it. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) {
            return;
        }
        field_22762 = inside(mouseX, mouseY);
        method_48579(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the widget's own look. */
    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    /** Writes what a narrator says about it. */
    protected abstract void method_47399(class_6382 narrationOutput);

    /** Writes the usual narration of a button (its message); without a narrator nothing is written. */
    protected void method_37021(class_6382 narrationOutput) {
    }

    /** A left click inside the box of an active, visible widget is a click on it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && button == 0 && inside(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** The widget was clicked at (mouseX, mouseY). */
    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && inside(mouseX, mouseY);
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** Left edge. */
    public int method_46426() {
        return x;
    }

    /** Top edge. */
    public int method_46427() {
        return y;
    }

    /** Width. */
    public int method_25368() {
        return field_22758;
    }

    /** Height. */
    public int method_25364() {
        return field_22759;
    }

    /** Whether the pointer was on it in the last frame. */
    public boolean method_25367() {
        return field_22762;
    }

    /** Sets the message. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** The message. */
    public class_2561 method_25369() {
        return message;
    }

    /** Sets the tooltip shown while hovered. */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }
}
