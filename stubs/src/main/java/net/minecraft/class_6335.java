// Stand-in for Minecraft's marker entity: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** An invisible entity that only marks a place (structures leave them with command tags). */
public class class_6335 extends class_1297 {
    public class_6335(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public void method_5773() {
        tick();
    }

    /** The marker's own tick (the name the mod's mixin targets): it only ages. */
    public void tick() {
        super.method_5773();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
