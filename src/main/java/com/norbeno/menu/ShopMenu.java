package com.norbeno.menu;

import com.norbeno.reputation.ReputationGameplay;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1728;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

/**
 * Trading menu whose purchases are performed on the server per request.
 *
 * <p>The vanilla trade slots are kept but hidden; each purchase runs the
 * vanilla trade logic and moves the result into the player's inventory.</p>
 */
public class ShopMenu extends class_1728 {
    public static final class_2561 TITLE = class_2561.method_43471("container.swbb.shop");
    public static final int PAYMENT_A_SLOT = 0;
    public static final int PAYMENT_B_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    /**
     * Upper bound on trades in one bulk purchase.
     */
    private static final int MAX_BULK_TRADES = 64;

    private final class_1915 merchant;
    private final int merchantLevel;
    private final boolean canRestock;
    private int lastCompletedTrades;

    /** Constructor without a merchant. */
    public ShopMenu(int containerId, class_1661 inventory) {
        super(containerId, inventory);
        this.merchant = null;
        // Level 1 and no restock. resendOffers() does nothing without a merchant.
        this.merchantLevel = 1;
        this.canRestock = false;
        // Both steps replace entries of field_7761 in place: trade slots at 0–2 and player slots
        // from 3 on. The slot count the inherited code expects stays unchanged.
        hideTradeSlots();
        repositionPlayerInventory(inventory);
    }

    public ShopMenu(
            int containerId,
            class_1661 inventory,
            class_1915 merchant,
            int merchantLevel,
            boolean canRestock
    ) {
        super(containerId, inventory, merchant);
        this.merchant = merchant;
        this.merchantLevel = merchantLevel;
        this.canRestock = canRestock;
        hideTradeSlots();
        repositionPlayerInventory(inventory);
    }

    @Override
    public class_3917<?> method_17358() {
        return SwbbMenus.SHOP.get();
    }

    public class_1915 merchant() {
        return merchant;
    }

    /**
     * Trades the offer at {@code index} once, or up to {@value #MAX_BULK_TRADES}
     * times when {@code bulk} is set.
     *
     * <p>Leftover payment is returned to the player after each trade. The loop
     * stops when the result cannot be produced, the inventory has no room, or
     * the offer runs out of stock.</p>
     */
    public PurchaseResult purchase(class_3222 player, int index, boolean bulk) {
        lastCompletedTrades = 0;
        class_1916 offers = method_17438();
        if (index < 0 || index >= offers.size()) return PurchaseResult.INVALID;
        class_1914 offer = offers.get(index);
        if (offer.method_8255()) return PurchaseResult.OUT_OF_STOCK;

        int trades = 0;
        // Reason reported if no trade happens. An empty result on the first pass is read as not
        // affordable.
        PurchaseResult stopped = PurchaseResult.CANNOT_AFFORD;
        while (trades < MAX_BULK_TRADES) {
            // Selects the offer and prepares its payment. An empty result slot afterwards counts
            // as not affordable.
            method_7650(index);
            method_20215(index);
            class_1735 result = field_7761.get(RESULT_SLOT);
            if (!result.method_7681()) break;
            if (!canFullyAccept(player.method_31548(), result.method_7677())) {
                stopped = PurchaseResult.INVENTORY_FULL;
                break;
            }

            // Copied before the quick-move empties the slot, so the bonus is based on what was
            // actually traded.
            class_1799 tradedResult = result.method_7677().method_7972();
            // An empty return means the result could not be moved.
            if (method_7601(player, RESULT_SLOT).method_7960()) {
                stopped = PurchaseResult.INVENTORY_FULL;
                break;
            }
            trades++;
            ReputationGameplay.grantJawaTradeBonus(player, merchant, tradedResult);
            // Leftover payment goes back each round, so the next pass prepares payment afresh from
            // the inventory.
            returnPayment(player);

            // Stock is rechecked only between bulk trades. A single purchase stops after one
            // trade.
            if (!bulk) break;
            if (offer.method_8255()) {
                stopped = PurchaseResult.OUT_OF_STOCK;
                break;
            }
        }

        // Needed again because the breaks above skip the in-loop return.
        returnPayment(player);
        method_7623();
        // A partial bulk purchase still counts as SUCCESS, with the trades done so far.
        if (trades == 0) return stopped;
        lastCompletedTrades = trades;
        // Offers are resent only after at least one trade.
        resendOffers(player);
        return PurchaseResult.SUCCESS;
    }

    public int lastCompletedTrades() {
        return lastCompletedTrades;
    }

    /** Sends the merchant's current offers to the player again. */
    public void resendOffers(class_3222 player) {
        if (merchant == null) return;
        player.method_17354(
                field_7763,
                merchant.method_8264(),
                merchantLevel,
                merchant.method_19269(),
                merchant.method_19270(),
                canRestock
        );
    }

    /** Empties both payment slots back into the player's inventory. */
    private void returnPayment(class_1657 player) {
        for (int index = PAYMENT_A_SLOT; index <= PAYMENT_B_SLOT; index++) {
            class_1735 slot = field_7761.get(index);
            class_1799 left = slot.method_7677();
            if (left.method_7960()) continue;
            // The slot is cleared before the stack is handed back, so the stack is never in both
            // places.
            slot.method_7673(class_1799.field_8037);
            player.method_31548().method_7398(left);
        }
    }

    /**
     * Whether the main inventory has an empty slot or enough room in matching
     * stacks to take all of {@code stack}.
     */
    public static boolean canFullyAccept(class_1661 inventory, class_1799 stack) {
        // Example: 40 items against matching stacks of 30/64 and 50/64. The first gives room 34
        // and leaves 6; the second gives room 14 and covers them, so the result is true. Any empty
        // slot answers true at once.
        int remaining = stack.method_7947();
        for (class_1799 slot : inventory.field_7547) {
            if (slot.method_7960()) return true;
            if (!class_1799.method_31577(slot, stack)) continue;
            // Keeps a stack above its max from adding negative room.
            remaining -= Math.max(0, slot.method_7914() - slot.method_7947());
            if (remaining <= 0) return true;
        }
        return remaining <= 0;
    }

    private void hideTradeSlots() {
        // Hide the trade slots rather than discarding them: the inherited
        // trade and quick-move code still indexes them.
        for (int index = PAYMENT_A_SLOT; index <= RESULT_SLOT; index++) {
            class_1735 hidden = new HiddenSlot(field_7761.get(index));
            // Keeps field_7874 equal to the list position, as the replaced slot had.
            hidden.field_7874 = index;
            field_7761.set(index, hidden);
        }
    }

    public enum PurchaseResult {
        SUCCESS,
        CANNOT_AFFORD,
        OUT_OF_STOCK,
        INVENTORY_FULL,
        UNAVAILABLE,
        INVALID;

        public boolean traded() {
            return this == SUCCESS;
        }
    }

    /**
     * Uses the same container, index and position as the slot it replaces, with method_7682 false
     * to hide it. Other behaviour is forwarded, so the original slot's trade rules still apply.
     */
    private static final class HiddenSlot extends class_1735 {
        private final class_1735 delegate;

        private HiddenSlot(class_1735 delegate) {
            super(delegate.field_7871, delegate.method_34266(), delegate.field_7873, delegate.field_7872);
            this.delegate = delegate;
        }

        @Override
        public boolean method_7682() {
            return false;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return delegate.method_7680(stack);
        }

        @Override
        public boolean method_7674(class_1657 player) {
            return delegate.method_7674(player);
        }

        @Override
        public class_1799 method_7671(int amount) {
            return delegate.method_7671(amount);
        }

        @Override
        public void method_7670(class_1799 oldStack, class_1799 newStack) {
            delegate.method_7670(oldStack, newStack);
        }

        @Override
        public void method_7667(class_1657 player, class_1799 stack) {
            delegate.method_7667(player, stack);
        }

        @Override
        public int method_7675() {
            return delegate.method_7675();
        }

        @Override
        public int method_7676(class_1799 stack) {
            return delegate.method_7676(stack);
        }
    }

    private void repositionPlayerInventory(class_1661 inventory) {
        // Player slots start at menu index 3, after the three trade slots. Main rows (inventory
        // 9–35) come first, then the hotbar (0–8), each replacing the inherited slot at that
        // index.
        int menuIndex = 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                int inventoryIndex = column + row * 9 + 9;
                class_1735 slot = new class_1735(inventory, inventoryIndex, 8 + column * 18, 84 + row * 18);
                slot.field_7874 = menuIndex;
                field_7761.set(menuIndex, slot);
                menuIndex++;
            }
        }
        for (int column = 0; column < 9; column++) {
            class_1735 slot = new class_1735(inventory, column, 8 + column * 18, 142);
            slot.field_7874 = menuIndex;
            field_7761.set(menuIndex, slot);
            menuIndex++;
        }
    }
}
