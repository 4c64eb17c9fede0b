// Stand-in for Minecraft's loot context type (what kind of roll a loot table is used for): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_176 {
    private final String name;

    public class_176(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
