/*
 * Replaces ShopMenu's bulk trading loop with a one-contract purchase. Offer i and catalog contract
 * i are treated as the same contract. A purchase must pass, in order, checks on the index, the
 * contract id, stock, where the player is, their faction reputation and inventory room before the
 * contract is issued and given. The bulk flag is not read, so each call yields at most one
 * contract.
 */
package com.norbeno.menu;

import com.norbeno.item.FobItem;
import com.norbeno.item.bounty.BountyContracts;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.ReputationBountyCatalog;
import com.norbeno.item.bounty.ReputationBountyContract;
import com.norbeno.profile.SwbbPlayerProfiles;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_3222;

/** Gates bounty contracts by the player's reputation with the contract's faction. */
public class ReputationBountyMenu extends ShopMenu {
    /**
     * Indexed in parallel with the merchant's offers: contract(i) must describe offer i.
     */
    private final ReputationBountyCatalog catalog;
    /**
     * Either 0 or 1; reset at the start of every purchase and set to 1 only on success.
     */
    private int completedTrades;

    protected ReputationBountyMenu(int containerId, class_1661 inventory, ReputationBountyCatalog catalog) {
        super(containerId, inventory);
        this.catalog = catalog;
    }

    protected ReputationBountyMenu(
            int containerId,
            class_1661 inventory,
            class_1915 merchant,
            ReputationBountyCatalog catalog
    ) {
        super(containerId, inventory, merchant, 1, false);
        this.catalog = catalog;
    }

    public ReputationBountyCatalog catalog() {
        return catalog;
    }

    public ReputationBountyContract contract(int index) {
        return catalog.contract(index);
    }

    @Override
    public PurchaseResult purchase(class_3222 player, int index, boolean bulk) {
        // Reset first so every early return reports zero trades.
        completedTrades = 0;
        class_1916 offers = method_17438();
        // The index is checked against both lists because the offers and the catalog are read at
        // the same index below.
        if (index < 0 || index >= offers.size() || index >= catalog.contracts().size()) return PurchaseResult.INVALID;

        class_1914 offer = offers.get(index);
        ReputationBountyContract contract = catalog.contract(index);
        BountyData offeredBounty = FobItem.getBounty(offer.method_8250());
        // Rejects an offer whose stack carries no bounty, or another contract's id, so a mismatch
        // between the offers and the catalog never issues the wrong contract.
        if (offeredBounty == null || !offeredBounty.contractId().equals(contract.id())) return PurchaseResult.INVALID;
        if (offer.method_8255()) return PurchaseResult.OUT_OF_STOCK;
        if (!contract.canIssueFrom(player.method_37908().method_27983().method_29177())) return PurchaseResult.UNAVAILABLE;

        // getOrCreate means a player with no profile yet gets one rather than failing here.
        int reputation = SwbbPlayerProfiles.service(player.field_13995)
                .getOrCreate(player.method_5667())
                .reputation(contract.faction());
        // Reputation is the price of a contract, so a locked contract reports CANNOT_AFFORD.
        if (!contract.isUnlocked(reputation)) return PurchaseResult.CANNOT_AFFORD;

        // Works on a copy so issuing and handing over never change the offer's own stack.
        class_1799 result = offer.method_8250().method_7972();
        // Room is checked before issuing, so a contract is not issued when a full inventory would
        // stop its delivery.
        if (!canFullyAccept(player.method_31548(), result)) return PurchaseResult.INVENTORY_FULL;
        if (!BountyContracts.issue(player, result)) return PurchaseResult.UNAVAILABLE;
        if (!player.method_7270(result)) return PurchaseResult.INVENTORY_FULL;

        class_1915 merchant = merchant();
        // Only when a merchant is bound; menus built without one skip this step.
        if (merchant != null) merchant.method_8262(offer);
        completedTrades = 1;
        // Resends the offers so the client sees the new stock, then syncs the menu's slots.
        resendOffers(player);
        method_7623();
        return PurchaseResult.SUCCESS;
    }

    @Override
    public int lastCompletedTrades() {
        return completedTrades;
    }
}
