// Stand-in for Fabric API's particle factory registry: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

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

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
