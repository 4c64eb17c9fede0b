/*
 * Gives the trading screen its own menu type over the vanilla merchant menu, passing the container
 * id, player inventory and merchant to it unchanged.
 */
package com.norbeno.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;

public final class BountyMerchantMenu extends MerchantMenu {
    public BountyMerchantMenu(int containerId, Inventory playerInventory, Merchant merchant) {
        super(containerId, playerInventory, merchant);
    }
}
