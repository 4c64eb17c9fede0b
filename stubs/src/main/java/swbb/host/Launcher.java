// Stand-in for the Fabric loader and a dedicated server: starts the mod's entrypoints and runs typed commands.
package swbb.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Starts the mod through Host, prints what it registered, starts a server over the world folder,
 * then runs stdin lines as commands, ticks or stop until stop or end of input.
 */
public final class Launcher {
    private Launcher() {
    }

    /** Arguments: [--client] [--world DIR] (default world folder: run/world). */
    public static void main(String[] args) throws IOException {
        List<String> arguments = List.of(args);
        boolean client = arguments.contains("--client");
        int worldIndex = arguments.indexOf("--world");
        Path world = Path.of(worldIndex >= 0 ? arguments.get(worldIndex + 1) : "run/world");
        JsonObject mod = readModJson();
        System.out.println("Loading " + mod.get("id").getAsString() + " " + mod.get("version").getAsString()
                + (client ? " (client)" : " (server)"));
        Host.startMod(client);
        Host.registeredCounts().forEach((registry, count) -> System.out.println("registered " + registry + ": " + count));
        if (client) {
            Host.clientCounts().forEach((table, count) -> System.out.println("client " + table + ": " + count));
        }
        Host host = Host.startServer(world);
        System.out.println("Server started with player " + host.player.method_7334().getName() + " (operator)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.startsWith("/")) {
                host.run(line).forEach(System.out::println);
            } else if (line.startsWith("tick")) {
                String[] parts = line.split("\\s+");
                int count = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
                host.tick(count);
                System.out.println("Ran " + count + " tick(s); server tick " + host.server.method_3780());
            } else if (line.equals("stop")) {
                break;
            } else if (!line.isEmpty()) {
                System.out.println("Unknown input: lines are /<command>, tick <n> or stop");
            }
        }
        host.stop();
        System.out.println("Server stopped");
    }

    /** Reads fabric.mod.json from the class path, as the loader does. */
    public static JsonObject readModJson() throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IOException("fabric.mod.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Creates each entrypoint of the given kind named in fabric.mod.json. */
    public static <T> List<T> entrypoints(JsonObject mod, String kind, Class<T> type) {
        List<T> created = new ArrayList<>();
        // Unlike the Fabric loader, which treats a missing entrypoints block as having none, this
        // stub fails there; each entry must also be a class name string with a no-argument
        // constructor, where Fabric also accepts adapter objects.
        JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(kind);
        if (names == null) {
            return created;
        }
        for (JsonElement element : names) {
            String name = element.getAsString();
            try {
                created.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The " + kind + " entrypoint class " + name
                        + " named in fabric.mod.json is missing from the class path", e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create the " + kind + " entrypoint " + name, e);
            }
        }
        return created;
    }
}
