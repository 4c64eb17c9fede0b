// Stand-in for Minecraft's path node: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** One block position on a path. */
public class class_9 {
    private final int x;
    private final int y;
    private final int z;

    class_9(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_22879() {
        return new class_2338(x, y, z);
    }

    @Override
    public String toString() {
        return "Node{" + x + ", " + y + ", " + z + "}";
    }
}
