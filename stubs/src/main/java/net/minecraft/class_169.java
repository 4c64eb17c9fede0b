// Stand-in for Minecraft's loot context parameter (a named value a loot roll can read): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_169<T> {
    private final class_2960 id;

    public class_169(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_746() {
        return id;
    }

    @Override
    public String toString() {
        return "<parameter " + id + ">";
    }
}
