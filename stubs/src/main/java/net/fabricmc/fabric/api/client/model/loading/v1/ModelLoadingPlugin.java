// Stand-in for Fabric API's model loading plugin: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1087;

/** Hooks into model loading; every registered plugin is initialized each time models load. */
@FunctionalInterface
public interface ModelLoadingPlugin {
    static void register(ModelLoadingPlugin plugin) {
        Table.PLUGINS.add(plugin);
    }

    /** Read accessor for the launcher and tests: plugins in registration order. */
    static List<ModelLoadingPlugin> plugins() {
        return Collections.unmodifiableList(Table.PLUGINS);
    }

    void onInitializeModelLoader(Context pluginContext);

    /** One model load: the hooks a plugin registers into. */
    final class Context {
        /** Each modifier gets the model the previous one returned; the last result is used. */
        private final Event<ModelModifier.AfterBake> afterBake = new Event<>(listeners -> (model, context) -> {
            class_1087 current = model;
            for (ModelModifier.AfterBake listener : listeners) {
                current = listener.modifyModelAfterBake(current, context);
            }
            return current;
        });

        public Event<ModelModifier.AfterBake> modifyModelAfterBake() {
            return afterBake;
        }
    }

    /** Holds the registrations (an interface cannot hold private state itself). */
    final class Table {
        private static final List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

        private Table() {
        }
    }
}
