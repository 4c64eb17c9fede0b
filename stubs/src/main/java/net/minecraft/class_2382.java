// Stand-in for Minecraft's integer 3d vector: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_2382 {
    private int x;
    private int y;
    private int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    /** Used by the mutable block position to change coordinates in place. */
    protected void setCoordinates(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Squared distance between this and the other integer vector. */
    public double method_10262(class_2382 other) {
        double dx = x - other.method_10263();
        double dy = y - other.method_10264();
        double dz = z - other.method_10260();
        return dx * dx + dy * dy + dz * dz;
    }

    /** Whether the other vector lies strictly closer than the distance. */
    public boolean method_19771(class_2382 other, double distance) {
        return method_10262(other) < distance * distance;
    }

    /** Whether the point lies strictly closer than the distance to this vector's coordinates. */
    public boolean method_19769(class_243 point, double distance) {
        double dx = x - point.field_1352;
        double dy = y - point.field_1351;
        double dz = z - point.field_1350;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2382 vec
                && x == vec.method_10263() && y == vec.method_10264() && z == vec.method_10260();
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
