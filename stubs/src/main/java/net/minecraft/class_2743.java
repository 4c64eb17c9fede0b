// Stand-in for Minecraft's entity velocity packet: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Tells clients an entity's motion: the entity's id and its velocity when the packet was made. */
public final class class_2743 implements class_2596<class_2602> {
    private final int entityId;
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.entityId = entity.method_5628();
        this.velocity = entity.method_18798();
    }

    @Override
    public String toString() {
        return "EntityVelocity[" + entityId + ", " + velocity + "]";
    }
}
