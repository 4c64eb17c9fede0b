/*
 * Queues registry entries under the "swbb" namespace, keeping one deferred register per registry
 * key. register finds or creates the register for a key, queues the factory under the name and
 * returns a handle pairing the mod id with the deferred holder. attach hooks every register
 * created so far to the event bus, so a register first created after attach is never attached.
 */
package com.norbeno.platform;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.util.SwbbIds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NeoForgeRegistrationProvider implements RegistrationProvider {
    /**
     * Insertion order is kept, so registers attach to the bus in the order their registries were
     * first used.
     */
    private final Map<ResourceKey<? extends Registry<?>>, DeferredRegister<?>> registers = new LinkedHashMap<>();

    @Override
    public <T> RegistryHandle<T> register(ResourceKey<? extends Registry<T>> registryKey, String name, Supplier<? extends T> factory) {
        DeferredRegister<T> register = registerFor(registryKey);
        DeferredHolder<T, ? extends T> deferredHolder = register.register(name, factory);
        return new RegistryHandle<>(SwbbIds.id(name), deferredHolder);
    }

    public void attach(IEventBus eventBus) {
        registers.values().forEach(register -> register.register(eventBus));
    }

    @SuppressWarnings("unchecked")
    private <T> DeferredRegister<T> registerFor(ResourceKey<? extends Registry<T>> key) {
        // The unchecked cast holds because each key maps only to a register created from that same
        // key.
        return (DeferredRegister<T>) registers.computeIfAbsent(key, ignored -> DeferredRegister.create(key, "swbb"));
    }
}
