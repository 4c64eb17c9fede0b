// Stand-in for Minecraft's shulker box menu (three rows of nine whose slots refuse items that may not be nested): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1733 extends class_1703 {
    private static final int SIZE = 27;
    /**
     * This stub builds its own menu type, held only by this class, so method_17358 returns that
     * object, unlike Minecraft, whose shulker box menu reports the shared registered shulker box
     * menu type.
     */
    private static final class_3917<class_1733> TYPE = new class_3917<>(
            (containerId, inventory) -> new class_1733(containerId, inventory, new class_1277(SIZE)), class_7701.field_40182);

    private final class_1263 container;

    public class_1733(int containerId, class_1661 inventory, class_1263 container) {
        super(TYPE, containerId);
        method_17359(container, SIZE);
        this.container = container;
        container.method_5435(inventory.field_7546);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(container, column + row * 9, 8 + column * 18, 18 + row * 18) {
                    /** Only items that may be nested go in. */
                    @Override
                    public boolean method_7680(class_1799 stack) {
                        return stack.method_7909().method_31568();
                    }
                });
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return container.method_5443(player);
    }

    /** Moves between the container and the player's inventory. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        if (index < SIZE) {
            if (!method_7616(stack, SIZE, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 0, SIZE, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        container.method_5432(player);
    }
}
