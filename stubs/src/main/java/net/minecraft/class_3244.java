// Stand-in for Minecraft's server-side play connection handler of one player: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_3244 {
    /** The player this connection belongs to. */
    public class_3222 field_14140;

    private final List<class_2596<?>> sent = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** Sends a packet to the player's client: the stand-in has no client, so it is kept in {@link #sent()}. */
    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
    }

    /** Read accessor for the launcher and tests: packets sent on this connection, oldest first. */
    public List<class_2596<?>> sent() {
        return Collections.unmodifiableList(sent);
    }
}
