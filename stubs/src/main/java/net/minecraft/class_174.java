// Stand-in for Minecraft's advancement criteria triggers: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_174 {
    /** Fired when a player finishes eating or drinking an item. */
    public static final ConsumeItem field_1198 = new ConsumeItem();

    private class_174() {
    }

    /** The consume-item trigger; advancements are not evaluated, so it keeps what it was fired with. */
    public static final class ConsumeItem {
        /** Each firing: the player and a copy of the stack, oldest first. */
        public final List<Fired> fired = new ArrayList<>();

        public void method_8821(class_3222 player, class_1799 stack) {
            fired.add(new Fired(player, stack.method_7972()));
        }
    }

    /** One firing of a trigger. */
    public record Fired(class_3222 player, class_1799 stack) {
    }
}
