// Stand-in for Minecraft's spawn placement types: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_9169 {
    /** Spawns standing on the ground. */
    class_9168 field_48745 = new class_9168() {
        @Override
        public String toString() {
            return "on_ground";
        }
    };
}
