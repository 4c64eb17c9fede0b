// Stand-in for Minecraft's player list (the players on a server and its operators): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** The players on the server in join order, the operators among them, and the view distance. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();
    private int viewDistance = 10;

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** The server this list belongs to. */
    public MinecraftServer server() {
        return server;
    }

    /** Adds a joining player to the list and to its level. */
    public void addPlayer(class_3222 player) {
        if (!players.contains(player)) {
            players.add(player);
            player.method_51469().method_8649(player);
        }
    }

    /** Removes a leaving player from the list and from its level. */
    public void removePlayer(class_3222 player) {
        players.remove(player);
        player.method_31472();
    }

    /** The player with the UUID, or null. */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** The players on the server, in join order. */
    public List<class_3222> method_14571() {
        return List.copyOf(players);
    }

    /** The view distance in chunks. */
    public int method_14568() {
        return viewDistance;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    /** Makes the player an operator (permission level 4). */
    public void addOperator(UUID player) {
        operators.add(player);
    }

    /** Whether the player is an operator. */
    public boolean isOperator(UUID player) {
        return operators.contains(player);
    }

    /** The permission level of the player: 4 for an operator, 0 otherwise. */
    public int permissionLevel(class_3222 player) {
        return isOperator(player.method_5667()) ? 4 : 0;
    }
}
