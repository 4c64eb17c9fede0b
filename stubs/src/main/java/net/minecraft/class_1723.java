// Stand-in for Minecraft's player inventory menu: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The menu every player has open when no other screen is. */
public class class_1723 extends class_1703 {
    /** Id of the block texture atlas. */
    public static final class_2960 field_21668 = class_2960.method_60656("textures/atlas/blocks.png");

    private final class_1657 owner;

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        this.owner = owner;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return player == owner;
    }
}
