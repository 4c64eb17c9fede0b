// Stand-in for Minecraft's plain registry implementation: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A registry keeping its entries by id and in registration order. A registry made with a default
 * id answers lookups of unknown ids with the entry under that id.
 */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final List<class_6880.class_6883<T>> byRawId = new ArrayList<>();
    private final Map<T, Integer> rawIds = new IdentityHashMap<>();
    private boolean frozen;
    /**
     * Holders made for values before they are registered (Mojang's name, which swbb's dev tools set by
     * reflection); the stand-in makes none, so it stays as set.
     */
    private Map<T, class_6880.class_6883<T>> unregisteredIntrusiveHolders;

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this(key, null);
    }

    /** A registry whose lookups of unknown ids or values fall back to the entry under defaultId. */
    public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @SuppressWarnings("unchecked")
    void add(class_2960 id, T value) {
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + id + ")");
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.method_29177());
        }
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(
                class_5321.method_29179((class_5321<class_2378<T>>) key, id), value);
        byId.put(id, entry);
        byValue.put(value, entry);
        rawIds.put(value, byRawId.size());
        byRawId.add(entry);
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = id == null ? null : byId.get(id);
        if (entry == null && defaultId != null) {
            entry = byId.get(defaultId);
        }
        return entry == null ? null : entry.comp_349();
    }

    @Override
    public T method_29107(class_5321<T> key) {
        class_6880.class_6883<T> entry = key == null ? null : byId.get(key.method_29177());
        return entry == null ? null : entry.comp_349();
    }

    @Override
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Optional<T> method_17966(class_2960 id) {
        class_6880.class_6883<T> entry = byId.get(id);
        return entry == null ? Optional.empty() : Optional.of(entry.comp_349());
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry == null ? defaultId : entry.method_40230().orElseThrow().method_29177();
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public int method_10206(T value) {
        // For a registry made with a default id, this still gives -1 for an unknown value, unlike
        // Minecraft's defaulted registry, which gives the default entry's raw id.
        return rawIds.getOrDefault(value, -1);
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40265(int rawId) {
        return rawId >= 0 && rawId < byRawId.size() ? Optional.of(byRawId.get(rawId)) : Optional.empty();
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return Optional.ofNullable(byId.get(key.method_29177()));
    }

    @Override
    public class_6880.class_6883<T> method_40290(class_5321<T> key) {
        return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key));
    }

    @Override
    public class_2378<T> method_40276() {
        // Only sets the flag; Minecraft's freeze also throws when intrusive holders were made but
        // never registered.
        frozen = true;
        return this;
    }

    @Override
    public Iterator<T> iterator() {
        return byRawId.stream().map(class_6880.class_6883::comp_349).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + " (" + byId.size() + " entries)]";
    }
}
