// Stand-in for Minecraft's text click event: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Objects;

/** What clicking a piece of chat text does: an action and its value (for example a command line). */
public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2558 event && event.action == action && event.value.equals(value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, value);
    }

    /** Click actions. */
    public enum class_2559 {
        /** Puts the value (a command line) into the chat input. */
        field_11745
    }
}
