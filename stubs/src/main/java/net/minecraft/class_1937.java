// Stand-in for Minecraft's level (a world: blocks, block entities, entities, time, sounds): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * A world kept in memory: a map from position to block state (air where nothing was placed), the
 * block entities of the placed blocks, and the entities added to it in insertion order. Queries
 * read from these maps. Every chunk counts as loaded, since the whole world is in memory.
 * Sounds, particles and game events do nothing but are recorded in lists that callers may read.
 */
public abstract class class_1937 implements class_1936, class_1924, AutoCloseable {
    /** The overworld's key. */
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    /** The nether's key (read by the biome selectors stand-in). */
    public static final class_5321<class_1937> field_25180 =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));

    /** Whether this world runs on a client. */
    public final boolean field_9236;
    /** This world's random. */
    public final class_5819 field_9229;

    private final class_5321<class_1937> key;
    private final class_5455 registries;
    private final int bottomY;
    private final int height;
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final class_2784 border = new class_2784();
    private final class_1928 ownRules = new class_1928();
    private class_8109 damageSources;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private class_1267 difficulty = class_1267.field_5802;
    private long time;
    private long timeOfDay;

    /** Sounds played in this world, oldest first. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    /** Game events emitted in this world, oldest first. */
    public final List<class_6880<class_5712>> emittedGameEvents = new ArrayList<>();
    /** Positions whose block changes were sent to listeners or neighbours, oldest first. */
    public final List<class_2338> blockUpdates = new ArrayList<>();

    /** A played sound: what, where, how loud. */
    public record PlayedSound(class_3414 sound, class_3419 category, double x, double y, double z,
            float volume, float pitch) {
    }

    /**
     * A world with the given key and registries, spanning Y -64 to 319 (384 rows).
     */
    protected class_1937(class_5321<class_1937> key, boolean client, class_5455 registries, long seed) {
        this(key, client, registries, seed, -64, 384);
    }

    protected class_1937(class_5321<class_1937> key, boolean client, class_5455 registries, long seed,
            int bottomY, int height) {
        this.key = key;
        this.field_9236 = client;
        this.registries = registries;
        this.field_9229 = class_5819.method_43049(seed);
        this.bottomY = bottomY;
        this.height = height;
    }

    // ---- identity, time, rules ----

    /** This world's dimension key. */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    @Override
    public boolean method_8608() {
        return field_9236;
    }

    @Override
    public class_5455 method_30349() {
        return registries;
    }

    @Override
    public int method_31607() {
        return bottomY;
    }

    @Override
    public int method_31605() {
        return height;
    }

    /** Game time: ticks since the world started. */
    public long method_8510() {
        return time;
    }

    /** Time of day in ticks; one day is 24000 ticks. */
    public long method_8532() {
        return timeOfDay;
    }

    /** Sets the time of day. */
    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** Sets the game time. */
    public void setTime(long time) {
        this.time = time;
    }

    /** Day is the first half of each 24000-tick day. */
    public boolean method_8530() {
        return Math.floorMod(timeOfDay, 24000L) < 12000L;
    }

    /** Advances game time and time of day by one tick. */
    protected void advanceTime() {
        time++;
        timeOfDay++;
    }

    /** The game rules in force. */
    public class_1928 method_8450() {
        return ownRules;
    }

    @Override
    public class_5819 method_8409() {
        return field_9229;
    }

    @Override
    public class_1267 method_8407() {
        return difficulty;
    }

    /** Sets the difficulty this world reports. */
    public void setDifficulty(class_1267 difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266(method_8407(), timeOfDay, 0L, 1.0F);
    }

    /** The light engine. */
    public class_3568 method_22336() {
        return lighting;
    }

    private final class_3568 lighting = new class_3568();

    @Override
    public class_2784 method_8621() {
        return border;
    }

    /** The damage sources of this world. */
    public class_8109 method_48963() {
        if (damageSources == null) {
            damageSources = new class_8109(registries);
        }
        return damageSources;
    }

    /** The recipes known to this world (a server level answers with its server's). */
    public class_1863 method_8433() {
        return ownRecipes;
    }

    private final class_1863 ownRecipes = new class_1863();

    /** Whether the player may change the block at the position (inside the world border). */
    public boolean method_8505(class_1657 player, class_2338 pos) {
        return border.method_11966(new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1));
    }

    // ---- chunks and biomes ----

    @Override
    public class_2791 method_22342(int chunkX, int chunkZ, class_2806 status) {
        return new class_2818(this, new class_1923(chunkX, chunkZ));
    }

    @Override
    public boolean method_22340(class_2338 pos) {
        return true;
    }

    @Override
    public boolean method_33597(int minX, int minZ, int maxX, int maxZ) {
        return true;
    }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** Plains, until another biome is set. */
    private class_6880<class_1959> biome = new class_6880.class_6883<>(
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("plains")), new class_1959());

    /** Sets the one biome this world answers for every position. */
    public void setBiome(class_6880<class_1959> biome) {
        this.biome = biome;
    }

    // ---- blocks ----

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        class_2586 blockEntity = blockEntities.get(pos);
        return blockEntity == null || blockEntity.method_11015() ? null : blockEntity;
    }

    /** The positions holding a placed (non-air) block, in placement order. */
    public List<class_2338> placedPositions() {
        return List.copyOf(blocks.keySet());
    }

    /** The block entities of this world, in placement order. */
    public List<class_2586> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return setBlockState(pos.method_10062(), state, flags, 512);
    }

    /**
     * Stores the state. When the block changes, the old block hears that it was replaced (while
     * its block entity is still readable), its block entity goes, the new block gets a block
     * entity if it provides one, and the new block hears that it was added. Unless flag 16 is set,
     * each neighbour then gets the chance to change its own state in answer (its shape update).
     */
    private boolean setBlockState(class_2338 pos, class_2680 state, int flags, int depth) {
        if (method_31606(pos)) {
            return false;
        }
        class_2680 old = method_8320(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        boolean blockChanged = old.method_26204() != state.method_26204();
        if (blockChanged) {
            old.method_26204().method_9536(old, this, pos, state, false);
            class_2586 removed = blockEntities.remove(pos);
            if (removed != null) {
                removed.method_11012();
            }
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 created = provider.method_10123(pos, state);
                if (created != null) {
                    created.method_31662(this);
                    blockEntities.put(pos, created);
                }
            }
            state.method_26204().method_9615(state, this, pos, old, false);
        } else {
            class_2586 existing = blockEntities.get(pos);
            if (existing != null) {
                existing.method_31664(state);
            }
        }
        if ((flags & 2) != 0) {
            method_8413(pos, old, state, flags);
        }
        if ((flags & 16) == 0 && depth > 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighborPos = pos.method_10093(direction);
                class_2680 neighbor = method_8320(neighborPos);
                class_2680 updated = neighbor.method_26204().method_9559(neighbor, direction.method_10153(), state,
                        this, neighborPos, pos);
                if (!updated.equals(neighbor)) {
                    setBlockState(neighborPos, updated, flags & ~1, depth - 1);
                }
            }
        }
        if ((flags & 1) != 0) {
            method_8452(pos, state.method_26204());
        }
        return true;
    }

    @Override
    public boolean method_8650(class_2338 pos, boolean moved) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** A block tick waiting for its game time. */
    private record ScheduledTick(class_2338 pos, class_2248 block, long dueTime) {
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.method_10062(), block, time + delay));
    }

    /**
     * Hands back the scheduled ticks that are due, dropping them from the queue; only those whose
     * block is still at the position are returned.
     */
    protected List<class_2338> takeDueTicks() {
        List<class_2338> due = new ArrayList<>();
        List<ScheduledTick> ready = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.dueTime() <= time) {
                ready.add(tick);
            }
        }
        scheduledTicks.removeAll(ready);
        for (ScheduledTick tick : ready) {
            if (method_8320(tick.pos()).method_26204() == tick.block()) {
                due.add(tick.pos());
            }
        }
        return due;
    }

    /** Whether a tick of the block at the position is waiting. */
    public boolean hasScheduledTick(class_2338 pos, class_2248 block) {
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos().equals(pos) && tick.block() == block) {
                return true;
            }
        }
        return false;
    }

    /** Tells listeners (clients) that the block at the position changed; recorded only. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        blockUpdates.add(pos.method_10062());
    }

    /**
     * Tells the six neighbours that the block at the position changed (recorded), each through its
     * block's neighbour-changed hook.
     */
    public void method_8452(class_2338 pos, class_2248 source) {
        for (class_2350 direction : class_2350.values()) {
            class_2338 neighborPos = pos.method_10093(direction);
            blockUpdates.add(neighborPos);
            class_2680 neighbor = method_8320(neighborPos);
            neighbor.method_26204().neighborChanged(neighbor, this, neighborPos, source, pos.method_10062());
        }
    }

    /** Whether any of the six neighbours sends a redstone signal into the position. */
    public boolean hasNeighborSignal(class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            if (signal(pos.method_10093(direction), direction) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The redstone signal the block at the position sends on toward the given direction: its own
     * signal, or, for a conducting block, also the strongest strong signal a neighbour drives into it.
     */
    public int signal(class_2338 pos, class_2350 direction) {
        class_2680 state = method_8320(pos);
        int own = state.method_26204().method_9524(state, this, pos, direction);
        if (!conductsRedstone(state, pos)) {
            return own;
        }
        int strongest = own;
        for (class_2350 side : class_2350.values()) {
            class_2338 neighborPos = pos.method_10093(side);
            class_2680 neighbor = method_8320(neighborPos);
            strongest = Math.max(strongest, neighbor.method_26204().method_9603(neighbor, this, neighborPos, side));
        }
        return strongest;
    }

    /**
     * Whether the block passes strong signals on: its settings say so, or, unset, it is a full solid
     * block that is no signal source itself.
     */
    private boolean conductsRedstone(class_2680 state, class_2338 pos) {
        class_4970.class_4973 rule = state.method_26204().field_23155.isRedstoneConductor;
        if (rule != null) {
            return rule.test(state, this, pos);
        }
        if (state.method_26215() || state.method_26204().method_9506(state)) {
            return false;
        }
        for (class_2350 side : class_2350.values()) {
            if (!state.method_26206(this, pos, side)) {
                return false;
            }
        }
        return true;
    }

    // ---- entities ----

    @Override
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5667())) {
            return false;
        }
        entities.put(entity.method_5667(), entity);
        return true;
    }

    /** The entities of this world that are not removed, in the order they were added. */
    public List<class_1297> entities() {
        List<class_1297> live = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (!entity.method_31481()) {
                live.add(entity);
            }
        }
        return live;
    }

    /** Drops removed entities from the world. */
    protected void purgeRemovedEntities() {
        entities.values().removeIf(class_1297::method_31481);
    }

    /** The entity with the numeric id, or null. */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities()) {
            if (entity.method_5628() == id) {
                return entity;
            }
        }
        return null;
    }

    /** The entity with the UUID, or null. */
    protected class_1297 entityByUuid(UUID uuid) {
        class_1297 entity = entities.get(uuid);
        return entity == null || entity.method_31481() ? null : entity;
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (entity != except && entity.method_5829().method_994(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box)) {
                T typed = type.cast(entity);
                if (predicate.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    @Override
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (entity instanceof class_1657 player) {
                players.add(player);
            }
        }
        return Collections.unmodifiableList(players);
    }

    // ---- sounds, particles, game events (recorded only) ----

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume,
            float pitch) {
        playedSounds.add(new PlayedSound(sound, category, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, volume, pitch));
    }

    /** Plays a sound at the point to everyone but the given entity. */
    public void method_43128(class_1297 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, category, x, y, z, volume, pitch));
    }

    /** Plays a sound at the point on this side only. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
            float pitch, boolean useDistance) {
        playedSounds.add(new PlayedSound(sound, category, x, y, z, volume, pitch));
    }

    /** Adds a particle on this side only; particles are not modelled. */
    public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public void method_33596(class_1297 emitter, class_6880<class_5712> event, class_2338 pos) {
        emittedGameEvents.add(event);
    }

    @Override
    public void method_43275(class_1297 emitter, class_6880<class_5712> event, class_243 pos) {
        emittedGameEvents.add(event);
    }

    @Override
    public void method_43276(class_6880<class_5712> event, class_2338 pos, class_5712.class_7397 emitter) {
        emittedGameEvents.add(event);
    }

    @Override
    public void close() {
    }
}
