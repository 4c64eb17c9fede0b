// Stand-in for Minecraft's entity position packet: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Tells clients where an entity is: its id, position and rotation when the packet was made. */
public final class class_2777 implements class_2596<class_2602> {
    private final int entityId;
    private final class_243 pos;
    private final float yaw;
    private final float pitch;

    public class_2777(class_1297 entity) {
        this.entityId = entity.method_5628();
        this.pos = entity.method_19538();
        this.yaw = entity.method_36454();
        this.pitch = entity.method_36455();
    }

    @Override
    public String toString() {
        return "EntityPosition[" + entityId + ", " + pos + ", " + yaw + ", " + pitch + "]";
    }
}
