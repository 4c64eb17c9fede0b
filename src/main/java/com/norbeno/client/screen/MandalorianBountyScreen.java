package com.norbeno.client.screen;

import com.norbeno.menu.MandalorianBountyMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;

/**
 * Reputation bounty screen for the Mandalorian bounty menu. All behaviour is
 * inherited from {@link ReputationBountyScreen}.
 */
public final class MandalorianBountyScreen extends ReputationBountyScreen<MandalorianBountyMenu> {
    /**
     * Forwards all arguments unchanged; only the menu type parameter sets this screen apart from
     * its parent.
     */
    public MandalorianBountyScreen(MandalorianBountyMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }
}
