/*
 * Builds an inventory tab that lists the player's active bounties and faction quests in a
 * three-row scrollable list above the normal inventory slots, with a rewards tooltip for the row
 * under the mouse. On every frame the render entry point rebuilds the entries from bounty fobs in
 * the inventory, the client bounty state and the faction quests, merging them by id. It then
 * clamps the scroll offset and drops a press that no longer matches an entry. Background drawing
 * paints the rows and records the hovered row in hoveredEntry, which the tooltip step reads later
 * in the same frame. The mouse handlers share scrollOffset, draggingScroller and pressedQuestId
 * with the drawing code.
 */
package com.norbeno.client.screen;

import com.norbeno.item.FobItem;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.MandalorianBountyContracts;
import com.norbeno.item.bounty.ReputationBountyCatalogs;
import com.norbeno.item.bounty.ReputationBountyContract;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.class_8001;
import net.minecraft.class_8002;

import org.joml.Vector2ic;

public final class PlayerQuestScreen extends class_465<class_1723> {
    /**
     * One atlas holds the panel, the row sprites and the scroller knobs; every blit from it passes
     * the 256x256 atlas size.
     */
    private static final class_2960 QUEST_UI = SwbbIds.id("textures/gui/quests/quest_ui.png");
    private static final int ATLAS_WIDTH = 256;
    private static final int ATLAS_HEIGHT = 256;
    private static final int PANEL_WIDTH = 176;
    private static final int PANEL_HEIGHT = 166;

    private static final int TITLE_X = 8;
    private static final int TITLE_Y = 6;
    private static final int INVENTORY_SLOT_Y = 84;

    private static final int LIST_X = 9;
    private static final int LIST_Y = 15;
    private static final int LIST_WIDTH = 135;
    private static final int LIST_HEIGHT = 54;
    private static final int ROW_HEIGHT = 18;
    private static final int MAX_VISIBLE_ROWS = 3;
    /**
     * V offsets of three stacked row sprites, each ROW_HEIGHT apart (166, 184, 202), placed
     * directly below the 166-pixel-tall panel art.
     */
    private static final int ROW_NORMAL_V = 166;
    private static final int ROW_HOVERED_V = 184;
    private static final int ROW_PRESSED_V = 202;

    private static final int SCROLL_TRACK_X = 150;
    private static final int SCROLL_TRACK_Y = 14;
    private static final int SCROLL_TRACK_WIDTH = 16;
    private static final int SCROLL_TRACK_HEIGHT = 56;
    private static final int SCROLLER_X = 152;
    private static final int SCROLLER_Y = 15;
    private static final int SCROLLER_WIDTH = 12;
    private static final int SCROLLER_HEIGHT = 15;
    /**
     * The two knob sprites sit side by side to the right of the 176-wide panel: 176 +
     * SCROLLER_WIDTH (12) = 188.
     */
    private static final int SCROLLER_ENABLED_U = 176;
    private static final int SCROLLER_DISABLED_U = 188;

    private static final int FACTION_ICON_SIZE = 16;
    private static final int TOOLTIP_ICON_TEXT_GAP = 8;
    private static final int TOOLTIP_ROW_HEIGHT = 18;
    private static final int TOOLTIP_TITLE_GAP = 2;

    /**
     * Depth used both for the tooltip background and for shifting its text and icons, so the
     * tooltip draws over items already on screen.
     */
    private static final int TOOLTIP_Z = 400;

    private static final int TITLE_COLOR = 0xFF404040;
    private static final int ROW_TEXT = 0xFF404040;
    private static final int ROW_TEXT_HOVERED = 0xFFFFFFFF;
    private static final int MIN_TAB_SCROLL_OFFSET = 0;

    /**
     * Index of the first visible entry, kept between 0 and maxScrollOffset() by every code path
     * that writes it.
     */
    private int scrollOffset;
    private boolean draggingScroller;
    /**
     * List index (not row index) of the hovered entry, or -1. It is reset each frame and set again
     * while the rows are drawn.
     */
    private int hoveredEntry = -1;
    /**
     * The press is stored by id rather than by index, so the pressed highlight stays on the same
     * quest when the per-frame rebuild reorders or shrinks the list.
     */
    private UUID pressedQuestId;
    private List<QuestEntry> questEntries = List.of();

    public PlayerQuestScreen(class_1657 player) {
        // Backs the screen with the menu the player already holds, instead of creating a new one,
        // and uses the player's inventory.
        super(player.field_7498, player.method_31548(), class_2561.method_43471("gui.swbb.quests.title"));
        this.field_2792 = PANEL_WIDTH;
        this.field_2779 = PANEL_HEIGHT;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Transient state is cleared every time init runs, and the entries are loaded before the
        // first frame so it does not start with an empty list.
        this.scrollOffset = MIN_TAB_SCROLL_OFFSET;
        this.draggingScroller = false;
        this.hoveredEntry = -1;
        this.pressedQuestId = null;
        this.refreshQuestEntries();
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // Copies the 176x166 region at the atlas origin as the panel; the list and scroller are
        // drawn on top of it, so this call must come first.
        graphics.method_25290(QUEST_UI, this.field_2776, this.field_2800, 0.0F, 0.0F, PANEL_WIDTH, PANEL_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT);
        this.renderQuestEntries(graphics, mouseX, mouseY);
        this.renderScroller(graphics);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Only the title is drawn as a label; no inventory caption is drawn.
        graphics.method_51439(this.field_22793, this.field_22785, TITLE_X, TITLE_Y, TITLE_COLOR, false);
    }

    @Override
    protected void method_2385(class_332 graphics, class_1735 slot) {
        // Slots outside the main inventory and hotbar are not drawn, so the other slots of the
        // reused menu do not show through the quest list.
        if (isPlayerInventorySlot(slot)) {
            super.method_2385(graphics, slot);
        }
    }

    @Override
    protected boolean method_2378(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Any hit test on a rectangle above y 84 fails, so the hidden upper slots cannot be
        // hovered or clicked through the list area.
        return y >= INVENTORY_SLOT_Y && super.method_2378(x, y, width, height, mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The rebuild runs on every frame so countdowns, expirations and inventory changes show up
        // live. hoveredEntry is cleared before super draws the background, which sets it again.
        this.refreshQuestEntries();
        this.hoveredEntry = -1;
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The tab bar and the tooltips are drawn after super, so they sit on top of the panel; the
        // quest tooltip goes last so it covers everything else.
        PlayerInventoryTabBar.render(this, graphics, mouseX, mouseY, PlayerInventoryTabBar.isCreativeMode(this), PlayerInventoryTabBar.Tab.QUESTS);
        this.method_2380(graphics, mouseX, mouseY);
        this.renderQuestRewardsTooltip(graphics, mouseX, mouseY);
    }

    // Main inventory and hotbar slots only; crafting and armor slots are hidden.
    private static boolean isPlayerInventorySlot(class_1735 slot) {
        // Accepts 36 menu indices, 9 through 44.
        return slot.field_7874 >= 9
                && slot.field_7874 < 45;
    }

    private void renderQuestEntries(class_332 graphics, int mouseX, int mouseY) {
        int x = this.field_2776 + LIST_X;
        int y = this.field_2800 + LIST_Y;
        int right = x + LIST_WIDTH;
        int bottom = y + LIST_HEIGHT;
        // The scissor clips rows to the 135x54 list box. The finally block always disables it
        // again, even if a draw call throws, so later drawing is not clipped.
        graphics.method_44379(x, y, right, bottom);
        try {
            int start = this.scrollOffset;
            // Draws at most three rows and never reads past the end. For example, with 5 entries
            // and offset 2, indices 2 to 4 are drawn.
            int limit = Math.min(this.questEntries.size(), start + MAX_VISIBLE_ROWS);
            for (int index = start; index < limit; index++) {
                int rowIndex = index - start;
                int rowTop = y + rowIndex * ROW_HEIGHT;
                int rowBottom = rowTop + ROW_HEIGHT;
                boolean hovered = this.isInRect(mouseX, mouseY, x, rowTop, x + LIST_WIDTH, rowBottom);
                QuestEntry entry = this.questEntries.get(index);
                // The pressed sprite takes priority over the hover sprite.
                int rowSpriteV = entry.id().equals(this.pressedQuestId)
                        ? ROW_PRESSED_V
                        : hovered ? ROW_HOVERED_V : ROW_NORMAL_V;
                graphics.method_25290(QUEST_UI, x, rowTop, 0.0F, rowSpriteV, LIST_WIDTH, ROW_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT);
                graphics.method_25290(entry.faction().iconTexture(), x + 1, rowTop + 1, 0.0F, 0.0F, FACTION_ICON_SIZE, FACTION_ICON_SIZE, FACTION_ICON_SIZE, FACTION_ICON_SIZE);
                // The name is trimmed to 113 pixels. Text starts at x + 20, after the 16-pixel
                // icon, so it ends by pixel 133 of the 135-wide row.
                String name = this.field_22793.method_27523(entry.name().getString(), 113);
                // Hover switches the text to the light colour, except on the pressed row, which
                // keeps the dark text on its pressed sprite.
                int textColor = hovered && !entry.id().equals(this.pressedQuestId) ? ROW_TEXT_HOVERED : ROW_TEXT;
                graphics.method_51439(this.field_22793, class_2561.method_43470(name), x + 20, rowTop + 5, textColor, false);
                if (hovered) {
                    this.hoveredEntry = index;
                }
            }
        } finally {
            graphics.method_44380();
        }
    }

    private void refreshQuestEntries() {
        // With no client or no local player, the list empties and the scroll and press state
        // reset.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            this.questEntries = List.of();
            this.scrollOffset = MIN_TAB_SCROLL_OFFSET;
            this.pressedQuestId = null;
            return;
        }
        List<QuestEntry> entries = new ArrayList<>();
        // Ids already listed, so a contract shows up only once
        Set<UUID> seenContracts = new HashSet<>();
        UUID playerId = this.field_22787.field_1724.method_5667();
        // Without a world, game time falls back to 0 for every remaining-time check.
        long gameTime = this.field_22787.field_1687 == null ? 0L : this.field_22787.field_1687.method_8510();
        for (int slot = 0; slot < this.field_22787.field_1724.method_31548().method_5439(); slot++) {
            BountyData bounty = FobItem.getBounty(this.field_22787.field_1724.method_31548().method_5438(slot));
            // Only fobs owned by this player are listed. The id is added to the set last, so a fob
            // that fails a check does not block the same contract from the client state below.
            if (isVisibleBounty(bounty, gameTime) && bounty.owner().equals(playerId) && seenContracts.add(bounty.id())) {
                // Each entry stores a copy of the bounty with its countdown computed from the
                // current game time.
                entries.add(QuestEntry.createBountyFobEntry(bounty.withSecondsRemaining(bounty.remainingSeconds(gameTime))));
            }
        }
        // Bounties from client state are not filtered by owner; seenContracts skips any id a fob
        // has already listed.
        for (BountyData bounty : BountyQuestClientState.all()) {
            if (!isVisibleBounty(bounty, gameTime) || !seenContracts.add(bounty.id())) {
                continue;
            }
            entries.add(QuestEntry.createBountyFobEntry(bounty.withSecondsRemaining(bounty.remainingSeconds(gameTime))));
        }
        // Faction quests share the same id set, so a quest whose id matches an earlier bounty is
        // skipped.
        for (ActiveFactionQuest quest : BountyQuestClientState.factionQuests()) {
            if (quest.isExpired(gameTime) || !seenContracts.add(quest.id())) {
                continue;
            }
            entries.add(QuestEntry.createFactionQuestEntry(quest, gameTime));
        }
        this.questEntries = List.copyOf(entries);
        // The list may have shrunk since the last frame. For example, offset 4 with 5 entries left
        // gives a maximum of 2, so the offset becomes 2.
        this.scrollOffset = class_3532.method_15340(this.scrollOffset, MIN_TAB_SCROLL_OFFSET, this.maxScrollOffset());
        // Drops a press whose quest has vanished, so no stale highlight can attach to a later
        // entry.
        if (this.pressedQuestId != null
                && this.questEntries.stream().noneMatch(entry -> entry.id().equals(this.pressedQuestId))) {
            this.pressedQuestId = null;
        }
    }

    /**
     * A bounty is shown only if it exists, is neither pending nor complete, and has more than 0
     * seconds left.
     */
    private static boolean isVisibleBounty(BountyData bounty, long gameTime) {
        return bounty != null
                && !bounty.isPending()
                && !bounty.isComplete()
                && bounty.remainingSeconds(gameTime) > 0;
    }

    private void renderScroller(class_332 graphics) {
        int maxOffset = this.maxScrollOffset();
        // The disabled knob is used when everything fits in three rows.
        int sourceU = maxOffset > 0 ? SCROLLER_ENABLED_U : SCROLLER_DISABLED_U;
        int knobY = this.field_2800 + SCROLLER_Y;
        if (maxOffset <= MIN_TAB_SCROLL_OFFSET) {
            graphics.method_25290(QUEST_UI, this.field_2776 + SCROLLER_X, knobY, sourceU, 0.0F, SCROLLER_WIDTH, SCROLLER_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT);
        } else {
            // The knob can travel 56 - 15 - 2 = 39 pixels.
            int travel = SCROLL_TRACK_HEIGHT - SCROLLER_HEIGHT - 2;
            // Position is proportional to the offset. For example, offset 1 of a maximum of 2
            // gives round(0.5 * 39) = 20 pixels down.
            knobY += Math.round((float) this.scrollOffset / maxOffset * travel);
            graphics.method_25290(QUEST_UI, this.field_2776 + SCROLLER_X, knobY, sourceU, 0.0F, SCROLLER_WIDTH, SCROLLER_HEIGHT, ATLAS_WIDTH, ATLAS_HEIGHT);
        }
    }

    private void renderQuestRewardsTooltip(class_332 graphics, int mouseX, int mouseY) {
        // Returns when no row was hovered during this frame's background pass.
        if (this.hoveredEntry < 0 || this.hoveredEntry >= this.questEntries.size()) {
            return;
        }
        QuestEntry entry = this.questEntries.get(this.hoveredEntry);
        class_2561 tooltipTitle = class_2561.method_43471("gui.swbb.quests.potential_rewards")
                .method_27692(class_124.field_1065);
        class_2561 timeRemainingText = class_2561.method_43469(
                        "gui.swbb.quests.time_remaining",
                        class_2561.method_43470(formatDuration(entry.secondsRemaining())).method_27692(timeColor(entry.secondsRemaining()))
                )
                .method_27692(class_124.field_1080);
        // The reputation line exists only for a positive reward; otherwise an empty text is built
        // and never drawn.
        class_2561 reputationText = entry.reputationReward() > 0
                ? class_2561.method_43469(
                        "gui.swbb.quests.reputation_reward",
                        entry.reputationReward(),
                        class_2561.method_43471(entry.faction().translationKey())
                )
                .method_27692(class_124.field_1060)
                : class_2561.method_43473();
        // The width is the widest line, where each reward row counts 16 pixels for the icon plus
        // the 8-pixel gap plus its text width.
        int tooltipWidth = Math.max(this.field_22793.method_27525(tooltipTitle), this.field_22793.method_27525(timeRemainingText));
        for (class_2561 detail : entry.details()) {
            tooltipWidth = Math.max(tooltipWidth, this.field_22793.method_27525(detail));
        }
        for (QuestReward reward : entry.rewards()) {
            tooltipWidth = Math.max(tooltipWidth, FACTION_ICON_SIZE + TOOLTIP_ICON_TEXT_GAP + this.field_22793.method_27525(reward.tooltipText()));
        }
        if (entry.reputationReward() > 0) {
            tooltipWidth = Math.max(tooltipWidth, FACTION_ICON_SIZE + TOOLTIP_ICON_TEXT_GAP + this.field_22793.method_27525(reputationText));
        }
        int rewardRows = entry.rewards().size() + (entry.reputationReward() > 0 ? 1 : 0);
        // The height is two text lines (title and time) plus one line per detail, two 2-pixel
        // gaps, and 18 pixels per icon row. For example, with a font height of 9, one detail and
        // three icon rows: 27 + 4 + 54 = 85.
        int tooltipHeight = this.field_22793.field_2000 * (2 + entry.details().size()) + TOOLTIP_TITLE_GAP * 2 + rewardRows * TOOLTIP_ROW_HEIGHT;
        class_8001 positioner = class_8001.field_41687;
        // The positioner chooses a spot near the mouse from the screen size and the box size.
        Vector2ic tooltipPosition = positioner.method_47944(this.field_22789, this.field_22790, mouseX, mouseY, tooltipWidth, tooltipHeight);
        int tooltipX = tooltipPosition.x();
        int tooltipY = tooltipPosition.y();
        // The pose push here is undone by the pop at the end, so the depth shift applies only to
        // this tooltip.
        graphics.method_51448().method_22903();
        class_8002.method_47946(graphics, tooltipX, tooltipY, tooltipWidth, tooltipHeight, TOOLTIP_Z);
        graphics.method_51448().method_46416(0.0F, 0.0F, TOOLTIP_Z);
        graphics.method_51439(this.field_22793, tooltipTitle, tooltipX, tooltipY, 0xFFFFFFFF, false);
        int rowY = tooltipY + this.field_22793.field_2000 + TOOLTIP_TITLE_GAP;
        graphics.method_51439(this.field_22793, timeRemainingText, tooltipX, rowY, 0xFFFFFFFF, false);
        rowY += this.field_22793.field_2000 + TOOLTIP_TITLE_GAP;
        for (class_2561 detail : entry.details()) {
            graphics.method_51439(this.field_22793, detail, tooltipX, rowY, 0xFFFFFFFF, false);
            rowY += this.field_22793.field_2000;
        }
        for (QuestReward reward : entry.rewards()) {
            // The item icon sits at the left edge. Its text starts 24 pixels right and 4 pixels
            // down so it lines up with the icon.
            graphics.method_51427(reward.stack(), tooltipX, rowY);
            graphics.method_51439(this.field_22793, reward.tooltipText(), tooltipX + FACTION_ICON_SIZE + TOOLTIP_ICON_TEXT_GAP, rowY + 4, 0xFFFFFFFF, false);
            rowY += TOOLTIP_ROW_HEIGHT;
        }
        if (entry.reputationReward() > 0) {
            // The faction icon fills the last row, laid out the same way as the item rows.
            graphics.method_25290(entry.faction().iconTexture(), tooltipX, rowY, 0.0F, 0.0F, FACTION_ICON_SIZE, FACTION_ICON_SIZE, FACTION_ICON_SIZE, FACTION_ICON_SIZE);
            graphics.method_51439(this.field_22793, reputationText, tooltipX + FACTION_ICON_SIZE + TOOLTIP_ICON_TEXT_GAP, rowY + 4, 0xFFFFFFFF, false);
        }
        graphics.method_51448().method_22909();
    }

    private static String formatDuration(int totalSeconds) {
        // Negative values show as 0:00. For example, 125 seconds formats as "2:05".
        int clampedSeconds = Math.max(0, totalSeconds);
        return "%d:%02d".formatted(clampedSeconds / 60, clampedSeconds % 60);
    }

    private static class_124 timeColor(int secondsRemaining) {
        // Three colour tiers: 10 seconds or less, 11 to 60 seconds, and more than 60 seconds.
        if (secondsRemaining <= 10) {
            return class_124.field_1061;
        }
        if (secondsRemaining <= 60) {
            return class_124.field_1065;
        }
        return class_124.field_1060;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. The tab bar is checked first, then the scroller
        // (only when the list can scroll), then the rows; anything else goes to super.
        if (button == 0) {
            if (PlayerInventoryTabBar.activateTab(this, mouseX, mouseY, button, PlayerInventoryTabBar.isCreativeMode(this), PlayerInventoryTabBar.Tab.QUESTS)) {
                return true;
            }
            if (this.isInScroller(mouseX, mouseY) && this.maxScrollOffset() > MIN_TAB_SCROLL_OFFSET) {
                // Starting a drag also moves the knob straight to the cursor.
                this.draggingScroller = true;
                this.updateScrollFromMouse(mouseY);
                return true;
            }
            int clickedQuest = this.hoveredQuest(mouseX, mouseY);
            if (clickedQuest >= 0) {
                // A click only records the press for the highlight; releasing the button clears
                // it.
                this.pressedQuestId = this.questEntries.get(clickedQuest).id();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag events move the scroll only while a drag that began on the scroller is in progress.
        if (this.draggingScroller && button == 0) {
            this.updateScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // A release first ends a drag; otherwise it clears a row press.
        if (button == 0 && this.draggingScroller) {
            this.draggingScroller = false;
            return true;
        }
        if (button == 0 && this.pressedQuestId != null) {
            this.pressedQuestId = null;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.isInList(mouseX, mouseY) || this.isInScroller(mouseX, mouseY)) {
            int maxOffset = this.maxScrollOffset();
            if (maxOffset > MIN_TAB_SCROLL_OFFSET) {
                // Each wheel event moves exactly one row in whichever direction the sign gives.
                // Positive amounts move toward offset 0, and the result is clamped.
                this.scrollOffset = class_3532.method_15340(this.scrollOffset - (int) Math.signum(verticalAmount), MIN_TAB_SCROLL_OFFSET, maxOffset);
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private int hoveredQuest(double mouseX, double mouseY) {
        int startY = this.field_2800 + LIST_Y;
        if (!this.isInList(mouseX, mouseY)) {
            return -1;
        }
        // For example, a cursor 40 pixels below the list top gives row 2.
        int row = (int) ((mouseY - startY) / ROW_HEIGHT);
        int index = this.scrollOffset + row;
        // Returns -1 for rows outside 0 to 2, and for empty rows when fewer than three entries
        // fill the visible rows.
        return index >= this.questEntries.size() || row < MIN_TAB_SCROLL_OFFSET || row >= MAX_VISIBLE_ROWS ? -1 : index;
    }

    private boolean isInList(double mouseX, double mouseY) {
        return this.isInRect(mouseX, mouseY, this.field_2776 + LIST_X, this.field_2800 + LIST_Y, this.field_2776 + LIST_X + LIST_WIDTH, this.field_2800 + LIST_Y + LIST_HEIGHT);
    }

    private boolean isInScroller(double mouseX, double mouseY) {
        return this.isInRect(
                mouseX, mouseY,
                this.field_2776 + SCROLL_TRACK_X,
                this.field_2800 + SCROLL_TRACK_Y,
                this.field_2776 + SCROLL_TRACK_X + SCROLL_TRACK_WIDTH,
                this.field_2800 + SCROLL_TRACK_Y + SCROLL_TRACK_HEIGHT
        );
    }

    private void updateScrollFromMouse(double mouseY) {
        int maxOffset = this.maxScrollOffset();
        if (maxOffset <= MIN_TAB_SCROLL_OFFSET) {
            this.scrollOffset = MIN_TAB_SCROLL_OFFSET;
            return;
        }
        int travel = SCROLL_TRACK_HEIGHT - SCROLLER_HEIGHT - 2;
        // The ratio is measured from the knob centre at its top position (15 + 7.5 pixels below
        // the panel top): 0 there and 1 at 39 pixels lower. Math.max keeps the divisor at least 1.
        float ratio = ((float) mouseY - (this.field_2800 + SCROLLER_Y + SCROLLER_HEIGHT / 2.0F)) / Math.max(1, travel);
        // The clamped ratio is scaled to an offset. For example, a ratio of 0.3 with a maximum of
        // 2 rounds to 1.
        this.scrollOffset = Math.round(class_3532.method_15363(ratio, 0.0F, 1.0F) * maxOffset);
    }

    private int maxScrollOffset() {
        // For example, 5 entries give 2; three or fewer give 0, which means the list does not
        // scroll.
        return Math.max(MIN_TAB_SCROLL_OFFSET, this.questEntries.size() - MAX_VISIBLE_ROWS);
    }

    private boolean isInRect(double mouseX, double mouseY, int left, int top, int right, int bottom) {
        // Half-open rectangle: the left and top edges are inside, the right and bottom edges are
        // not.
        return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Immutable snapshot of one list row, rebuilt every frame from a bounty or a faction quest.
     */
    private static final class QuestEntry {
        private final UUID id;
        private final class_2561 name;
        private final ReputationFaction faction;
        private final List<class_2561> details;
        private final List<QuestReward> rewards;
        private final int reputationReward;
        private final int secondsRemaining;

        private QuestEntry(UUID id, class_2561 name, ReputationFaction faction, List<class_2561> details, List<QuestReward> rewards, int reputationReward, int secondsRemaining) {
            this.id = id;
            this.name = name;
            this.faction = faction;
            this.details = details;
            this.rewards = rewards;
            this.reputationReward = reputationReward;
            this.secondsRemaining = secondsRemaining;
        }

        private static QuestEntry createBountyFobEntry(BountyData bounty) {
            // A contract id missing from the catalogs falls back to contract 0 of
            // MandalorianBountyContracts, so a bounty always gets a name, faction and rewards.
            ReputationBountyContract contract = ReputationBountyCatalogs.find(bounty.contractId())
                    .orElseGet(() -> MandalorianBountyContracts.INSTANCE.contract(0));
            List<QuestReward> rewards = new ArrayList<>();
            for (ReputationBountyContract.RewardPreview reward : contract.rewardPreviews()) {
                // Each reward item id is resolved through the item registry to build its icon
                // stack.
                rewards.add(QuestReward.of(class_7923.field_41178.method_10223(reward.itemId()), reward.minimum(), reward.maximum(), reward.chance()));
            }
            // Bounty rows carry no detail lines; their remaining seconds were already set by the
            // caller.
            return new QuestEntry(bounty.id(), class_2561.method_43471(contract.nameTranslationKey()), contract.faction(), List.of(),
                    List.copyOf(rewards), contract.reputationReward(), bounty.secondsRemaining());
        }

        private static QuestEntry createFactionQuestEntry(ActiveFactionQuest quest, long gameTime) {
            // The target text depends on the quest type: the target faction's name, the entity
            // type's name, or the item's name.
            class_2561 target = switch (quest.type()) {
                case DISCOVER -> class_2561.method_43471(quest.objective().targetFaction().translationKey());
                case KILL -> class_7923.field_41177.method_10223(quest.objective().target()).method_5897();
                case DELIVER -> class_7923.field_41178.method_10223(quest.objective().target()).method_7848();
            };
            // Local settlement quests use one delivery key. Other quests use a key built from the
            // type's serialized name.
            class_2561 name = quest.isLocalSettlementQuest()
                    ? class_2561.method_43469("gui.swbb.quests.local_delivery", target)
                    : class_2561.method_43469("gui.swbb.quests.faction_" + quest.type().serializedName(), target);
            List<class_2561> details = new ArrayList<>();
            // The detail lines differ by type. DELIVER adds both the amount and the giver's
            // coordinates with a dimension key built from its namespace and path.
            switch (quest.type()) {
                case DISCOVER -> details.add(class_2561.method_43469("gui.swbb.quests.discover_target", target));
                case KILL -> details.add(class_2561.method_43469("gui.swbb.quests.progress", quest.objective().progress(), quest.objective().required()));
                case DELIVER -> {
                    details.add(class_2561.method_43469("gui.swbb.quests.delivery_amount", quest.objective().required(), target));
                    details.add(class_2561.method_43469(
                            "gui.swbb.quests.delivery_coordinates",
                            quest.giver().position().method_10263(),
                            quest.giver().position().method_10264(),
                            quest.giver().position().method_10260(),
                            class_2561.method_43471("dimension." + quest.giver().dimension().method_12836() + "." + quest.giver().dimension().method_12832())
                    ));
                }
            }
            List<QuestReward> rewards = quest.rewards().stream()
                    .map(reward -> QuestReward.of(class_7923.field_41178.method_10223(reward.item()), reward.minimum(), reward.maximum(), 1.0F))
                    .toList();
            // The remaining time is computed here from game time, unlike bounty rows, which read
            // the value stored earlier.
            return new QuestEntry(quest.id(), name, quest.faction(), List.copyOf(details), rewards, quest.reputationReward(), quest.remainingSeconds(gameTime));
        }

        private UUID id() {
            return this.id;
        }

        private class_2561 name() {
            return this.name;
        }

        private ReputationFaction faction() {
            return this.faction;
        }

        private List<class_2561> details() {
            return this.details;
        }

        private List<QuestReward> rewards() {
            return this.rewards;
        }

        private int reputationReward() {
            return this.reputationReward;
        }

        private int secondsRemaining() {
            return this.secondsRemaining;
        }
    }

    /**
     * A reward's icon stack plus the minimum and maximum amounts and the chance shown in the
     * tooltip.
     */
    private static final class QuestReward {
        private final class_1799 stack;
        private final int minimum;
        private final int maximum;
        private final float chance;

        private QuestReward(class_1799 stack, int minimum, int maximum, float chance) {
            this.stack = stack;
            this.minimum = minimum;
            this.maximum = maximum;
            this.chance = chance;
        }

        private static QuestReward of(class_1792 item, int minimum, int maximum, float chance) {
            // A single-item stack, used only to draw the icon and read the name.
            class_1799 stack = new class_1799(item);
            return new QuestReward(stack, minimum, maximum, chance);
        }

        private class_1799 stack() {
            return this.stack;
        }

        private class_2561 tooltipText() {
            // Builds a line such as "- 2x - 5x Name" for a minimum of 2 and a maximum of 5.
            class_2561 amount = class_2561.method_43473()
                    .method_10852(class_2561.method_43470("- ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(String.valueOf(this.minimum)).method_27692(class_124.field_1061))
                    .method_10852(class_2561.method_43470("x - ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(String.valueOf(this.maximum)).method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470("x ").method_27692(class_124.field_1080))
                    .method_10852(this.stack.method_7964().method_27661().method_27692(class_124.field_1068));
            // A chance below 1 adds a rounded percentage before the line. For example, 0.25 gives
            // "25% ".
            if (this.chance < 1.0F) {
                return class_2561.method_43470(Math.round(this.chance * 100.0F) + "% ").method_27692(class_124.field_1080).method_10852(amount);
            }
            return amount;
        }
    }
}
