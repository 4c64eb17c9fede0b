// Stand-in for Minecraft's direction block state property: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;

public final class class_2753 extends class_2754<class_2350> {
    private class_2753(String name, Collection<class_2350> values) {
        super(name, class_2350.class, values);
    }

    /** A property over the given directions. */
    public static class_2753 method_11844(String name, class_2350... values) {
        return new class_2753(name, Arrays.asList(values));
    }
}
