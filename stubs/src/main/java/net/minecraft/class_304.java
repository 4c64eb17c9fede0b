// Stand-in for Minecraft's key mapping (a named control bound to a key): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A control bound to one key. It knows whether its key is held and counts presses not yet
 * consumed.
 */
public class class_304 {
    /** Every mapping made so far, so key input can reach the ones bound to a key. */
    private static final List<class_304> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final class_3675.class_307 type;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    /** Takes one pending press: true if there was one. */
    public boolean method_1436() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Whether the bound key is held down. */
    public boolean method_1434() {
        return down;
    }

    /** Whether a keyboard event with this key code / scan code is this mapping's key. */
    public boolean method_1417(int keyCode, int scanCode) {
        return switch (type) {
            case field_1668 -> keyCode == this.keyCode;
            case field_1671 -> scanCode == this.keyCode;
            case field_1672 -> false;
        };
    }

    /** The bound key as shown to the player: a printable key as its character, else its key name. */
    public class_2561 method_16007() {
        if (type != class_3675.class_307.field_1672 && keyCode > 32 && keyCode < 127) {
            return class_2561.method_43470(String.valueOf((char) keyCode));
        }
        String kind = type == class_3675.class_307.field_1672 ? "key.mouse." : "key.keyboard.";
        return class_2561.method_43471(kind + keyCode);
    }

    /** Host side: the mapping's name (a translation key). */
    public String name() {
        return name;
    }

    /** Host side: the mapping's category (a translation key). */
    public String category() {
        return category;
    }

    /** Host side: the bound key goes down (a new press to consume) or comes up. */
    public void setDown(boolean down) {
        if (down) {
            clickCount++;
        }
        this.down = down;
    }

    /** Host side: a key of this kind and code went down or up; every mapping bound to it follows. */
    public static void setKey(class_3675.class_307 type, int keyCode, boolean down) {
        for (class_304 mapping : ALL) {
            if (mapping.type == type && mapping.keyCode == keyCode) {
                mapping.setDown(down);
            }
        }
    }
}
