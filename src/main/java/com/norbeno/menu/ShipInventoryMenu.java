/*
 * Menu over a starfighter's 22-slot inventory plus the player's own slots, with one synced value
 * for fuel. Slot 0 takes only coaxium fuel cells and slots 1–21 form a 3×7 cargo grid. These are
 * followed by the 27 main-inventory slots and the 9 hotbar slots. Shift-click routing relies on
 * these index ranges staying in this exact order.
 */
package com.norbeno.menu;

import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.item.SwbbItems;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

/** Fuel slot, cargo grid, player inventory, and live fuel progress. */
public final class ShipInventoryMenu extends class_1703 {
    public static final int FUEL_SLOT = 0;
    public static final int CARGO_START = 1;
    /**
     * 3 rows × 7 columns; with the fuel slot this gives SHIP_SLOT_COUNT.
     */
    public static final int CARGO_COUNT = 21;
    public static final int SHIP_SLOT_COUNT = 22;
    public static final int DATA_FUEL = 0;
    public static final int DATA_COUNT = 1;

    /**
     * Menu index ranges, end-exclusive: 22–48 are the player's main rows and 49–57 the hotbar (22
     * + 27 = 49, 49 + 9 = 58).
     */
    private static final int PLAYER_START = 22;
    private static final int PLAYER_MAIN_END = 49;
    private static final int PLAYER_END = 58;

    private final class_1263 shipInventory;
    private final class_3913 data;
    private final SwbbStarfighterEntity ship;

    // No ship is bound; local containers stand in for the ship's.
    public ShipInventoryMenu(int containerId, class_1661 playerInventory) {
        // With a null ship, method_7597 always returns true.
        this(containerId, playerInventory, new class_1277(SHIP_SLOT_COUNT), new class_3919(DATA_COUNT), null);
    }

    public ShipInventoryMenu(
            int containerId,
            class_1661 playerInventory,
            class_1263 shipInventory,
            class_3913 data,
            SwbbStarfighterEntity ship
    ) {
        super(SwbbMenus.SHIP_INVENTORY.get(), containerId);
        // Checks the supplied inventory and data against the sizes this layout indexes.
        method_17359(shipInventory, SHIP_SLOT_COUNT);
        method_17361(data, DATA_COUNT);
        this.shipInventory = shipInventory;
        this.data = data;
        this.ship = ship;

        // Paired with the method_5432 call in method_7595 when the menu closes.
        shipInventory.method_5435(playerInventory.field_7546);
        method_7621(new class_1735(shipInventory, FUEL_SLOT, 12, 36) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_31574(SwbbItems.COAXIUM_FUEL_CELL.get());
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 7; column++) {
                // E.g. row 1, column 2 gives ship slot 1 + 2 + 7 = 10, drawn at x 80, y 36.
                int slot = CARGO_START + column + row * 7;
                method_7621(new class_1735(shipInventory, slot, 44 + column * 18, 18 + row * 18) {
                    @Override
                    public boolean method_7680(class_1799 stack) {
                        // Cargo takes only items that pass method_31568.
                        return stack.method_7909().method_31568();
                    }
                });
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indices 9–35 fill menu indices 22–48; the hotbar below maps
                // indices 0–8 to 49–57.
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 86 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(playerInventory, column, 8 + column * 18, 144));
        }
        // Registers the data for syncing, so fuel() on the client reads the ship's value.
        method_17360(data);
    }

    public int fuel() {
        return data.method_17390(DATA_FUEL);
    }

    /**
     * Scales fuel against a full value of 500, rounding up and capped at height. With height 14,
     * fuel 1 gives 1 pixel, 250 gives (3500 + 499) / 500 = 7, and 600 gives 17, capped to 14. Zero
     * or negative fuel gives 0.
     */
    public int fuelPixels(int height) {
        int fuel = fuel();
        if (fuel <= 0) return 0;
        return Math.min(height, (fuel * height + 500 - 1) / 500);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // && binds before ||. A bound ship must be alive and within 64 squared distance, that is 8
        // blocks.
        return ship == null || ship.method_5805() && player.method_5858(ship) <= 64.0D;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        // From a ship slot, the stack goes to the player's slots, filling from the hotbar end.
        if (index < PLAYER_START) {
            if (!method_7616(stack, PLAYER_START, PLAYER_END, true)) return class_1799.field_8037;
        } else {
            boolean moved = false;
            // Fuel cells try the fuel slot first, then cargo; anything else tries cargo. If the
            // ship is full, the stack moves between the main rows and the hotbar.
            if (stack.method_31574(SwbbItems.COAXIUM_FUEL_CELL.get())) {
                moved = method_7616(stack, FUEL_SLOT, CARGO_START, false);
            }
            if (!moved) moved = method_7616(stack, CARGO_START, PLAYER_START, false);
            if (!moved) {
                moved = index < PLAYER_MAIN_END
                        ? method_7616(stack, PLAYER_MAIN_END, PLAYER_END, false)
                        : method_7616(stack, PLAYER_START, PLAYER_MAIN_END, false);
            }
            if (!moved) return class_1799.field_8037;
        }

        // An emptied source slot is cleared; otherwise it is only marked changed.
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        // An unchanged count means nothing moved; returning empty ends the caller's repeat.
        if (stack.method_7947() == original.method_7947()) return class_1799.field_8037;
        slot.method_7667(player, stack);
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Closes the inventory for the player, matching the method_5435 call in the constructor.
        shipInventory.method_5432(player);
    }
}
