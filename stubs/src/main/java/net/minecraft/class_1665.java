// Stand-in for Minecraft's persistent projectile (arrow-like): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A projectile that may pierce through entities. */
public abstract class class_1665 extends class_1676 {
    private byte pierceLevel;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 level) {
        super(type, level);
    }

    /** How many entities the projectile passes through. */
    public byte method_7447() {
        return pierceLevel;
    }
}
