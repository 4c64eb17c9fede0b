// Stand-in for Minecraft's spawner (a block entity that spawns one entity type): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_8959 {
    /** Sets the entity type spawned. */
    void method_46408(class_1299<?> type, class_5819 random);
}
