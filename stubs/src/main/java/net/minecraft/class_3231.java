// Stand-in for Minecraft's server-side entity tracking entry: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Consumer;

/** Spawn data for one tracked entity; the client side of pairing is the host's, so the stand-in emits nothing. */
public final class class_3231 {
    private final class_3218 level;
    private final class_1297 entity;

    public class_3231(class_3218 level, class_1297 entity, int updateInterval, boolean trackDelta,
            Consumer<class_2596<?>> broadcast) {
        this.level = level;
        this.entity = entity;
    }

    /** Hands the packets that pair the entity with a player to the consumer. */
    public void method_18757(class_3222 player, Consumer<class_2596<? super class_2602>> packets) {
    }
}
