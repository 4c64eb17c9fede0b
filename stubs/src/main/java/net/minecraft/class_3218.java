// Stand-in for Minecraft's server level (a world run by the server: ticks, players, saved data, structures): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * A server world. Its saved data lives in the {@code data} folder of its dimension folder under the
 * server's world folder. Structure starts placed in it are kept by chunk and answer the structure
 * queries. Particles sent to players are recorded in {@link #sentParticles}.
 */
public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private final long seed;
    private final class_26 persistentStates;
    private final class_3215 chunkManager;
    private final class_5138 structureAccessor;
    private final class_4153 pointsOfInterest = new class_4153();
    private final Map<class_1923, Map<class_3195, class_3449>> structureStarts = new LinkedHashMap<>();

    /** Particles sent from this world, oldest first. */
    public final List<SentParticles> sentParticles = new ArrayList<>();

    /** A particle burst sent to the players of this world. */
    public record SentParticles(class_2394 particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
    }

    /**
     * A server world for the dimension key, saving its data under {@code dimensionFolder/data}.
     */
    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed, Path dimensionFolder) {
        super(key, false, server.method_30611(), seed);
        this.server = server;
        this.seed = seed;
        this.persistentStates = new class_26(dimensionFolder.resolve("data"), server.method_30611());
        this.chunkManager = new class_3215(this);
        this.structureAccessor = new class_5138(this);
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_3218 method_8410() {
        return this;
    }

    @Override
    public long method_8412() {
        return seed;
    }

    @Override
    public class_1928 method_8450() {
        return server.method_3767();
    }

    @Override
    public class_1267 method_8407() {
        return server.getDifficulty();
    }

    @Override
    public class_1863 method_8433() {
        return server.method_3772();
    }

    /** The saved data of this world. */
    public class_26 method_17983() {
        return persistentStates;
    }

    /** The chunk manager of this world. */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** The structure starts of this world, by chunk. */
    public class_5138 method_27056() {
        return structureAccessor;
    }

    /** The points of interest (beds, job sites) registered in this world. */
    public class_4153 method_19494() {
        return pointsOfInterest;
    }

    /**
     * Whether a point of interest lies within the distance, counted in 16-block sections, of the
     * position.
     */
    public boolean method_19497(class_2338 pos, int sectionDistance) {
        return pointsOfInterest.anyWithin(pos, sectionDistance * 16);
    }

    /** Whether entities at the position tick: those whose chunk is loaded, which is every chunk here. */
    public boolean method_37118(class_2338 pos) {
        return method_22340(pos);
    }

    // ---- players and entities ----

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** The entity with the UUID, or null. */
    public class_1297 method_14190(UUID uuid) {
        return entityByUuid(uuid);
    }

    /** Adds the entity and everything riding it. */
    public void method_30771(class_1297 entity) {
        method_8649(entity);
        for (class_1297 passenger : entity.method_5685()) {
            method_30771(passenger);
        }
    }

    /**
     * Sends particles to the players of this world; recorded only. Returns the number of players
     * they were sent to.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(particle, x, y, z, count, dx, dy, dz, speed));
        return method_18456().size();
    }

    // ---- structures ----

    /** Records a structure start in the chunk it starts in. */
    public void addStructureStart(class_3449 start) {
        structureStarts.computeIfAbsent(start.method_34000(), chunk -> new LinkedHashMap<>())
                .put(start.method_16656(), start);
    }

    /**
     * What chunk generation does with structures for the chunk (the host never does it by itself):
     * each structure whose placement starts one in the chunk, in a biome its settings list (an id or
     * a {@code #tag}), is laid out with the world's generator and the server's templates; each start
     * with pieces is kept and its pieces are placed. Returns those starts.
     */
    public List<class_3449> generateStructures(class_1923 chunk) {
        class_2378<class_3195> registry = method_30349().method_30530(class_7924.field_41246);
        class_6880<class_1959> biome = method_23753(chunk.method_33943(0));
        List<class_3449> made = new ArrayList<>();
        for (class_2960 id : registry.method_10235()) {
            class_6880.class_6883<class_3195> structure = registry.method_40290(class_5321.method_29179(class_7924.field_41246, id));
            String biomes = structure.comp_349().config().biomes();
            boolean inBiome = biomes.startsWith("#")
                    ? biome.method_40220(class_6862.method_40092(class_7924.field_41236, class_2960.method_60654(biomes.substring(1))))
                    : biome.method_40225(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(biomes)));
            if (!inBiome || chunkManager.method_46642().method_46708(structure).stream()
                    .noneMatch(placement -> placement.startsIn(seed, chunk))) {
                continue;
            }
            class_5819 random = class_5819.method_43049(seed ^ chunk.method_8324() * 31 ^ id.hashCode());
            structure.comp_349().createStart(new class_3195.class_7149(chunkManager.generator(), null,
                    server.structureTemplates(), random, seed, chunk, this)).filter(class_3449::method_16657)
                    .ifPresent(start -> {
                        addStructureStart(start);
                        start.place(this);
                        made.add(start);
                    });
        }
        return made;
    }

    /** The structure starts beginning in the chunk, by structure. */
    public Map<class_3195, class_3449> structureStartsIn(class_1923 chunk) {
        return structureStarts.getOrDefault(chunk, Map.of());
    }

    /** Every structure start of this world. */
    public List<class_3449> allStructureStarts() {
        List<class_3449> all = new ArrayList<>();
        structureStarts.values().forEach(starts -> all.addAll(starts.values()));
        return all;
    }

    /**
     * The start position (x and z of the start chunk's corner, y 0) of the nearest start of a
     * structure in the tag within the radius (in chunks) of the position, or null.
     */
    public class_2338 method_8487(class_6862<class_3195> tag, class_2338 pos, int radius, boolean skipReferenced) {
        class_2378<class_3195> registry = method_30349().method_30530(class_7924.field_41246);
        class_1923 origin = new class_1923(pos);
        class_1923 best = null;
        long bestDistance = Long.MAX_VALUE;
        for (class_3449 start : allStructureStarts()) {
            class_1923 chunk = start.method_34000();
            long dx = chunk.field_9181 - origin.field_9181;
            long dz = chunk.field_9180 - origin.field_9180;
            if (Math.abs(dx) > radius || Math.abs(dz) > radius) {
                continue;
            }
            if (skipReferenced && start.method_14967() > 0) {
                continue;
            }
            boolean tagged = registry.method_40265(registry.method_10206(start.method_16656()))
                    .map(entry -> entry.method_40220(tag)).orElse(false);
            long distance = dx * dx + dz * dz;
            if (tagged && distance < bestDistance) {
                bestDistance = distance;
                best = chunk;
            }
        }
        return best == null ? null : new class_2338(best.field_9181 << 4, 0, best.field_9180 << 4);
    }

    // ---- ticking ----

    /**
     * One tick: time advances, due block ticks run, block entities with a ticker tick, then every
     * entity ticks once; removed entities are dropped.
     */
    public void tick() {
        advanceTime();
        for (class_2338 pos : takeDueTicks()) {
            class_2680 state = method_8320(pos);
            state.method_26204().method_9588(state, this, pos, field_9229);
        }
        tickBlockEntities();
        for (class_1297 entity : entities()) {
            if (!entity.method_31481()) {
                entity.method_22862();
                // The entity's own tick advances its age.
                entity.method_5773();
            }
        }
        purgeRemovedEntities();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (class_2586 blockEntity : blockEntities()) {
            class_2338 pos = blockEntity.method_11016();
            class_2680 state = method_8320(pos);
            if (blockEntity.method_11015() || !(state.method_26204() instanceof class_2343 provider)) {
                continue;
            }
            class_5558 ticker = provider.method_31645(this, state, (class_2591) blockEntity.method_11017());
            if (ticker != null) {
                ticker.method_31703(this, pos, state, blockEntity);
            }
        }
    }
}
