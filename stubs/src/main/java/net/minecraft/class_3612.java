// Stand-in for Minecraft's built-in fluids: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3612 {
    /** No fluid. */
    public static final class_3611 field_15906 = new class_3611() {
        @Override
        public String toString() {
            return "empty";
        }
    };
    /** Water. */
    public static final class_3611 field_15910 = new class_3611() {
        @Override
        public String toString() {
            return "water";
        }
    };

    private class_3612() {
    }
}
