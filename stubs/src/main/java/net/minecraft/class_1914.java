// Stand-in for Minecraft's trade offer: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;

public class class_1914 {
    private final class_9306 firstBuy;
    private final Optional<class_9306> secondBuy;
    private final class_1799 sell;
    private final int maxUses;
    private final int merchantExperience;
    private final float priceMultiplier;
    private int uses;
    private int specialPrice;

    public class_1914(class_9306 firstBuy, class_1799 sell, int maxUses, int merchantExperience, float priceMultiplier) {
        this(firstBuy, Optional.empty(), sell, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_9306 firstBuy, Optional<class_9306> secondBuy, class_1799 sell, int maxUses,
            int merchantExperience, float priceMultiplier) {
        this.firstBuy = firstBuy;
        this.secondBuy = secondBuy;
        this.sell = sell;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
    }

    /** The first cost as listed, before price changes. */
    public class_1799 method_8246() {
        return firstBuy.method_57445();
    }

    /** The first cost after price changes: at least one item and at most a full stack. */
    public class_1799 method_19272() {
        class_1799 stack = firstBuy.method_57445();
        int count = Math.max(1, Math.min(stack.method_7914(), stack.method_7947() + specialPrice));
        stack.method_7939(count);
        return stack;
    }

    /** The second cost, or an empty stack. */
    public class_1799 method_8247() {
        return secondBuy.map(class_9306::method_57445).orElse(class_1799.field_8037);
    }

    public class_1799 method_8250() {
        return sell;
    }

    /** Counts one use of the offer. */
    public void method_8244() {
        uses++;
    }

    /** Changes the price of the first cost by the amount (negative is cheaper). */
    public void method_8245(int amount) {
        specialPrice += amount;
    }

    /** Uses the offer up. */
    public void method_8254() {
        uses = maxUses;
    }

    /** Whether the offer is used up. */
    public boolean method_8255() {
        return uses >= maxUses;
    }

    public float method_19278() {
        return priceMultiplier;
    }

    /** A copy of the result for one trade. */
    public class_1799 method_8251() {
        return sell.method_7972();
    }

    /** Whether the two payment stacks cover both costs. */
    public boolean method_16952(class_1799 paymentA, class_1799 paymentB) {
        return covers(paymentA, method_19272()) && covers(paymentB, method_8247());
    }

    private static boolean covers(class_1799 payment, class_1799 cost) {
        return cost.method_7960() || payment.method_31574(cost.method_7909()) && payment.method_7947() >= cost.method_7947();
    }

    /** Takes the costs out of the payment stacks; false (and nothing taken) when they do not cover them. */
    public boolean method_8256(class_1799 paymentA, class_1799 paymentB) {
        if (!method_16952(paymentA, paymentB)) {
            return false;
        }
        paymentA.method_7934(method_19272().method_7947());
        if (!method_8247().method_7960()) {
            paymentB.method_7934(method_8247().method_7947());
        }
        return true;
    }

    @Override
    public String toString() {
        return "TradeOffer[" + method_19272() + " -> " + sell + ", " + uses + "/" + maxUses + ", xp " + merchantExperience + "]";
    }
}
