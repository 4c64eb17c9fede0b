// Stand-in for Minecraft's vanilla data pack provider (makes the game's own data pack): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3286 {
    private class_3286() {
    }

    /** The game's own data pack, read from the class path. */
    public static class_3268 method_45287() {
        return new class_3268("vanilla");
    }
}
