/*
 * Bounty board menu that fixes the ReputationBountyMenu catalog to
 * MandalorianBountyContracts.INSTANCE and reports its own menu type.
 */
package com.norbeno.menu;

import com.norbeno.item.bounty.MandalorianBountyContracts;

import net.minecraft.class_1661;
import net.minecraft.class_1915;
import net.minecraft.class_2561;
import net.minecraft.class_3917;

/** Mandalorian bounty contract board. */
public final class MandalorianBountyMenu extends ReputationBountyMenu {
    public static final class_2561 TITLE = class_2561.method_43471("container.swbb.bounty_contracts");

    public MandalorianBountyMenu(int containerId, class_1661 inventory) {
        super(containerId, inventory, MandalorianBountyContracts.INSTANCE);
    }

    /**
     * Merchant-backed form; the parent passes merchant level 1 and no restocking on to ShopMenu.
     */
    public MandalorianBountyMenu(int containerId, class_1661 inventory, class_1915 merchant) {
        super(containerId, inventory, merchant, MandalorianBountyContracts.INSTANCE);
    }

    @Override
    public class_3917<?> method_17358() {
        // Replaces the SHOP type ShopMenu returns, so this board opens under its own registered
        // menu type.
        return SwbbMenus.MANDALORIAN_BOUNTIES.get();
    }
}
