// Stand-in for Fabric API's player lookup: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    /**
     * The players who see the entity: every player in the entity's server level other than the
     * entity itself (the stand-in level has no view distance). Empty off the server.
     */
    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> players = new ArrayList<>();
        if (entity.method_37908() instanceof class_3218 level) {
            for (class_3222 player : level.method_18456()) {
                if (player != entity) {
                    players.add(player);
                }
            }
        }
        return players;
    }
}
