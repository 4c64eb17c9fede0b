// Stand-in for Fabric API's server lifecycle events: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    /** Fired when the server begins to stop. */
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(listeners -> server -> {
        for (ServerStopping listener : listeners) {
            listener.onServerStopping(server);
        }
    });

    /** Fired after a data pack reload, with whether it succeeded. */
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(
            listeners -> (server, resourceManager, success) -> {
                for (EndDataPackReload listener : listeners) {
                    listener.endDataPackReload(server, resourceManager, success);
                }
            });

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndDataPackReload {
        /** resourceManager: the data resources the reload read. */
        void endDataPackReload(MinecraftServer server, class_3300 resourceManager, boolean success);
    }
}
