// Stand-in for Minecraft's resource pack source (where a pack comes from): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5352 {
    /** A pack built into the game. */
    public static final class_5352 field_25348 = new class_5352("builtin");

    private final String name;

    private class_5352(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
