// Stand-in for Minecraft's mob visibility cache: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Answers whether the mob sees another entity (no caching here). */
public class class_1413 {
    private final class_1308 mob;

    public class_1413(class_1308 mob) {
        this.mob = mob;
    }

    public boolean method_6369(class_1297 entity) {
        return mob.method_6057(entity);
    }
}
