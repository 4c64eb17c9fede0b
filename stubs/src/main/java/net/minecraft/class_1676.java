// Stand-in for Minecraft's projectile: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** An entity shot or thrown by an owner. */
public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 level) {
        super(type, level);
    }

    public void method_7432(@Nullable class_1297 owner) {
        this.owner = owner;
    }

    @Nullable
    public class_1297 method_24921() {
        return owner;
    }
}
