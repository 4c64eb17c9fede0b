// Stand-in for the loader and a dedicated server: the mod's start, one server with one operator player, typed commands.
package swbb.host;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2794;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3286;
import net.minecraft.class_3298;
import net.minecraft.class_5321;
import net.minecraft.class_5352;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_5616;
import net.minecraft.class_6861;
import net.minecraft.class_7654;
import net.minecraft.class_7655;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;
import net.minecraft.class_9224;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static boolean modStarted;
    private static boolean clientStarted;

    public final MinecraftServer server;
    public final class_3222 player;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int lastResult;

    private Host(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /**
     * Calls the mod's entrypoints named in fabric.mod.json, as the loader does: the {@code main} ones
     * once per process, then (with {@code client}) the {@code client} ones once per process, also
     * when an earlier call started the main ones alone.
     */
    public static synchronized void startMod(boolean client) throws IOException {
        JsonObject mod = Launcher.readModJson();
        if (!modStarted) {
            modStarted = true;
            for (ModInitializer entrypoint : Launcher.entrypoints(mod, "main", ModInitializer.class)) {
                entrypoint.onInitialize();
            }
        }
        if (client && !clientStarted) {
            clientStarted = true;
            for (ClientModInitializer entrypoint : Launcher.entrypoints(mod, "client", ClientModInitializer.class)) {
                entrypoint.onInitializeClient();
            }
        }
    }

    /** The number of swbb entries in each built-in registry that holds any, by registry id. */
    public static Map<String, Integer> registeredCounts() {
        Map<String, Integer> counts = new TreeMap<>();
        for (class_2960 registryId : class_7923.field_41167.method_10235()) {
            class_2378<?> registry = class_7923.field_41167.method_10223(registryId);
            long swbb = registry.method_10235().stream().filter(id -> id.method_12836().equals("swbb")).count();
            if (swbb > 0) {
                counts.put(registryId.method_12832(), (int) swbb);
            }
        }
        return counts;
    }

    /** The number of entries the client start left in each client table, by table name. */
    public static Map<String, Integer> clientCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("key mappings", KeyBindingHelper.keyBindings().size());
        counts.put("model layers", EntityModelLayerRegistry.layers().size());
        counts.put("entity renderers", EntityRendererRegistry.renderers().size());
        counts.put("block entity renderers", class_5616.providers().size());
        counts.put("armor renderers", ArmorRenderer.renderers().size());
        counts.put("particle factories", ParticleFactoryRegistry.getInstance().factories().size());
        counts.put("receivers", ClientPlayNetworking.receivers().size());
        return counts;
    }

    /**
     * Starts a server over the world folder with its data read from the class path and the world's
     * data packs, adds one operator player and builds the command dispatcher through the registration
     * callback (plus the host's own {@code reload} command).
     */
    public static Host startServer(Path worldFolder) {
        class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534);
        class_8111.bootstrap(damageTypes);
        loadDamageTypes(damageTypes, dataPacks(worldFolder));
        // World generation is not modelled; the structure registry is filled from the data when the server reads it.
        withRegistry(new class_2370<class_3195>(class_7924.field_41246));
        class_5455.class_6890 registries = class_5455.of(withRegistry(damageTypes));
        MinecraftServer server = new MinecraftServer(worldFolder, 0L, registries);
        class_6861 resources = dataPacks(worldFolder);
        server.loadResources(resources);
        addDeclaredLevels(server, resources);
        class_3222 player = new class_3222(server, server.method_30002(),
                new GameProfile(UUID.nameUUIDFromBytes("swbb-player".getBytes()), "Player"));
        server.method_3760().addOperator(player.method_5667());
        server.method_3760().addPlayer(player);
        Host host = new Host(server, player);
        CommandRegistrationCallback.EVENT.invoker().register(host.dispatcher, new class_7157Impl(),
                class_2170.class_5364.field_25420);
        // The host's reload command reads the data packs again, running the reload listeners.
        host.dispatcher.register(class_2170.method_9247("reload").requires(source -> source.method_9259(2))
                .executes(context -> {
                    context.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
                    server.reloadResources(dataPacks(worldFolder));
                    return 0;
                }));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSenderImpl(), server);
        return host;
    }

    /**
     * The server's data packs, lowest first: the class path's files, then each folder under
     * {@code <world>/datapacks} in name order.
     */
    private static class_6861 dataPacks(Path worldFolder) {
        List<class_3262> packs = new ArrayList<>();
        packs.add(class_3286.method_45287());
        Path folder = worldFolder.resolve("datapacks");
        if (Files.isDirectory(folder)) {
            try (Stream<Path> found = Files.list(folder)) {
                for (Path pack : found.filter(Files::isDirectory).sorted().toList()) {
                    String id = "file/" + pack.getFileName();
                    packs.add(new class_3259(new class_9224(id, class_2561.method_43470(id), class_5352.field_25348,
                            Optional.empty()), pack));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new class_6861(class_3264.field_14190, packs);
    }

    /**
     * Registers the data packs' damage types: {@code data/<ns>/damage_type/<path>.json} is type
     * {@code ns:path}, made of its {@code message_id} and {@code exhaustion}.
     */
    private static void loadDamageTypes(class_2378<class_8110> registry, class_6861 resources) {
        class_7654 finder = class_7654.method_45114("damage_type");
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
            class_2960 id = finder.method_45115(file.getKey());
            try (Reader reader = file.getValue().method_43039()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (!registry.method_10250(id)) {
                    class_2378.method_10230(registry, id, new class_8110(json.get("message_id").getAsString(),
                            json.get("exhaustion").getAsFloat()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file.getKey(), e);
            }
        }
    }

    /**
     * Adds a level for each dimension the data packs declare: {@code data/<ns>/dimension/<path>.json}
     * declares dimension {@code ns:path}, with its generator and the biome the generator gives.
     */
    private static void addDeclaredLevels(MinecraftServer server, class_6861 resources) {
        class_5455.class_6890 worldgen = class_7655.method_56515(resources, List.of(), class_7655.field_39968);
        class_2378<class_5363> dimensions = class_7655.method_56515(resources, List.of(worldgen), class_7655.field_39969)
                .method_30530(class_7924.field_41224);
        for (class_2960 id : dimensions.method_10235()) {
            class_3218 level = server.addLevel(class_5321.method_29179(class_7924.field_41223, id));
            class_2794 generator = dimensions.method_10223(id).comp_1013();
            level.method_14178().setGenerator(generator);
            if (generator.method_12098() != null) {
                level.setBiome(generator.method_12098().method_38109(0, 0, 0, null));
            }
        }
    }

    private static class_2378<class_2378<?>> withRegistry(class_2378<?> registry) {
        if (!class_7923.field_41167.method_10250(registry.method_30517().method_29177())) {
            class_2378.method_10230(class_7923.field_41167, registry.method_30517().method_29177(), registry);
        }
        return class_7923.field_41167;
    }

    /**
     * Runs a command line (with or without its slash) as the player; returns the lines it sent back.
     * The command's result is kept for {@link #lastResult}.
     */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        class_2168 source = new class_2168(text -> out.add(text.getString()), text -> out.add(text.getString()),
                server, player.method_51469(), player.method_19538(), player,
                server.method_3760().permissionLevel(player));
        lastResult = 0;
        try {
            lastResult = dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            out.add(e.getMessage());
        }
        return out;
    }

    /** The result the last command run through {@link #run} returned (0 when it failed to parse or run). */
    public int lastResult() {
        return lastResult;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /** The player leaves, then the server stops (firing the stopping event and saving). */
    public void stop() {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().removePlayer(player);
        server.stop();
    }

    private static final class class_7157Impl implements net.minecraft.class_7157 {
    }

    private static final class PacketSenderImpl implements net.fabricmc.fabric.api.networking.v1.PacketSender {
    }
}
