// Stand-in for Minecraft's edit box (a one-line text field): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Consumer;

/**
 * A one-line text field. Typed characters are added at the end, Backspace removes the last one;
 * every change of the value is told to the responder.
 */
public class class_342 extends class_339 {
    private String value = "";
    private int maxLength = 32;
    private class_2561 hint;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** Sets the grey text shown while the field is empty. */
    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    /** Sets the longest value allowed, cutting the current one if needed. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            changeValue(value.substring(0, maxLength));
        }
    }

    /** Sets who is told the new value after each change. */
    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    /** The current text. */
    public String method_1882() {
        return value;
    }

    /** Replaces the text (cut to the longest allowed). */
    public void method_1852(String text) {
        changeValue(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** Whether typing goes into the field: it is shown and focused. */
    public boolean method_20315() {
        return field_22764 && method_25370();
    }

    @Override
    public boolean method_25400(char character, int modifiers) {
        if (!method_20315() || Character.isISOControl(character) || character == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            changeValue(value + character);
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_20315()) {
            return false;
        }
        if (keyCode == 259) {
            if (!value.isEmpty()) {
                changeValue(value.substring(0, value.length() - 1));
            }
            return true;
        }
        return false;
    }

    private void changeValue(String newValue) {
        if (newValue.equals(value)) {
            return;
        }
        value = newValue;
        if (responder != null) {
            responder.accept(newValue);
        }
    }

    /** The field's look (box, text or hint) is not drawn in the stand-in. */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void method_47399(class_6382 narrationOutput) {
    }
}
