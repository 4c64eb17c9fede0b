// Stand-in for Minecraft's entity tick list (the entities a level ticks): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The entities a level ticks: here, the live entities placed in it. */
public class class_5574 {
    private final class_1937 level;

    public class_5574(class_1937 level) {
        this.level = level;
    }

    /** Whether the entity is in the list. */
    public boolean method_54746(class_1297 entity) {
        return level.entities().contains(entity);
    }
}
