// Stand-in for Minecraft's chest menu (a container's rows of nine above the player's inventory): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1707 extends class_1703 {
    /** The menu type of a three-row chest. */
    private static final class_3917<class_1707> THREE_ROWS = new class_3917<>(
            (containerId, inventory) -> new class_1707(containerId, inventory, new class_1277(27), 3), class_7701.field_40182);

    private final class_1263 container;
    private final int rows;

    private class_1707(int containerId, class_1661 inventory, class_1263 container, int rows) {
        super(THREE_ROWS, containerId);
        method_17359(container, rows * 9);
        this.container = container;
        this.rows = rows;
        container.method_5435(inventory.field_7546);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(container, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        int playerTop = 18 + rows * 18 + 13;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(inventory, column + row * 9 + 9, 8 + column * 18, playerTop + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 8 + column * 18, playerTop + 58));
        }
    }

    /** A three-row chest menu over the container. */
    public static class_1707 method_19245(int containerId, class_1661 inventory, class_1263 container) {
        return new class_1707(containerId, inventory, container, 3);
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
        int containerEnd = rows * 9;
        if (index < containerEnd) {
            if (!method_7616(stack, containerEnd, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 0, containerEnd, false)) {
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
