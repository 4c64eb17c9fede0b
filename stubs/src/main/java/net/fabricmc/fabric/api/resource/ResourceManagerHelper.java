// Stand-in for Fabric API's resource manager helper (reload listeners per resource type): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.resource;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3264;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> BY_TYPE = new HashMap<>();

    private final Map<class_2960, IdentifiableResourceReloadListener> listeners = new LinkedHashMap<>();

    private ResourceManagerHelper() {
    }

    /** The helper for one resource type (client resources or server data); the same one on every call. */
    public static ResourceManagerHelper get(class_3264 type) {
        return BY_TYPE.computeIfAbsent(type, ignored -> new ResourceManagerHelper());
    }

    /**
     * Adds a listener run on every reload of this type, after those added before it. Listeners are
     * told apart by their id: a second listener with an id already present is not added.
     */
    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.putIfAbsent(listener.getFabricId(), listener);
    }

    /** Read accessor for the launcher and tests: this type's listeners in registration order. */
    public List<IdentifiableResourceReloadListener> listeners() {
        return List.copyOf(listeners.values());
    }
}
