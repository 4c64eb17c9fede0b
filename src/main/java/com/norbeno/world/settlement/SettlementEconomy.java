/*
 * Turns villager trades paid in credits into stock changes for the Tatooine settlement the
 * villager belongs to. recordTrade resolves a Context through context, decides which side of the
 * offer is currency, maps the other stack to a stock category and passes the signed item count to
 * SettlementLifeData.changeStock. customerPrice reads a Snapshot of that stock to pick a price
 * multiplier.
 */
package com.norbeno.world.settlement;

import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.item.SwbbItems;
import com.norbeno.space.SpaceDimensions;

import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

/**
 * Applies credit trades with villagers to the stock of the settlement they belong to.
 *
 * <p>Only trades on Tatooine count. Selling goods for credits raises the matching stock, buying
 * goods with credits lowers it.</p>
 */
public final class SettlementEconomy {
    /**
     * Item id paths counted as materials; these are matched exactly, while sandstone variants are
     * caught by prefix in category.
     */
    private static final Set<String> MATERIAL_ITEMS = Set.of(
            "poonten_fiber",
            "dune_fiber",
            "dry_twig",
            "wasteland_twig",
            "rocky_branch",
            "scrub_stick",
            "shrub_twig",
            "scrap_metal",
            "durasteel_nugget",
            "durasteel_ingot"
    );

    private SettlementEconomy() {
    }

    /**
     * Empty when the villager is not in a level of the checked type, not in the Tatooine
     * dimension, has no settlement center, or no settlement is found at that center. A found
     * settlement gets its saved life entry created on first lookup, so every returned Context
     * carries a snapshot.
     */
    public static Optional<Context> context(SwbbVillagerEntity villager) {
        if (!(villager.method_37908() instanceof class_3218 level)
                || !SpaceDimensions.TATOOINE.equals(level.method_27983())) {
            return Optional.empty();
        }
        return villager.settlementState().center()
                .flatMap(center -> Settlements.find(level, center))
                .map(settlement -> new Context(level, settlement, SettlementLifeData.getOrCreate(level, settlement)));
    }

    /**
     * Only one side is read as currency: if the result is a credit the cost counts as goods,
     * otherwise the cost is checked. A credit-for-credit trade lands in the first branch and
     * changes nothing, because credits have no category, and goods-for-goods trades are ignored.
     * Example: selling 3 dune_fiber for a bronze credit adds 3 to MATERIALS.
     */
    public static void recordTrade(SwbbVillagerEntity villager, class_1914 offer) {
        Context context = context(villager).orElse(null);
        if (context == null) {
            return;
        }

        class_1799 cost = offer.method_8246();
        class_1799 result = offer.method_8250();
        if (isCredit(result)) {
            // Customer sold goods for credits: the settlement's stock grows.
            category(cost).ifPresent(stock -> SettlementLifeData.changeStock(context.level(),
                    context.settlement(), stock, cost.method_7947()));
        } else if (isCredit(cost)) {
            // Customer paid credits for goods: the settlement's stock shrinks.
            category(result).ifPresent(stock -> SettlementLifeData.changeStock(context.level(),
                    context.settlement(), stock, -result.method_7947()));
        }
    }

    /**
     * Price multiplier for a customer: a stock below 20 doubles the price.
     */
    public static int customerPrice(SettlementLifeData.Snapshot life, SettlementLifeData.Stock stock) {
        // The threshold is exclusive: stock 19 gives 2, stock 20 gives 1.
        return life.stock(stock) < 20 ? 2 : 1;
    }

    /**
     * Checks run in the order water, food, materials, so an item matching several rules takes the
     * first category; anything else yields empty and recordTrade skips it.
     */
    private static Optional<SettlementLifeData.Stock> category(class_1799 stack) {
        if (stack.method_31574(SwbbItems.TATOOINE_WATER_BOTTLE.get())) {
            return Optional.of(SettlementLifeData.Stock.WATER);
        }
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        if (SwbbItems.tatooineFloraFoods().containsKey(path)
                || stack.method_31574(class_1802.field_8229)
                || stack.method_31574(class_1802.field_8512)
                || stack.method_31574(class_1802.field_8176)) {
            return Optional.of(SettlementLifeData.Stock.FOOD);
        }
        if (MATERIAL_ITEMS.contains(path)
                || path.startsWith("tatooine_sandstone")
                || path.startsWith("tatooine_red_sandstone")) {
            return Optional.of(SettlementLifeData.Stock.MATERIALS);
        }
        return Optional.empty();
    }

    /**
     * Any of the three credit tiers counts; how many credits change hands plays no part in stock
     * changes.
     */
    private static boolean isCredit(class_1799 stack) {
        return stack.method_31574(SwbbItems.BRONZE_CREDIT.get())
                || stack.method_31574(SwbbItems.SILVER_CREDIT.get())
                || stack.method_31574(SwbbItems.GOLD_CREDIT.get());
    }

    /**
     * The snapshot holds the values from when the context was built and does not follow later
     * stock changes.
     */
    public record Context(class_3218 level, SettlementRef settlement, SettlementLifeData.Snapshot life) {
    }
}
