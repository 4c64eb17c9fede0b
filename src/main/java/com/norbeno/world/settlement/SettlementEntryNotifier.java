/*
 * Tracks which settlement and building each online player stands in and reacts when that changes.
 * tick samples all players every few calls, update compares the new Area with the one stored for
 * that player, fires building listeners when the building changes and sends a title, subtitle and
 * message when shouldAnnounce says so. State lives in a per-server map of player UUID to Area;
 * forget drops one player and shutdown drops a whole server.
 */
package com.norbeno.world.settlement;

import com.norbeno.util.SwbbIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * Sends the "entering" HUD feedback when a player's occupied settlement or cantina changes.
 *
 * <p>Players are checked periodically on the server and their last known area is remembered per
 * server.</p>
 */
public final class SettlementEntryNotifier {
    static final class_2960 FACTION_ICON_FONT = SwbbIds.id("faction_icons");
    /**
     * Players are sampled once per this many calls to tick, so entry feedback can lag by up to
     * that interval.
     */
    private static final int CHECK_INTERVAL_TICKS = 5;
    /**
     * Title timings, in ticks, sent ahead of each announcement.
     */
    private static final int FADE_IN_TICKS = 10;
    private static final int STAY_TICKS = 70;
    private static final int FADE_OUT_TICKS = 20;
    /**
     * Weak keys let the map of a server that is no longer referenced be collected; shutdown
     * removes it explicitly.
     */
    private static final Map<MinecraftServer, Map<UUID, Area>> CURRENT_SETTLEMENTS = new WeakHashMap<>();
    /**
     * A copy-on-write list, so a listener can be added while tick is iterating without a
     * concurrent modification failure.
     */
    private static final List<BiConsumer<class_3222, BuildingTransition>> BUILDING_LISTENERS = new CopyOnWriteArrayList<>();

    public static void addBuildingListener(BiConsumer<class_3222, BuildingTransition> listener) {
        BUILDING_LISTENERS.add(listener);
    }

    /** Server-authoritative bounds transition, cleared whenever the player leaves a settlement. */
    public record BuildingTransition(
            Optional<BuildingBounds> previous,
            Optional<BuildingBounds> current
    ) {
    }

    /**
     * Last known position of one player: the settlement and, if any, the building inside it.
     */
    record Area(SettlementRef settlement, Optional<BuildingBounds> building) {
        boolean cantina() {
            return building.map(BuildingBounds::isCantina).orElse(false);
        }
    }

    private SettlementEntryNotifier() {
    }

    /**
     * Skips unless the counter is a multiple of CHECK_INTERVAL_TICKS; with 5, counts 10 and 15 run
     * while 11 to 14 return at once.
     */
    public static void tick(MinecraftServer server) {
        if (server.method_3780() % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        Map<UUID, Area> currentByPlayer = CURRENT_SETTLEMENTS.computeIfAbsent(server, ignored -> new HashMap<>());
        for (class_3222 player : server.method_3760().method_14571()) {
            update(player, currentByPlayer);
        }
    }

    /**
     * A player outside every settlement has no map entry, which makes the next settlement they
     * reach count as a fresh arrival.
     */
    private static void update(class_3222 player, Map<UUID, Area> currentByPlayer) {
        Area previous = currentByPlayer.get(player.method_5667());
        // Track the building the player stands in as well as the enclosing settlement.
        Area current = Settlements.find(player.method_51469(), player.method_24515())
                .map(settlement -> new Area(settlement, SettlementBuildings.find(
                        player.method_51469(), player.method_24515(), settlement)))
                .orElse(null);
        if (current == null) {
            currentByPlayer.remove(player.method_5667());
        } else {
            currentByPlayer.put(player.method_5667(), current);
        }

        // Leaving a settlement compares against empty, so walking out of a building and the
        // settlement at once still gives listeners a transition to empty.
        Optional<BuildingBounds> before = previous == null ? Optional.empty() : previous.building();
        Optional<BuildingBounds> after = current == null ? Optional.empty() : current.building();
        if (!before.equals(after)) {
            BuildingTransition transition = new BuildingTransition(before, after);
            for (BiConsumer<class_3222, BuildingTransition> listener : BUILDING_LISTENERS) {
                listener.accept(player, transition);
            }
        }

        if (shouldAnnounce(previous, current)) {
            announce(player, current);
        }
    }

    /**
     * Announces only when there is a current area and either there was none before, the settlement
     * changed, the player crossed between cantina and non-cantina, or moved from one cantina to
     * another. Example: house to house in the same settlement returns false; cantina to a
     * different cantina in the same settlement returns true.
     */
    static boolean shouldAnnounce(Area previous, Area current) {
        return current != null && (previous == null
                || !current.settlement().equals(previous.settlement())
                || current.cantina() != previous.cantina()
                || (current.cantina() && !current.building().equals(previous.building())));
    }

    private static void announce(class_3222 player, Area area) {
        // Timing is sent first so the subtitle and title that follow use it.
        player.field_13987.method_14364(new class_5905(FADE_IN_TICKS, STAY_TICKS, FADE_OUT_TICKS));
        // Cantinas use the fixed cartel line; other areas show the controlling faction read from
        // SettlementControlData.
        class_2561 subtitle = area.cantina()
                ? cantinaSubtitle()
                : subtitle(SettlementControlData.getOrCreate(player.method_51469(), area.settlement()));
        player.field_13987.method_14364(new class_5903(subtitle));
        // A Cantina is presented as such rather than as one of its generic containing settlements.
        if (area.cantina()) {
            player.field_13987.method_14364(new class_5904(class_2561.method_43471("settlement.swbb.entering_cantina")
                    .method_27692(class_124.field_1068)));
        } else {
            // getOrCreate creates the life entry if this settlement was never seen, so the title
            // always has a name; the archetype name follows as a separate message.
            SettlementLifeData.Snapshot life = SettlementLifeData.getOrCreate(player.method_51469(), area.settlement());
            player.field_13987.method_14364(new class_5904(title(life)));
            player.method_7353(class_2561.method_43471(life.archetype().displayTranslationKey()), true);
        }
    }

    /** The settlement identity is carried by the title; the subtitle remains about control. */
    static class_2561 title(SettlementLifeData.Snapshot life) {
        return class_2561.method_43470(life.name()).method_27692(class_124.field_1068);
    }

    /** Cantinas are always shown as controlled by the Hutt Cartel, with its glyph from the icon font. */
    static class_2561 cantinaSubtitle() {
        return class_2561.method_43471("settlement.swbb.controlled_by")
                .method_27692(class_124.field_1068)
                .method_27693(" ")
                .method_10852(class_2561.method_43470("\ue004")
                        .method_27694(style -> style.method_27704(FACTION_ICON_FONT)
                                .method_10977(class_124.field_1068)))
                .method_27693(" ")
                .method_10852(class_2561.method_43471("settlement.swbb.faction.hutt_cartel")
                        .method_27692(class_124.field_1065));
    }

    /** Localized subtitle; the faction color remains limited to the actual faction name. */
    static class_2561 subtitle(SettlementFaction faction) {
        return class_2561.method_43471("settlement.swbb.controlled_by")
                .method_27692(class_124.field_1068)
                .method_27693(" ")
                .method_10852(icon(faction))
                .method_27693(" ")
                .method_10852(class_2561.method_43471(faction.displayTranslationKey())
                        .method_27694(style -> style.method_36139(faction.displayColor())));
    }

    /**
     * The faction's glyph, rendered with FACTION_ICON_FONT and a fixed formatting so the faction
     * colour stays on the name alone.
     */
    private static class_5250 icon(SettlementFaction faction) {
        return class_2561.method_43470(String.valueOf(faction.iconGlyph()))
                .method_27694(style -> style.method_27704(FACTION_ICON_FONT).method_10977(class_124.field_1068));
    }

    /**
     * Removing the entry makes the next check treat the player as arriving, so a player still
     * inside a settlement is announced again. Does nothing if the server has no map yet.
     */
    public static void forget(class_3222 player) {
        Map<UUID, Area> currentByPlayer = CURRENT_SETTLEMENTS.get(player.method_5682());
        if (currentByPlayer != null) {
            currentByPlayer.remove(player.method_5667());
        }
    }

    /**
     * Drops every stored area for that server at once.
     */
    public static void shutdown(MinecraftServer server) {
        CURRENT_SETTLEMENTS.remove(server);
    }
}
