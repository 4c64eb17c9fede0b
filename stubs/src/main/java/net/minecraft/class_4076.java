// Stand-in for Minecraft's chunk section position (a 16x16x16 cube of blocks): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_4076 extends class_2382 {
    public class_4076(int x, int y, int z) {
        super(x, y, z);
    }

    /** The section coordinate holding the block coordinate. */
    public static int method_18675(int blockCoordinate) {
        return blockCoordinate >> 4;
    }

    /** The section holding the block position. */
    public static class_4076 method_18682(class_2338 pos) {
        return new class_4076(method_18675(pos.method_10263()), method_18675(pos.method_10264()),
                method_18675(pos.method_10260()));
    }
}
