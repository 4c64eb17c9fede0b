// Stand-in for Minecraft's shader program: only what swbb uses; not Minecraft's code (no GL: it only has a name).
package net.minecraft;

public class class_5944 {
    private final String name;

    public class_5944(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
