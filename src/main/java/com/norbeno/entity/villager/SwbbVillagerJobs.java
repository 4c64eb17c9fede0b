/*
 * Decides which job sites a SwbbVillagerEntity may claim and which professions it may hold, then
 * fills its offer list from one of five trade tables chosen by profession. The JOBS list drives
 * all three entry points: acquisitionPolicy turns it into a class_3852 whose predicates match its
 * POI keys, allowsProfession checks a profession against it, and addTrades takes the first job
 * matching the villager's current profession and dispatches on its TradeTable. The salvage and
 * blaster tables draw random picks without repeats and skip items already offered, so repeated
 * calls grow the list. The provision, textile and masonry tables add fixed offers only to an empty
 * list.
 */
package com.norbeno.entity.villager;

import com.google.common.collect.ImmutableSet;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;
import com.norbeno.world.settlement.SettlementEconomy;
import com.norbeno.world.settlement.SettlementLifeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1935;
import net.minecraft.class_3417;
import net.minecraft.class_3852;
import net.minecraft.class_4158;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7477;
import net.minecraft.class_7923;
import net.minecraft.class_9306;

public final class SwbbVillagerJobs {
    /**
     * Use limit given to every offer built in this class.
     */
    private static final int MAX_USES = 12;
    /**
     * Zero multiplier passed to every offer built here.
     */
    private static final float PRICE_MULTIPLIER = 0.0F;
    /**
     * Chance per blaster offer that its credit price is halved, tested against a random float from
     * method_43057.
     */
    private static final float BARGAIN_CHANCE = 0.05F;
    /**
     * Each job links a POI key to a profession, a villager predicate and a trade table. Every
     * predicate listed accepts any villager, so only POI and profession decide. Order matters to
     * addTrades, which uses the first match.
     */
    private static final List<Job> JOBS = List.of(
            new Job(class_7477.field_39283, class_3852.field_17057, villager -> true, TradeTable.JAWA_SALVAGE),
            new Job(class_7477.field_39278, class_3852.field_17052, villager -> true, TradeTable.BLASTERS),
            new Job(class_7477.field_39279, class_3852.field_17053, villager -> true, TradeTable.PROVISIONS),
            new Job(class_7477.field_39288, class_3852.field_17063, villager -> true, TradeTable.TEXTILES),
            new Job(class_7477.field_39287, class_3852.field_17061, villager -> true, TradeTable.MASONRY)
    );

    private SwbbVillagerJobs() {
    }

    public static class_3852 acquisitionPolicy(SwbbVillagerEntity villager) {
        // The predicate captures this villager and runs each time a POI is tested, checking it
        // against every allowed job's poiType with method_40225.
        Predicate<class_6880<class_4158>> acquirable = poi -> JOBS.stream()
                .anyMatch(job -> job.allowedVillager().test(villager) && poi.method_40225(job.poiType()));
        // The same predicate fills both predicate slots, and both sets are empty.
        return new class_3852(
                "swbb_job_policy",
                acquirable,
                acquirable,
                ImmutableSet.of(),
                ImmutableSet.of(),
                class_3417.field_20669
        );
    }

    public static boolean allowsProfession(SwbbVillagerEntity villager, class_3852 profession) {
        // field_17051 is accepted for any villager before JOBS is consulted.
        if (profession == class_3852.field_17051) {
            return true;
        }
        return JOBS.stream().anyMatch(job -> job.profession() == profession && job.allowedVillager().test(villager));
    }

    public static void addTrades(SwbbVillagerEntity villager, class_1916 trades) {
        class_3852 profession = villager.method_7231().method_16924();
        // Only the first job matching both profession and predicate adds trades; with no match the
        // list is left untouched.
        JOBS.stream()
                .filter(job -> job.profession() == profession && job.allowedVillager().test(villager))
                .findFirst()
                .ifPresent(job -> addTrades(job.tradeTable(), villager, trades));
    }

    private static void addTrades(TradeTable table, SwbbVillagerEntity villager, class_1916 trades) {
        // Each TradeTable constant has its own branch, so a new constant needs one here or it adds
        // nothing.
        if (table == TradeTable.JAWA_SALVAGE) {
            addJawaSalvageTrades(villager, trades);
        } else if (table == TradeTable.BLASTERS) {
            addBlasterTrades(villager, trades);
        } else if (table == TradeTable.PROVISIONS) {
            addProvisionTrades(villager, trades);
        } else if (table == TradeTable.TEXTILES) {
            addTextileTrades(villager, trades);
        } else if (table == TradeTable.MASONRY) {
            addMasonryTrades(villager, trades);
        }
    }

    private static void addJawaSalvageTrades(SwbbVillagerEntity villager, class_1916 trades) {
        // Every candidate pays credits for material: nuggets pay 1 bronze credit for 2 to 9
        // nuggets, while the cortosis and phrik ingots pay 1 silver credit for 2 ingots.
        List<SalvageTrade> possibleBuys = new ArrayList<>(List.of(
                nugget(SwbbItems.LOMMITE_NUGGET::get, 9, 1),
                nugget(SwbbItems.ZERSIUM_NUGGET::get, 9, 1),
                nugget(SwbbItems.DURASTEEL_NUGGET::get, 6, 1),
                nugget(SwbbItems.DOONIUM_NUGGET::get, 6, 1),
                nugget(SwbbItems.CHROMIUM_NUGGET::get, 6, 1),
                nugget(SwbbItems.QUADRANIUM_NUGGET::get, 3, 1),
                nugget(SwbbItems.NEUTRONIUM_NUGGET::get, 3, 1),
                nugget(SwbbItems.CORTOSIS_NUGGET::get, 2, 1),
                nugget(SwbbItems.PHRIK_NUGGET::get, 2, 1),
                ingot(SwbbItems.LOMMITE_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 1),
                ingot(SwbbItems.ZERSIUM_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 1),
                ingot(SwbbItems.DURASTEEL_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 2),
                ingot(SwbbItems.DOONIUM_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 2),
                ingot(SwbbItems.CHROMIUM_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 2),
                ingot(SwbbItems.QUADRANIUM_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 3),
                ingot(SwbbItems.NEUTRONIUM_INGOT::get, 1, SwbbItems.BRONZE_CREDIT::get, 3),
                ingot(SwbbItems.CORTOSIS_INGOT::get, 2, SwbbItems.SILVER_CREDIT::get, 1),
                ingot(SwbbItems.PHRIK_INGOT::get, 2, SwbbItems.SILVER_CREDIT::get, 1)
        ));
        // Candidates whose material is already bought by an existing offer are dropped, which
        // keeps one salvage offer per material.
        possibleBuys.removeIf(trade -> alreadyBuys(trades, trade.material().get()));

        // A first call on an empty list adds 6, later calls add 3; with all 18 materials distinct,
        // successive calls add 6, 3, 3, 3, 3, then nothing once no candidates remain.
        int desiredTrades = trades.isEmpty() ? 6 : 3;
        class_5819 random = villager.method_59922();
        for (int i = 0; i < desiredTrades && !possibleBuys.isEmpty(); i++) {
            // Removing the drawn index means each candidate can be picked at most once per call.
            SalvageTrade trade = possibleBuys.remove(random.method_43048(possibleBuys.size()));
            trades.add(new class_1914(
                    new class_9306(trade.material().get(), trade.materialCount()),
                    new class_1799(trade.credit().get(), trade.creditCount()),
                    MAX_USES,
                    2,
                    PRICE_MULTIPLIER
            ));
        }
    }

    private static void addBlasterTrades(SwbbVillagerEntity villager, class_1916 trades) {
        List<BlasterTrade> possibleSales = new ArrayList<>(List.of(
                new BlasterTrade(SwbbBlasters.DL18::get, 2, 4),
                new BlasterTrade(SwbbBlasters.CA87::get, 2, 4),
                new BlasterTrade(SwbbBlasters.CYCLER::get, 3, 5),
                new BlasterTrade(SwbbBlasters.DC17::get, 3, 5),
                new BlasterTrade(SwbbBlasters.E11::get, 4, 6),
                new BlasterTrade(SwbbBlasters.A280::get, 4, 7),
                new BlasterTrade(SwbbBlasters.RT97C::get, 5, 8)
        ));
        // Blasters already sold, compared with each offer's method_8250 stack, are skipped, and
        // the loop below adds at most 2 per call.
        possibleSales.removeIf(trade -> alreadySells(trades, trade.blaster().get()));

        class_5819 random = villager.method_59922();
        for (int i = 0; i < 2 && !possibleSales.isEmpty(); i++) {
            BlasterTrade trade = possibleSales.remove(random.method_43048(possibleSales.size()));
            // Inclusive range, so CYCLER draws 3, 4 or 5 silver credits.
            int credits = randomBetween(random, trade.minimumCredits(), trade.maximumCredits());
            if (random.method_43057() < BARGAIN_CHANCE) {
                // Halving rounds up, so 5 becomes 3 and 4 becomes 2; Math.max keeps the price at
                // least 1.
                credits = Math.max(1, (credits + 1) / 2);
            }
            // Each blaster costs the silver credits plus one durasteel ingot as the second cost.
            trades.add(new class_1914(
                    new class_9306(SwbbItems.SILVER_CREDIT.get(), credits),
                    Optional.of(new class_9306(SwbbItems.DURASTEEL_INGOT.get())),
                    new class_1799(trade.blaster().get()),
                    MAX_USES,
                    5,
                    PRICE_MULTIPLIER
            ));
        }
    }

    /**
     * Nugget trades always pay in bronze credits.
     */
    private static SalvageTrade nugget(Supplier<? extends class_1935> material, int materialCount, int creditCount) {
        return new SalvageTrade(material, materialCount, SwbbItems.BRONZE_CREDIT::get, creditCount);
    }

    /**
     * Ingot trades name their credit item, so the same record covers bronze and silver payouts.
     */
    private static SalvageTrade ingot(
            Supplier<? extends class_1935> material,
            int materialCount,
            Supplier<? extends class_1935> credit,
            int creditCount
    ) {
        return new SalvageTrade(material, materialCount, credit, creditCount);
    }

    private static boolean alreadyBuys(class_1916 trades, class_1935 material) {
        // Compares only the item of each offer's method_8246 stack with the material.
        return trades.stream().anyMatch(trade -> trade.method_8246().method_31574(material.method_8389()));
    }

    private static boolean alreadySells(class_1916 trades, class_1935 item) {
        // Same check against each offer's method_8250 stack, used to skip blasters already sold.
        return trades.stream().anyMatch(trade -> trade.method_8250().method_31574(item.method_8389()));
    }

    private static int randomBetween(class_5819 random, int minimum, int maximum) {
        // method_43048 draws below its bound, as the list picks above rely on, so both ends are
        // included: 2 and 4 give 2 plus a draw from 0 to 2.
        return minimum + random.method_43048(maximum - minimum + 1);
    }

    private static void addProvisionTrades(SwbbVillagerEntity villager, class_1916 trades) {
        // Fixed tables fill only an empty list, so a second call adds nothing.
        if (!trades.isEmpty()) {
            return;
        }
        // The price follows the settlement's FOOD stock when SettlementEconomy.context finds one,
        // otherwise 1 bronze credit; the same price applies to all three food sales.
        int foodPrice = SettlementEconomy.context(villager)
                .map(context -> SettlementEconomy.customerPrice(context.life(), SettlementLifeData.Stock.FOOD))
                .orElse(1);
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), foodPrice, class_1802.field_8229, 6));
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), foodPrice, flora("tato_bulb"), 4));
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), foodPrice, flora("desert_plum"), 4));
        // The last two offers run the other way, with the villager paying 1 bronze credit for
        // produce.
        trades.add(sale(flora("sidi_gourd"), 4, SwbbItems.BRONZE_CREDIT.get(), 1));
        trades.add(sale(flora("threeberry"), 8, SwbbItems.BRONZE_CREDIT.get(), 1));
    }

    private static void addTextileTrades(SwbbVillagerEntity villager, class_1916 trades) {
        if (!trades.isEmpty()) {
            return;
        }
        trades.add(sale(class_1802.field_19044, 12, SwbbItems.BRONZE_CREDIT.get(), 1));
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), 1, class_1802.field_8850, 8));
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), 2, class_1802.field_8745, 4));
        // The two fiber offers are added only when the villager's level key equals
        // SpaceDimensions.TATOOINE.
        if (SpaceDimensions.TATOOINE.equals(villager.method_37908().method_27983())) {
            trades.add(sale(flora("poonten_fiber"), 8, SwbbItems.BRONZE_CREDIT.get(), 2));
            trades.add(sale(flora("dune_fiber"), 8, SwbbItems.BRONZE_CREDIT.get(), 2));
        }
    }

    private static void addMasonryTrades(SwbbVillagerEntity villager, class_1916 trades) {
        if (!trades.isEmpty()) {
            return;
        }
        trades.add(sale(class_1802.field_20384, 16, SwbbItems.BRONZE_CREDIT.get(), 1));
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), 1, class_1802.field_20385, 12));
        trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), 1, class_1802.field_8260, 8));
        // As with textiles, the sandstone offers depend on the level key being TATOOINE.
        if (SpaceDimensions.TATOOINE.equals(villager.method_37908().method_27983())) {
            trades.add(sale(SwbbBlocks.TATOOINE_SANDSTONE.full().get(), 16, SwbbItems.BRONZE_CREDIT.get(), 1));
            trades.add(sale(SwbbItems.BRONZE_CREDIT.get(), 1, SwbbBlocks.TATOOINE_SANDSTONE_BRICK.full().get(), 12));
        }
    }

    /**
     * path must be the id of a registered flora drop item.
     */
    private static class_1935 flora(String path) {
        // The id is built with SwbbIds.id and looked up in class_7923.field_41178 each time a
        // table is filled.
        return class_7923.field_41178.method_10223(SwbbIds.id(path));
    }

    /**
     * Cost comes first and result second; the cost item goes through method_8389 into a
     * class_9306, and every offer gets MAX_USES, the constant 2 and PRICE_MULTIPLIER, as salvage
     * offers do.
     */
    private static class_1914 sale(class_1935 material, int materialCount, class_1935 result, int resultCount) {
        return new class_1914(
                new class_9306(material.method_8389(), materialCount),
                new class_1799(result, resultCount),
                MAX_USES,
                2,
                PRICE_MULTIPLIER
        );
    }

    private record Job(
            class_5321<class_4158> poiType,
            class_3852 profession,
            Predicate<SwbbVillagerEntity> allowedVillager,
            TradeTable tradeTable
    ) {
    }

    private enum TradeTable {
        JAWA_SALVAGE,
        BLASTERS,
        PROVISIONS,
        TEXTILES,
        MASONRY
    }

    /**
     * Items are held as suppliers and resolved with get only when an offer is built.
     */
    private record SalvageTrade(
            Supplier<? extends class_1935> material,
            int materialCount,
            Supplier<? extends class_1935> credit,
            int creditCount
    ) {
    }

    /**
     * Both credit bounds are inclusive when passed to randomBetween.
     */
    private record BlasterTrade(Supplier<? extends class_1935> blaster, int minimumCredits, int maximumCredits) {
    }
}
