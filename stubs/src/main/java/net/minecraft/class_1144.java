// Stand-in for Minecraft's sound manager: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the sounds asked to play (nothing is heard). Self-updating sounds stay listed and get
 * their tick until they stop themselves.
 */
public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    /** Starts playing the sound. */
    public void method_4873(class_1113 sound) {
        playing.add(sound);
    }

    /** Host side: one tick of the sound engine: self-updating sounds tick, stopped and one-off ones leave. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (sound instanceof class_1101 tickable && !tickable.method_4793()) {
                tickable.method_16896();
            }
        }
        playing.removeIf(sound -> !(sound instanceof class_1101 tickable) || tickable.method_4793());
    }

    /** Host side: the sounds playing now, oldest first. */
    public List<class_1113> playing() {
        return Collections.unmodifiableList(playing);
    }
}
