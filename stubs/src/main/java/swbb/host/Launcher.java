// Stand-in for the Fabric loader and a dedicated server: starts the mod's entrypoints and runs typed commands.
package swbb.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        boolean client = List.of(args).contains("--client");
        JsonObject mod = readModJson();
        System.out.println("Loading " + mod.get("id").getAsString() + " " + mod.get("version").getAsString()
                + (client ? " (client)" : " (server)"));
        for (ModInitializer entrypoint : entrypoints(mod, "main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
        if (client) {
            for (ClientModInitializer entrypoint : entrypoints(mod, "client", ClientModInitializer.class)) {
                entrypoint.onInitializeClient();
            }
        }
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
