// Stand-in for Minecraft's screen (a full-window GUI page): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A GUI page. {@link #method_25423} gives it the client and the GUI size and lets it lay out its
 * widgets; mouse and key events go to its widgets (a click to the first widget that takes it,
 * which then gets the focus; keys and typing to the focused one), Escape closes it.
 */
public abstract class class_437 implements class_364, class_4068 {
    /** The title. */
    protected final class_2561 field_22785;
    /** GUI width. */
    public int field_22789;
    /** GUI height. */
    public int field_22790;
    /** The client, set by {@link #method_25423}. */
    protected class_310 field_22787;
    /** The font, set by {@link #method_25423}. */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private boolean focusedSelf;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Gives the screen its client and GUI size, drops its old widgets and lets it lay out anew. */
    public final void method_25423(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        renderables.clear();
        focused = null;
        method_25426();
    }

    /** Lays out the widgets for the current size. */
    protected void method_25426() {
    }

    /** One game tick while open. */
    public void method_25393() {
    }

    /** Draws the background, then every drawable widget. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        for (class_4068 renderable : List.copyOf(renderables)) {
            renderable.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Draws the background behind the screen (nothing in the stand-in). */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Whether the game pauses while this screen is open. */
    public boolean method_25421() {
        return true;
    }

    /** Whether Escape closes this screen. */
    public boolean method_25422() {
        return true;
    }

    /** Closes the screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** The screen was taken off the window. */
    public void method_25432() {
    }

    /** Whether the narrator reads out moves between widgets. */
    protected boolean method_48262() {
        return true;
    }

    /** Adds a widget that is drawn and takes input; returns it. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** Moves the keyboard focus to this element (null: to none). */
    public void method_25395(class_364 listener) {
        if (focused == listener) {
            return;
        }
        if (focused != null) {
            focused.method_25365(false);
        }
        if (listener != null) {
            listener.method_25365(true);
        }
        focused = listener;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            dragging = false;
        }
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0
                && focused.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, scrollX, scrollY);
            }
        }
        return false;
    }

    /** Escape (256) closes the screen when it allows that; other keys go to the focused element. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char character, int modifiers) {
        return focused != null && focused.method_25400(character, modifiers);
    }

    @Override
    public void method_25365(boolean focused) {
        this.focusedSelf = focused;
    }

    @Override
    public boolean method_25370() {
        return focusedSelf;
    }

    /** Whether a Shift key (left 340 or right 344) is held. */
    public static boolean method_25442() {
        long window = class_310.method_1551().method_22683().method_4490();
        return class_3675.method_15987(window, 340) || class_3675.method_15987(window, 344);
    }
}
