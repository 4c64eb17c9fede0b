/*
 * Adapts the shop screen to bounty contracts that cost faction reputation instead of items. Each
 * offer row shows the contract's faction icon and the reputation it needs, coloured by whether the
 * player's reputation reaches it. An offer is available only if the base shop allows it and the
 * current world's dimension is one the contract may be issued from. The hover tooltip is drawn by
 * hand, not with a standard tooltip: four text lines, one row per reward preview, a
 * reputation-reward row, and an optional red status line giving the first reason the offer can't
 * be taken.
 */
package com.norbeno.client.screen;

import com.norbeno.client.reputation.ReputationClient;
import com.norbeno.item.FobItem;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.ReputationBountyContract;
import com.norbeno.menu.ReputationBountyMenu;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_8001;
import net.minecraft.class_8002;

import org.joml.Vector2ic;

public class ReputationBountyScreen<M extends ReputationBountyMenu> extends ShopScreen<M> {
    private static final int ICON_SIZE = 16;
    private static final int ICON_GAP = 5;
    private static final int REWARD_ROW_HEIGHT = 18;
    private static final int TOOLTIP_Z = 400;

    public ReputationBountyScreen(M menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderEntryRequirement(class_332 graphics, int index, class_1914 offer, int x, int y) {
        // Contracts are looked up by the same row index as the offer, so the menu must keep both
        // lists in step.
        ReputationBountyContract contract = this.field_2797.contract(index);
        graphics.method_25290(
            contract.faction().iconTexture(),
            x + 1,
            y + 1,
            0.0F,
            0.0F,
            ICON_SIZE,
            ICON_SIZE,
            ICON_SIZE,
            ICON_SIZE);
        // Red text flags a contract the player's reputation does not yet unlock; the number itself
        // is the required reputation.
        int colour = canAfford(index, offer) ? 0xFFFFFFFF : 0xFFFF5555;
        graphics.method_51433(this.field_22793, Integer.toString(contract.requiredReputation()), x + ICON_SIZE + 3, y + 5, colour, true);
    }

    /**
     * Replaces the item-cost check with a reputation check, so an offer's price stacks play no
     * part here.
     */
    @Override
    protected boolean canAfford(int index, class_1914 offer) {
        ReputationBountyContract contract = this.field_2797.contract(index);
        return contract.isUnlocked(ReputationClient.reputation().value(contract.faction()));
    }

    @Override
    protected boolean isAvailable(int index, class_1914 offer) {
        ReputationBountyContract contract = this.field_2797.contract(index);
        // The client and world are checked for null first, because the dimension id is read from
        // the world's registry key and there is no world outside play.
        return super.isAvailable(index, offer)
            && this.field_22787 != null
            && this.field_22787.field_1687 != null
            && contract.canIssueFrom(this.field_22787.field_1687.method_27983().method_29177());
    }

    @Override
    protected void renderEntryTooltip(class_332 graphics, int index, class_1914 offer, int mouseX, int mouseY) {
        ReputationBountyContract contract = this.field_2797.contract(index);
        // The bounty shown is read from the offer's sold stack; a stack without bounty data gets
        // no tooltip at all.
        BountyData preview = FobItem.getBounty(offer.method_8250());
        if (preview == null) {
            return;
        }

        class_2561 header = class_2561.method_43471(preview.targetType().translationKey()).method_27692(class_124.field_1080);
        class_2561 area = class_2561.method_43471(FobItem.locationTranslationKey(contract, preview)).method_27692(class_124.field_1080);
        class_2561 duration = class_2561.method_43470(FobItem.formatDuration(preview.secondsRemaining())).method_27692(class_124.field_1080);
        class_2561 rewards = class_2561.method_43471("tooltip.swbb.bounty_contract.rewards_label").method_27692(class_124.field_1080);
        class_2561 reputation = class_2561
            .method_43469("tooltip.swbb.bounty_contract.reputation_reward", contract.reputationReward())
            .method_27692(class_124.field_1080);
        // Computed once and reused, because both the width, the height and the final draw depend
        // on whether a status line exists.
        class_2561 status = statusLine(index, offer, contract);

        // The tooltip width is its widest line; reward rows also count the icon and gap, e.g. a
        // 60-pixel reward text needs 16 + 5 + 60 = 81.
        int width = Math.max(
            Math.max(this.field_22793.method_27525(header), this.field_22793.method_27525(area)),
            Math.max(this.field_22793.method_27525(duration), this.field_22793.method_27525(rewards)));
        for (ReputationBountyContract.RewardPreview reward : contract.rewardPreviews()) {
            width = Math.max(width, ICON_SIZE + ICON_GAP + this.field_22793.method_27525(rewardText(reward)));
        }
        width = Math.max(width, ICON_SIZE + ICON_GAP + this.field_22793.method_27525(reputation));
        if (status != null) {
            width = Math.max(width, this.field_22793.method_27525(status));
        }

        // Four fixed text lines plus the status line at 9 pixels each, and 18 pixels per reward
        // plus one for the reputation row; e.g. two rewards with a status line give 5 × 9 + 3 × 18
        // = 99.
        int height = (status == null ? 4 : 5) * 9 + (contract.rewardPreviews().size() + 1) * REWARD_ROW_HEIGHT;
        // The vanilla tooltip positioner picks the top-left corner from the mouse, the screen size
        // and the box size.
        Vector2ic position = class_8001.field_41687.method_47944(
            this.field_22789,
            this.field_22790,
            mouseX,
            mouseY,
            width,
            height);

        int x = position.x();
        int y = position.y();
        // Pushed here and popped at the end, so the z shift below touches only this tooltip.
        graphics.method_51448().method_22903();
        class_8002.method_47946(graphics, x, y, width, height, TOOLTIP_Z);
        // Moving everything to z 400 puts the text and item icons in front of the background just
        // drawn and of the shop rows beneath.
        graphics.method_51448().method_46416(0.0F, 0.0F, TOOLTIP_Z);

        graphics.method_51439(this.field_22793, header, x, y, 0xFFFFFFFF, false);
        y += this.field_22793.field_2000;
        graphics.method_51439(this.field_22793, area, x, y, 0xFFFFFFFF, false);
        y += this.field_22793.field_2000;
        graphics.method_51439(this.field_22793, duration, x, y, 0xFFFFFFFF, false);
        y += this.field_22793.field_2000;
        graphics.method_51439(this.field_22793, rewards, x, y, 0xFFFFFFFF, false);
        y += this.field_22793.field_2000;

        for (ReputationBountyContract.RewardPreview reward : contract.rewardPreviews()) {
            // Each preview item is looked up by id in the item registry and drawn as a one-item
            // stack; the text sits 4 pixels down to line up with the 16-pixel icon.
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(reward.itemId()));
            graphics.method_51427(stack, x, y);
            graphics.method_51439(this.field_22793, rewardText(reward), x + ICON_SIZE + ICON_GAP, y + 4, 0xFFFFFFFF, false);
            y += REWARD_ROW_HEIGHT;
        }

        // The reputation reward gets its own row with the faction icon, which is why the height
        // adds one extra reward row.
        graphics.method_25290(
            contract.faction().iconTexture(),
            x,
            y,
            0.0F,
            0.0F,
            ICON_SIZE,
            ICON_SIZE,
            ICON_SIZE,
            ICON_SIZE);
        graphics.method_51439(this.field_22793, reputation, x + ICON_SIZE + ICON_GAP, y + 4, 0xFFFFFFFF, false);
        y += REWARD_ROW_HEIGHT;

        if (status != null) {
            graphics.method_51439(this.field_22793, status, x, y, 0xFFFFFFFF, false);
        }
        graphics.method_51448().method_22909();
    }

    /**
     * Reasons are checked in a fixed order and only the first failing one is shown: reputation,
     * stock, dimension, then inventory room. Null means the offer can be taken, and the tooltip
     * then drops the line and shrinks by 9 pixels.
     */
    private class_2561 statusLine(int index, class_1914 offer, ReputationBountyContract contract) {
        if (!canAfford(index, offer)) {
            return class_2561.method_43471("gui.swbb.bounty.reputation_locked").method_27692(class_124.field_1061);
        }
        if (offer.method_8255()) {
            return class_2561.method_43471("gui.swbb.shop.out_of_stock").method_27692(class_124.field_1061);
        }
        if (this.field_22787 == null
            || this.field_22787.field_1687 == null
            || !contract.canIssueFrom(this.field_22787.field_1687.method_27983().method_29177())) {
            return class_2561.method_43471("gui.swbb.bounty.unavailable_here").method_27692(class_124.field_1061);
        }
        if (!hasRoomFor(offer)) {
            return class_2561.method_43471("gui.swbb.shop.inventory_full").method_27692(class_124.field_1061);
        }
        return null;
    }

    /**
     * Builds a range such as "2x-5x", with the minimum in red and the maximum in green. A chance
     * below 1 adds a rounded percentage in front, e.g. 0.25 gives "25% 2x-5x"; a chance of 1 or
     * more shows the range alone.
     */
    private class_2561 rewardText(ReputationBountyContract.RewardPreview reward) {
        class_2561 amount = class_2561.method_43473()
            .method_10852(class_2561.method_43470(Integer.toString(reward.minimum())).method_27692(class_124.field_1061))
            .method_10852(class_2561.method_43470("x-").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(Integer.toString(reward.maximum())).method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("x").method_27692(class_124.field_1080));
        if (reward.chance() < 1.0F) {
            return class_2561.method_43470(Math.round(reward.chance() * 100.0F) + "% ")
                .method_27692(class_124.field_1080)
                .method_10852(amount);
        }
        return amount;
    }
}
