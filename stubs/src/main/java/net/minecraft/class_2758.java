// Stand-in for Minecraft's integer block state property (a range of whole numbers): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public final class class_2758 extends class_2769<Integer> {
    private final int min;
    private final int max;
    private final List<Integer> values;

    private class_2758(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
        List<Integer> all = new ArrayList<>();
        for (int value = min; value <= max; value++) {
            all.add(value);
        }
        this.values = List.copyOf(all);
    }

    /** A property taking every whole number from min to max, both included. */
    public static class_2758 method_11867(String name, int min, int max) {
        return new class_2758(name, min, max);
    }

    @Override
    public Collection<Integer> method_11898() {
        return values;
    }

    @Override
    public String method_11901(Integer value) {
        return value.toString();
    }

    @Override
    public Optional<Integer> method_11900(String name) {
        try {
            int value = Integer.parseInt(name);
            return value >= min && value <= max ? Optional.of(value) : Optional.empty();
        } catch (NumberFormatException exception) {
            return Optional.empty();
        }
    }
}
