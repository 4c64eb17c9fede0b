// Stand-in for Minecraft's entity selector: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A parsed selector, resolved against a command source when the command runs: {@code @s} the
 * source's entity, {@code @p} the player in the source's level nearest the source's position,
 * {@code @a} every player on the server, {@code @e} every entity in the source's level, or the
 * online player with the given name (case ignored), or the entity with the given UUID in any level.
 */
public class class_2300 {
    public enum Kind {
        SELF("@s"),
        NEAREST_PLAYER("@p"),
        ALL_PLAYERS("@a"),
        ALL_ENTITIES("@e"),
        NAME(null),
        ENTITY_UUID(null);

        private final String code;

        Kind(String code) {
            this.code = code;
        }

        /** The selector kind written as {@code code} ("@s" and so on), or null. */
        public static Kind byCode(String code) {
            for (Kind kind : values()) {
                if (code.equals(kind.code)) {
                    return kind;
                }
            }
            return null;
        }
    }

    private final Kind kind;
    private final String playerName;

    /** {@code playerName} is used only by {@link Kind#NAME}, and holds the UUID for {@link Kind#ENTITY_UUID}. */
    public class_2300(Kind kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    public Kind kind() {
        return kind;
    }

    public String playerName() {
        return playerName;
    }

    public boolean mayPickSeveral() {
        return kind == Kind.ALL_PLAYERS || kind == Kind.ALL_ENTITIES;
    }

    /**
     * Whether the selector is meant for any entity. {@code @s} is not: for a players-only
     * argument it picks the source's entity only when that is a player.
     */
    public boolean mayPickNonPlayers() {
        return kind == Kind.ALL_ENTITIES;
    }

    /** The entities this selector picks for {@code source}; may be empty. */
    public List<class_1297> entities(class_2168 source) {
        List<class_1297> found = new ArrayList<>();
        switch (kind) {
            case SELF -> {
                if (source.method_9228() != null) {
                    found.add(source.method_9228());
                }
            }
            case NEAREST_PLAYER -> {
                class_3222 nearest = null;
                double nearestDistance = Double.POSITIVE_INFINITY;
                for (class_3222 player : source.method_9225().method_18456()) {
                    double distance = player.method_19538().method_1025(source.method_9222());
                    if (distance < nearestDistance) {
                        nearest = player;
                        nearestDistance = distance;
                    }
                }
                if (nearest != null) {
                    found.add(nearest);
                }
            }
            case ALL_PLAYERS -> found.addAll(source.method_9211().method_3760().method_14571());
            case ALL_ENTITIES -> found.addAll(source.method_9225().entities());
            case ENTITY_UUID -> {
                UUID uuid = UUID.fromString(playerName);
                for (class_3218 level : source.method_9211().levels()) {
                    class_1297 entity = level.method_14190(uuid);
                    if (entity != null) {
                        found.add(entity);
                        break;
                    }
                }
            }
            case NAME -> {
                for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                    if (player.method_7334().getName().equalsIgnoreCase(playerName)) {
                        found.add(player);
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** The players among {@link #entities}. */
    public List<class_3222> players(class_2168 source) {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities(source)) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }
}
