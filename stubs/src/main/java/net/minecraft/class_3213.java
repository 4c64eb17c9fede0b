// Stand-in for Minecraft's server boss bar (a boss bar with the players who see it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(UUID.randomUUID(), name, color, style);
    }

    /** Shows the bar to the player. */
    public void method_14088(class_3222 player) {
        if (!players.contains(player)) {
            players.add(player);
            player.showBossBar(this, true);
        }
    }

    /** Hides the bar from the player. */
    public void method_14089(class_3222 player) {
        if (players.remove(player)) {
            player.showBossBar(this, false);
        }
    }

    /** Hides the bar from everyone. */
    public void method_14094() {
        for (class_3222 player : players) {
            player.showBossBar(this, false);
        }
        players.clear();
    }

    /** The players who see the bar. */
    public Collection<class_3222> method_14092() {
        return Collections.unmodifiableList(players);
    }

    public void method_14091(boolean visible) {
        this.visible = visible;
    }

    public boolean method_14093() {
        return visible;
    }
}
