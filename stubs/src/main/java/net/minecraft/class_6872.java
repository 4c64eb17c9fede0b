// Stand-in for Minecraft's random spread structure placement (one start per square region of chunks): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * The world is cut into squares of {@code spacing} chunks; each square holds one start, at an
 * offset drawn from the world seed, the square and the salt, kept {@code separation} chunks away
 * from the square's far edges.
 */
public class class_6872 extends class_6874 {
    private final int spacing;
    private final int separation;
    private final int salt;

    public class_6872(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    public int method_41632() {
        return spacing;
    }

    /** The start chunk of the square holding the chunk. */
    public class_1923 method_40169(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        class_5819 random = class_5819.method_43049(
                regionX * 341873128712L + regionZ * 132897987541L + seed + salt);
        int range = Math.max(1, spacing - separation);
        return new class_1923(regionX * spacing + random.method_43048(range),
                regionZ * spacing + random.method_43048(range));
    }

    @Override
    public boolean startsIn(long seed, class_1923 chunk) {
        return method_40169(seed, chunk.field_9181, chunk.field_9180).equals(chunk);
    }
}
