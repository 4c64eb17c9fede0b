// Stand-in for Fabric API's dimension rendering registry: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5294;
import net.minecraft.class_5321;

public final class DimensionRenderingRegistry {
    private static final Map<class_2960, class_5294> EFFECTS = new LinkedHashMap<>();
    private static final Map<class_5321<class_1937>, SkyRenderer> SKY = new LinkedHashMap<>();
    private static final Map<class_5321<class_1937>, CloudRenderer> CLOUDS = new LinkedHashMap<>();
    private static final Map<class_5321<class_1937>, WeatherRenderer> WEATHER = new LinkedHashMap<>();

    private DimensionRenderingRegistry() {
    }

    /** Sets the dimension effects used by dimension types whose effects id is this id. */
    public static void registerDimensionEffects(class_2960 id, class_5294 effects) {
        EFFECTS.put(id, effects);
    }

    /** Sets the renderer that draws the sky of the level with this key, in place of the usual sky. */
    public static void registerSkyRenderer(class_5321<class_1937> level, SkyRenderer renderer) {
        SKY.put(level, renderer);
    }

    /** Sets the renderer that draws the clouds of the level with this key. */
    public static void registerCloudRenderer(class_5321<class_1937> level, CloudRenderer renderer) {
        CLOUDS.put(level, renderer);
    }

    /** Sets the renderer that draws rain and snow in the level with this key. */
    public static void registerWeatherRenderer(class_5321<class_1937> level, WeatherRenderer renderer) {
        WEATHER.put(level, renderer);
    }

    /** Read accessor for the launcher and tests: dimension effects per effects id. */
    public static Map<class_2960, class_5294> dimensionEffects() {
        return Collections.unmodifiableMap(EFFECTS);
    }

    /** Read accessor for the launcher and tests: sky renderer per level key. */
    public static Map<class_5321<class_1937>, SkyRenderer> skyRenderers() {
        return Collections.unmodifiableMap(SKY);
    }

    /** Read accessor for the launcher and tests: cloud renderer per level key. */
    public static Map<class_5321<class_1937>, CloudRenderer> cloudRenderers() {
        return Collections.unmodifiableMap(CLOUDS);
    }

    /** Read accessor for the launcher and tests: weather renderer per level key. */
    public static Map<class_5321<class_1937>, WeatherRenderer> weatherRenderers() {
        return Collections.unmodifiableMap(WEATHER);
    }

    @FunctionalInterface
    public interface SkyRenderer {
        void render(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface CloudRenderer {
        void render(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface WeatherRenderer {
        void render(WorldRenderContext context);
    }
}
