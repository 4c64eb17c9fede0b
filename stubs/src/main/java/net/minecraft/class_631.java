// Stand-in for Minecraft's client chunk cache (the chunks a client holds): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The client's chunks: the stand-in level keeps every chunk, so each one asked for is there. */
public class class_631 {
    private final class_638 level;

    public class_631(class_638 level) {
        this.level = level;
    }

    /** The chunk at the chunk coordinates (every chunk is held). */
    public class_2818 method_2857(int chunkX, int chunkZ, class_2806 status, boolean create) {
        return new class_2818(level, new class_1923(chunkX, chunkZ));
    }
}
