// Stand-in for Minecraft's client game mode (the client side of the player's interactions): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The player's game mode on this client, and the menu-button clicks it sent to the server. */
public class class_636 {
    private class_1934 mode;
    private final List<ButtonClick> sentButtonClicks = new ArrayList<>();

    public class_636(class_1934 mode) {
        this.mode = mode;
    }

    /** The local player's game mode. */
    public class_1934 method_2920() {
        return mode;
    }

    /** Host side: changes the local player's game mode. */
    public void setMode(class_1934 mode) {
        this.mode = mode;
    }

    /** Tells the server that a button of the open menu was clicked (kept in {@link #sentButtonClicks()}). */
    public void method_2900(int containerId, int buttonId) {
        sentButtonClicks.add(new ButtonClick(containerId, buttonId));
    }

    /** Host side: the menu-button clicks sent so far, oldest first. */
    public List<ButtonClick> sentButtonClicks() {
        return Collections.unmodifiableList(sentButtonClicks);
    }

    /** One menu-button click: which menu, which button. */
    public record ButtonClick(int containerId, int buttonId) {
    }
}
