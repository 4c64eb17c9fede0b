// Stand-in for Minecraft's enum block state property: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private final List<T> values;

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
    }

    /** A property over every constant of the enum. */
    public static <T extends Enum<T> & class_3542> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    @Override
    public Collection<T> method_11898() {
        return values;
    }

    @Override
    public String method_11901(T value) {
        return value.method_15434();
    }

    @Override
    public Optional<T> method_11900(String name) {
        return values.stream().filter(value -> value.method_15434().equals(name)).findFirst();
    }
}
