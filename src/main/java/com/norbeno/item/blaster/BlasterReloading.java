package com.norbeno.item.blaster;

import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbHands;
import com.norbeno.item.SwbbItems;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * Manual, animated reloads: starts a timed reload and pays any missing ammo with coaxium out of
 * the player's inventory. Raw integer tick math only.
 */
public final class BlasterReloading {
    /** Reloads take 20 ticks. */
    public static final int TOTAL_TICKS = 20;
    /** The gun dips out of view over the first half and comes back over the second. */
    public static final int LOWER_TICKS = TOTAL_TICKS / 2;

    private BlasterReloading() {
    }

    /**
     * Attempts to start a reload of whatever blaster {@code hand} holds. No-ops while a reload is
     * already running, when the magazine is full, when no charged fuel cell is available, or - for
     * the offhand - while the offhand is suppressed ({@link SwbbHands}).
     * Returns whether a reload began.
     */
    public static boolean start(class_3222 player, class_1268 hand) {
        // The stack is read once here; every later check and write in this method goes to this
        // same stack.
        class_1799 stack = player.method_5998(hand);
        if (!BlasterItem.isBlaster(stack) || (hand == class_1268.field_5810 && SwbbHands.isOffhandSuppressed(player))) {
            return false;
        }
        BlasterData data = BlasterDataManager.get(stack);
        BlasterMagazine magazine = BlasterItem.magazineOf(stack);
        long now = player.method_37908().method_8510();
        // All refusals happen before anything is written, so a refused start leaves the stack, its
        // aiming flag and the inventory untouched. A cell only has to exist here; its fuel is not
        // taken until tick passes LOWER_TICKS.
        if (isReloading(magazine, now) || magazine.ammo(data.magazineCapacity()) >= data.magazineCapacity()
                || findChargedFuelCell(player.method_31548()).method_7960()) {
            return false;
        }
        // Only the start tick is stored. Nothing leaves the inventory until the midpoint, so a
        // reload cancelled before then costs no fuel.
        BlasterItem.setMagazine(stack, magazine.startReload(data.magazineCapacity(), now));
        // Reloading cancels aiming.
        BlasterState state = BlasterItem.stateOf(stack);
        if (state.aiming()) {
            BlasterItem.setState(stack, state.withAiming(false));
        }
        BlasterAudio.playReload(player.method_37908(), player, data);
        syncInventory(player);
        return true;
    }

    /**
     * Advances a running reload: transfers coaxium once at {@link #LOWER_TICKS} and ends the
     * reload at {@link #TOTAL_TICKS}. If the blaster is no longer held (or the start lies in the
     * future), the reload is cancelled.
     */
    public static void tick(class_3222 player, class_1799 stack, boolean held) {
        BlasterData data = BlasterDataManager.get(stack);
        BlasterMagazine magazine = BlasterItem.magazineOf(stack);
        // A start tick equal to this value means there is nothing to advance, and the method
        // returns without writing or syncing.
        if (magazine.reloadStartedAt() == BlasterMagazine.NOT_RELOADING) {
            return;
        }
        long now = player.method_37908().method_8510();
        long elapsed = now - magazine.reloadStartedAt();
        // A negative elapsed means the game time is behind the stored start. It is cancelled the
        // same way as letting go of the gun.
        if (!held || elapsed < 0) {
            BlasterItem.setMagazine(stack, magazine.idle(data.magazineCapacity()));
            syncInventory(player);
            return;
        }
        boolean changed = false;
        // fuelTransferred keeps this to one transfer per reload, even though every tick after the
        // midpoint passes the elapsed test.
        if (!magazine.fuelTransferred() && elapsed >= LOWER_TICKS) {
            magazine = transferFuel(player, magazine, data.magazineCapacity());
            BlasterItem.setMagazine(stack, magazine);
            changed = true;
        }
        // If ticks were skipped, both branches can run in one call. The transfer happens first, so
        // idle() is built from the refilled magazine.
        if (elapsed >= TOTAL_TICKS) {
            BlasterItem.setMagazine(stack, magazine.idle(data.magazineCapacity()));
            changed = true;
        }
        // The inventory is synced only when the stack changed, not on every tick of the reload.
        if (changed) {
            syncInventory(player);
        }
    }

    /** Whether the animation window is open at {@code gameTime}. */
    public static boolean isReloading(BlasterMagazine magazine, long gameTime) {
        long elapsed = gameTime - magazine.reloadStartedAt();
        return elapsed >= 0 && elapsed < TOTAL_TICKS;
    }

    /**
     * The reload's pose amount in {@code [0, 1]}: a triangle over the animation that rises until
     * {@link #LOWER_TICKS}, then settles back down, smoothed. Zero outside the window.
     */
    public static float poseAmount(BlasterMagazine magazine, long gameTime, float partialTick) {
        // partialTick adds the fraction between ticks so the pose moves smoothly between server
        // ticks.
        float elapsed = gameTime - magazine.reloadStartedAt() + partialTick;
        if (elapsed < 0 || elapsed >= TOTAL_TICKS) {
            return 0.0F;
        }
        // Example: elapsed 5 gives 0.5, elapsed 10 gives 1, and elapsed 15 gives (20 - 15) / 10 =
        // 0.5. After smoothing, raw 0.2 becomes 0.2 * 0.2 * 2.6 = 0.104.
        float raw = elapsed <= LOWER_TICKS
                ? elapsed / LOWER_TICKS
                : (TOTAL_TICKS - elapsed) / LOWER_TICKS;
        float saturated = class_3532.method_15363(raw, 0.0F, 1.0F);
        // Smoothstep: eases in and out rather than snapping to full.
        return saturated * saturated * (3.0F - 2.0F * saturated);
    }

    /**
     * How much coaxium a reload actually moves: the magazine's missing rounds, capped by what the
     * cell has left.
     */
    public static int transferableAmmo(int ammo, int capacity, int cellFuel) {
        // Ammo is clamped first so out-of-range counts can't inflate the amount, and negative cell
        // fuel counts as zero. Example: ammo 7, capacity 10 and cell 2 give min(3, 2) = 2.
        int missing = Math.max(0, capacity - class_3532.method_15340(ammo, 0, capacity));
        return Math.min(missing, Math.max(0, cellFuel));
    }

    /** True once the magazine is below a third full. */
    public static boolean isLowAmmo(int ammo, int capacity) {
        // Multiplying by 3 keeps this in integers. With capacity 10, ammo 3 is low (9 < 10) and
        // ammo 4 is not (12). A capacity of 0 is never low.
        return capacity > 0 && class_3532.method_15340(ammo, 0, capacity) * 3 < capacity;
    }

    private static BlasterMagazine transferFuel(class_3222 player, BlasterMagazine magazine, int capacity) {
        // The cell is looked up again at the midpoint, because the one seen at start may be gone
        // by now. If none is found, nothing moves, but afterFuelTransfer is still applied.
        class_1799 cell = findChargedFuelCell(player.method_31548());
        int ammo = magazine.ammo(capacity);
        int transfer = cell.method_7960() ? 0 : transferableAmmo(ammo, capacity, CoaxiumFuelCellItem.fuel(cell));
        if (transfer > 0) {
            CoaxiumFuelCellItem.setFuel(cell, CoaxiumFuelCellItem.fuel(cell) - transfer);
            ammo += transfer;
        }
        return magazine.afterFuelTransfer(ammo, capacity);
    }

    /** The first coaxium cell in the inventory holding any fuel, or the empty stack. */
    private static class_1799 findChargedFuelCell(class_1661 inventory) {
        // Slots are scanned in order and the first charged cell wins, so one cell is drained
        // before the next is touched.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_31574(SwbbItems.COAXIUM_FUEL_CELL.get()) && CoaxiumFuelCellItem.fuel(stack) > 0) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    private static void syncInventory(class_3222 player) {
        // Mark the inventory dirty and push the changes to the client.
        player.method_31548().method_5431();
        player.field_7512.method_7623();
    }
}
