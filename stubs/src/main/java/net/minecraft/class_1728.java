// Stand-in for Minecraft's merchant menu (the trade screen's slots and trading steps): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Slots 0 and 1 take the payment, slot 2 shows the result of the offer the payment covers
 * (the selected offer first); slots 3 to 29 are the main inventory and 30 to 38 the hotbar.
 * Taking the result makes the trade: the costs leave the payment slots and the merchant is told.
 */
public class class_1728 extends class_1703 {
    private static final int PAYMENT_A = 0;
    private static final int PAYMENT_B = 1;
    private static final int RESULT = 2;
    private static final int INVENTORY_START = 3;
    private static final int HOTBAR_START = 30;
    private static final int INVENTORY_END = 39;

    private final class_1915 trader;
    private final TradeContainer trade;

    /** A menu on the client side, with offers kept locally. */
    public class_1728(int containerId, class_1661 inventory) {
        this(containerId, inventory, new LocalMerchant(inventory.field_7546));
    }

    public class_1728(int containerId, class_1661 inventory, class_1915 merchant) {
        // With no menu type, method_17358 throws for this menu, while Minecraft's merchant menu
        // has its own type.
        super(null, containerId);
        this.trader = merchant;
        this.trade = new TradeContainer(merchant);
        method_7621(new class_1735(trade, PAYMENT_A, 136, 37));
        method_7621(new class_1735(trade, PAYMENT_B, 162, 37));
        method_7621(new ResultSlot(inventory.field_7546, merchant, trade, RESULT, 220, 37));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(inventory, column + row * 9 + 9, 108 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 108 + column * 18, 142));
        }
    }

    /** The merchant's offers. */
    public class_1916 method_17438() {
        return trader.method_8264();
    }

    /** Host side (client): the offers the server sent for this menu replace the merchant's. */
    public void method_17437(class_1916 offers) {
        trader.method_8261(offers);
    }

    /** Marks the offer the player picked; it is tried first when working out the result. */
    public void method_7650(int index) {
        trade.selectionHint = index;
        trade.updateResult();
    }

    /**
     * Puts the current payment back into the inventory, then fills the payment slots from the
     * inventory with the items the offer asks for.
     */
    public void method_20215(int index) {
        class_1916 offers = method_17438();
        if (index < 0 || index >= offers.size()) {
            return;
        }
        for (int slot = PAYMENT_A; slot <= PAYMENT_B; slot++) {
            class_1799 payment = trade.method_5438(slot);
            if (!payment.method_7960()) {
                if (!method_7616(payment, INVENTORY_START, INVENTORY_END, true)) {
                    return;
                }
                trade.method_5447(slot, payment);
            }
        }
        if (trade.method_5438(PAYMENT_A).method_7960() && trade.method_5438(PAYMENT_B).method_7960()) {
            class_1914 offer = offers.get(index);
            fillPayment(PAYMENT_A, offer.method_19272());
            fillPayment(PAYMENT_B, offer.method_8247());
        }
    }

    private void fillPayment(int paymentSlot, class_1799 cost) {
        if (cost.method_7960()) {
            return;
        }
        for (int index = INVENTORY_START; index < INVENTORY_END; index++) {
            class_1799 stack = field_7761.get(index).method_7677();
            class_1799 existing = trade.method_5438(paymentSlot);
            if (stack.method_7960() || !stack.method_31574(cost.method_7909())
                    || !(existing.method_7960() || class_1799.method_31577(existing, stack))) {
                continue;
            }
            int max = stack.method_7914();
            int moved = Math.min(max - existing.method_7947(), stack.method_7947());
            if (moved <= 0) {
                break;
            }
            class_1799 filled = stack.method_46651(existing.method_7947() + moved);
            stack.method_7934(moved);
            trade.method_5447(paymentSlot, filled);
            if (filled.method_7947() >= max) {
                break;
            }
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return trader.method_8257() == player;
    }

    /** Closing gives the payment back and frees the merchant. */
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        trader.method_8259(null);
        for (int slot = PAYMENT_A; slot <= PAYMENT_B; slot++) {
            class_1799 payment = trade.method_5441(slot);
            if (!payment.method_7960() && !player.method_31548().method_7394(payment)) {
                player.method_7328(payment, false);
            }
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        if (index == RESULT) {
            if (!method_7616(stack, INVENTORY_START, INVENTORY_END, true)) {
                return class_1799.field_8037;
            }
            // Minecraft also plays the merchant's yes sound after moving a trade result; this stub
            // plays nothing.
            slot.method_7670(stack, original);
        } else if (index >= INVENTORY_START && index < HOTBAR_START) {
            if (!method_7616(stack, HOTBAR_START, INVENTORY_END, false)) {
                return class_1799.field_8037;
            }
        } else if (index >= HOTBAR_START && index < INVENTORY_END) {
            if (!method_7616(stack, INVENTORY_START, HOTBAR_START, false)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, INVENTORY_START, INVENTORY_END, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        if (stack.method_7947() == original.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, stack);
        return original;
    }

    /** The payment and result slots; a change to a payment slot works the result out again. */
    private static final class TradeContainer extends class_1277 {
        private final class_1915 merchant;
        private int selectionHint;
        @Nullable
        private class_1914 activeOffer;

        TradeContainer(class_1915 merchant) {
            super(3);
            this.merchant = merchant;
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            super.method_5447(slot, stack);
            if (slot != RESULT) {
                updateResult();
            }
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            class_1799 taken = super.method_5434(slot, amount);
            if (slot != RESULT && !taken.method_7960()) {
                updateResult();
            }
            return taken;
        }

        void updateResult() {
            class_1799 paymentA = method_5438(PAYMENT_A);
            class_1799 paymentB = method_5438(PAYMENT_B);
            activeOffer = null;
            if (!paymentA.method_7960() || !paymentB.method_7960()) {
                class_1916 offers = merchant.method_8264();
                if (selectionHint >= 0 && selectionHint < offers.size() && covers(offers.get(selectionHint), paymentA, paymentB)) {
                    activeOffer = offers.get(selectionHint);
                } else {
                    for (class_1914 offer : offers) {
                        if (covers(offer, paymentA, paymentB)) {
                            activeOffer = offer;
                            break;
                        }
                    }
                }
            }
            class_1799 result = activeOffer == null ? class_1799.field_8037 : activeOffer.method_8251();
            super.method_5447(RESULT, result);
            merchant.method_8258(result);
        }

        private static boolean covers(class_1914 offer, class_1799 paymentA, class_1799 paymentB) {
            return !offer.method_8255() && (offer.method_16952(paymentA, paymentB) || offer.method_16952(paymentB, paymentA));
        }
    }

    /** The result slot: nothing can be put in; taking from it makes the trade. */
    private static final class ResultSlot extends class_1735 {
        private final class_1915 merchant;
        private final TradeContainer trade;

        ResultSlot(class_1657 player, class_1915 merchant, TradeContainer trade, int slot, int x, int y) {
            super(trade, slot, x, y);
            this.merchant = merchant;
            this.trade = trade;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return false;
        }

        @Override
        public void method_7667(class_1657 player, class_1799 stack) {
            class_1914 offer = trade.activeOffer;
            if (offer != null) {
                class_1799 paymentA = trade.method_5438(PAYMENT_A);
                class_1799 paymentB = trade.method_5438(PAYMENT_B);
                // Unlike Minecraft, a trade here adds no traded-with-villager stat and does not
                // add the offer's experience to the merchant's.
                if (offer.method_8256(paymentA, paymentB) || offer.method_8256(paymentB, paymentA)) {
                    merchant.method_8262(offer);
                    trade.method_5447(PAYMENT_A, paymentA);
                    trade.method_5447(PAYMENT_B, paymentB);
                }
            }
            method_7668();
        }
    }

    /** Offers kept on the client, set from what the server sends. */
    private static final class LocalMerchant implements class_1915 {
        private final class_1657 player;
        private class_1916 offers = new class_1916();
        private int xp;

        LocalMerchant(class_1657 player) {
            this.player = player;
        }

        @Override
        public void method_8259(@Nullable class_1657 player) {
        }

        @Override
        public class_1657 method_8257() {
            return player;
        }

        @Override
        public class_1916 method_8264() {
            return offers;
        }

        @Override
        public void method_8261(class_1916 offers) {
            this.offers = offers;
        }

        /**
         * Does nothing, where Minecraft's client-side merchant counts a use of the offer.
         */
        @Override
        public void method_8262(class_1914 offer) {
        }

        @Override
        public void method_8258(class_1799 stack) {
        }

        @Override
        public int method_19269() {
            return xp;
        }

        @Override
        public void method_19271(int xp) {
            this.xp = xp;
        }

        @Override
        public boolean method_19270() {
            return true;
        }

        @Override
        public class_3414 method_18010() {
            // Null here; Minecraft's client-side merchant gives the villager's yes sound.
            return null;
        }

        @Override
        public boolean method_38069() {
            // Always true here, where Minecraft answers whether the player's world is client-side.
            return true;
        }
    }
}
