// Stand-in for Minecraft's state holder (an owner plus one value per property): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    private final O owner;
    private final Map<class_2769<?>, Comparable<?>> values;
    /** Every state of the same definition, keyed by its values; filled by the definition. */
    private Map<Map<class_2769<?>, Comparable<?>>, S> siblings;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    protected O owner() {
        return owner;
    }

    void setSiblings(Map<Map<class_2769<?>, Comparable<?>>, S> siblings) {
        this.siblings = siblings;
    }

    /** Host side: the value of each property. */
    public Map<class_2769<?>, Comparable<?>> values() {
        return values;
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    /** The value of the property; throws when the state does not have it. */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.method_11902().cast(value);
    }

    /** The sibling state with the property set to the value; throws when the property is missing or the value not allowed. */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        S sibling = siblings.get(changed);
        if (sibling == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        return sibling;
    }

    /**
     * The sibling state with the property of that name set to the value of that name (as a saved
     * state writes them); this state when it has no such property or value.
     */
    S withProperty(String name, String value) {
        for (class_2769<?> property : values.keySet()) {
            if (property.method_11899().equals(name)) {
                return with(property, value);
            }
        }
        @SuppressWarnings("unchecked")
        S self = (S) this;
        return self;
    }

    private <T extends Comparable<T>> S with(class_2769<T> property, String value) {
        @SuppressWarnings("unchecked")
        S self = (S) this;
        return property.method_11900(value).map(parsed -> method_11657(property, parsed)).orElse(self);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            text.append('[');
            boolean first = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : values.entrySet()) {
                if (!first) {
                    text.append(',');
                }
                first = false;
                text.append(entry.getKey().method_11899()).append('=').append(valueName(entry.getKey(), entry.getValue()));
            }
            text.append(']');
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(class_2769<T> property, Comparable<?> value) {
        return property.method_11901((T) value);
    }
}
