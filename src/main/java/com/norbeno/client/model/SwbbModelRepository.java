/*
 * Caches parsed definitions per resource so each one is parsed once; `bake` passes the cached
 * definition to SwbbModelBaker.
 */
package com.norbeno.client.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_5607;

public final class SwbbModelRepository {
    private static final Map<class_2960, SwbbModelDefinition> MODELS = new ConcurrentHashMap<>();

    private SwbbModelRepository() {}

    public static SwbbModelDefinition get(class_2960 resource) {
        // If loading throws, computeIfAbsent stores nothing, so a later call retries the load.
        return MODELS.computeIfAbsent(resource, SwbbModelParser::load);
    }

    public static class_5607 bake(class_2960 resource) {
        return SwbbModelBaker.bake(get(resource));
    }
}
