// Stand-in for Fabric API's particle factory registry: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.particle.v1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2378;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_707;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private final Map<class_2396<?>, PendingParticleFactory<?>> factories = new LinkedHashMap<>();

    private ParticleFactoryRegistry() {
    }

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    /** Sets how a particle type's factory is made once its sprites are known; a later one replaces it. */
    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> constructor) {
        factories.put(type, constructor);
    }

    /** Read accessor for the launcher and tests: pending factory per particle type, in registration order. */
    public Map<class_2396<?>, PendingParticleFactory<?>> factories() {
        return Collections.unmodifiableMap(factories);
    }

    /**
     * Host side: the factory for a registered particle type, made as the game makes it once
     * particles load: with the sprites its {@code assets/<namespace>/particles/<path>.json} lists
     * under "textures", taken from the particle atlas.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_2394> class_707<T> factory(class_2396<T> type) {
        PendingParticleFactory<T> pending = (PendingParticleFactory<T>) factories.get(type);
        if (pending == null) {
            throw new IllegalArgumentException("No particle factory registered for " + type);
        }
        class_2378<class_2396<?>> types = (class_2378<class_2396<?>>) class_7923.field_41167
                .method_10223(class_7924.field_41210.method_29177());
        class_2960 id = types.method_10221(type);
        String path = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        List<class_1058> sprites = new ArrayList<>();
        try (InputStream in = ParticleFactoryRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle definition " + path);
            }
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                sprites.add(class_310.method_1551().method_1549(class_1059.field_17898)
                        .apply(class_2960.method_60654(texture.getAsString())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return pending.create(new FabricSpriteProvider() {
            @Override
            public class_1058 method_18138(int age, int lifetime) {
                return sprites.get(lifetime <= 0 ? 0 : age * (sprites.size() - 1) / lifetime);
            }

            @Override
            public class_1058 method_18139(class_5819 random) {
                return sprites.get(random.method_43048(sprites.size()));
            }
        });
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
