// Stand-in for Minecraft's chunk (a 16x16 column of a world, with the structure starts in it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Map;

/** A view of one chunk column of a world; blocks stay in the world, structure starts are read from it. */
public abstract class class_2791 {
    private final class_1937 level;
    private final class_1923 pos;

    protected class_2791(class_1937 level, class_1923 pos) {
        this.level = level;
        this.pos = pos;
    }

    /** The chunk's position. */
    public class_1923 method_12004() {
        return pos;
    }

    /** The structure starts that begin in this chunk, by structure. */
    public Map<class_3195, class_3449> method_12016() {
        return level instanceof class_3218 server ? server.structureStartsIn(pos) : Map.of();
    }

    /** The start of the structure in this chunk, or null. */
    public class_3449 method_12181(class_3195 structure) {
        return method_12016().get(structure);
    }
}
