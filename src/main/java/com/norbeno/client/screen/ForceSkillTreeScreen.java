/*
 * Shows the Force powers of one path as a row of nodes, each with its rank tiers, plus a details
 * panel for the focused power with an upgrade action. The power list is rebuilt from
 * ForcePowerDataManager on every render and mouse press, filtered by path and sorted by id string.
 * Because of that, the node positions from trackCentre match between drawing and hit-testing in
 * powerAt. Player state (ranks, FTE points, training XP, selected power) is read from
 * ForceClient.progression() each frame. Presses send select and upgrade requests through
 * ForceClient, and the back action opens a new ForcePowerScreen. focusedPower persists between
 * frames, while hoveredPower is recomputed at the start of each render pass.
 */
package com.norbeno.client.screen;

import com.norbeno.client.force.ForceClient;
import com.norbeno.force.ForceCooldowns;
import com.norbeno.force.ForcePath;
import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.force.ForcePowerDefinition;
import com.norbeno.force.ForcePowerRank;
import com.norbeno.force.ForcePowerStat;
import com.norbeno.force.ForcePowers;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ForceSkillTreeScreen extends class_437 {
    private static final class_2960 EXPERIENCE_BAR_BACKGROUND = class_2960.method_60655("swbb", "textures/gui/force/experience_bar_background.png");
    private static final class_2960 EXPERIENCE_BAR_PROGRESS = class_2960.method_60655("swbb", "textures/gui/force/experience_bar_progress.png");
    private static final class_2960 POWER_LOCK = class_2960.method_60655("swbb", "textures/gui/force/lock.png");
    /**
     * The training bar texture is 101 by 5 pixels; progress width is scaled against this width
     * with XP counted out of 100.
     */
    private static final int TRAINING_BAR_WIDTH = 101;
    private static final int TRAINING_BAR_HEIGHT = 5;
    private static final int POWER_NODE_SIZE = 50;
    private static final int POWER_ICON_SIZE = 32;
    private static final int RANK_NODE_SIZE = 22;
    private final ForcePath path;
    /**
     * Power whose details panel is shown and whose upgrade action applies; null when the path has
     * no powers.
     */
    private class_2960 focusedPower;
    /**
     * Used only for highlighting; overwritten from the cursor position on every render pass.
     */
    private class_2960 hoveredPower;

    public ForceSkillTreeScreen(ForcePath path) {
        // The title takes the path's title key as its argument, the same text renderHeader draws.
        super(class_2561.method_43469("gui.swbb.force.tree_title", class_2561.method_43471(ForceScreenStyle.visual(path).titleKey())));
        this.path = path;
    }

    @Override
    protected void method_25426() {
        List<class_2960> entries = powers();
        class_2960 selected = ForceClient.progression().selectedPower().orElse(null);
        // Keeps the player's selected power in focus if it belongs to this path; otherwise falls
        // back to the first power in id order, or null when the path has none.
        focusedPower = selected != null && entries.contains(selected) ? selected : entries.isEmpty() ? null : entries.getFirst();
        // If the fallback power is learned, this also asks ForceClient to make it the selected
        // power.
        selectFocusedPower();
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        int colour = ForceScreenStyle.visual(path).color();
        // Two full-screen fills are layered: a fixed dark wash, then a faint tint in the path
        // colour.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xb00a0d13);
        graphics.method_25294(0, 0, field_22789, field_22790, ForceScreenStyle.argb(10, colour));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        ForceScreenStyle.PathVisual visual = ForceScreenStyle.visual(path);
        int colour = visual.color();
        // Hover is found before the tracks are drawn, using the same node geometry as the press
        // handling.
        hoveredPower = powerAt(mouseX, mouseY);
        renderGrid(graphics, colour);
        renderHeader(graphics, visual, mouseX, mouseY);
        List<class_2960> entries = powers();
        if (entries.isEmpty()) {
            renderEmptyState(graphics, visual);
        } else {
            for (int index = 0; index < entries.size(); index++) {
                class_2960 id = entries.get(index);
                // A power whose definition lookup fails is skipped but still takes its slot index,
                // so the other nodes keep their positions.
                ForcePowerDefinition definition = ForcePowerDataManager.find(id).orElse(null);
                if (definition != null) {
                    renderPowerTrack(graphics, id, definition, index, entries.size(), partialTick, colour);
                }
            }
            // Drawn after the tracks so the panel sits over them.
            renderDetails(graphics, mouseX, mouseY, colour);
        }
        // Drawn last so the tooltip appears above everything else.
        renderTrainingXpTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; any other button goes straight to the superclass.
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        // Checks run in order: back action, then power nodes, then the upgrade action.
        if (backBounds().contains(mouseX, mouseY)) {
            returnToPaths();
            return true;
        }
        class_2960 clickedPower = powerAt(mouseX, mouseY);
        if (clickedPower != null) {
            focusedPower = clickedPower;
            selectFocusedPower();
            return true;
        }
        // canUpgrade is checked again because the action is drawn even when disabled; the rank
        // itself is never changed by this screen, only requested through ForceClient.
        if (focusedPower != null && upgradeBounds().contains(mouseX, mouseY) && canUpgrade(focusedPower)) {
            ForceClient.upgrade(focusedPower);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        // Sends the player back to the path list, the same as the back action.
        returnToPaths();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void renderHeader(class_332 graphics, ForceScreenStyle.PathVisual visual, int mouseX, int mouseY) {
        ForceScreenStyle.Bounds back = backBounds();
        boolean backHovered = back.contains(mouseX, mouseY);
        ForceScreenStyle.drawAction(graphics, field_22793, back, class_2561.method_43471("gui.swbb.force.back"), visual.color(), true, backHovered);
        ForceScreenStyle.drawWideLabel(graphics, field_22793, class_2561.method_43471("gui.swbb.force.matrix"), field_22789 / 2, 9, 0xffaab5c2);
        ForceScreenStyle.drawTitle(graphics, field_22793, class_2561.method_43469("gui.swbb.force.tree_title", class_2561.method_43471(visual.titleKey())), field_22789 / 2, 22, 0xffffffff);

        class_2561 fte = class_2561.method_43469("gui.swbb.force.fte", ForceClient.progression().ftePoints());
        // The FTE label sits left of the 0-100 training XP bar.
        ForceScreenStyle.Bounds bar = trainingBarBounds();
        // The label's right edge sits 6 px left of the bar, using the font's measured text width.
        int labelX = bar.left() - field_22793.method_27525(fte) - 6;
        int labelY = bar.top() - 2;
        // Drawn once offset by one pixel in a second colour, then at the label position, so the
        // first copy shows as a shadow.
        graphics.method_51439(field_22793, fte, labelX + 1, labelY + 1, 0xffffffff, false);
        graphics.method_51439(field_22793, fte, labelX, labelY, 0xff8ebd61, false);
        graphics.method_25290(EXPERIENCE_BAR_BACKGROUND, bar.left(), bar.top(), 0.0F, 0.0F, TRAINING_BAR_WIDTH, TRAINING_BAR_HEIGHT, TRAINING_BAR_WIDTH, TRAINING_BAR_HEIGHT);
        // Training XP is scaled against 100: for example, 40 XP gives 101 * 40 / 100 = 40.4, which
        // becomes 40 px of progress, and 100 XP fills all 101 px.
        int progress = class_3532.method_15375(TRAINING_BAR_WIDTH * ForceClient.progression().trainingXp() / 100.0F);
        if (progress > 0) {
            // Passing progress as the drawn width while keeping the full 101-wide texture size
            // crops the progress image from the left instead of stretching it.
            graphics.method_25290(EXPERIENCE_BAR_PROGRESS, bar.left(), bar.top(), 0.0F, 0.0F, progress, TRAINING_BAR_HEIGHT, TRAINING_BAR_WIDTH, TRAINING_BAR_HEIGHT);
        }
    }

    private void renderGrid(class_332 graphics, int colour) {
        int spacing = 24;
        // Vertical lines start at (width / 2) mod 24 so that one lands on the centre column; with
        // width 400 the start is 8, and 8 + 8 * 24 = 200.
        for (int x = field_22789 / 2 % spacing; x < field_22789; x += spacing) {
            graphics.method_25294(x, 45, x + 1, field_22790 - 88, ForceScreenStyle.argb(12, colour));
        }
        // The grid spans y 45 to height - 88, ending above the details panel, which starts at
        // height - 82.
        for (int y = 45; y < field_22790 - 88; y += spacing) {
            graphics.method_25294(0, y, field_22789, y + 1, ForceScreenStyle.argb(12, colour));
        }
        // A stronger line marks the exact horizontal centre.
        graphics.method_25294(field_22789 / 2, 46, field_22789 / 2 + 1, field_22790 - 88, ForceScreenStyle.argb(65, colour));
    }

    private void renderEmptyState(class_332 graphics, ForceScreenStyle.PathVisual visual) {
        int centreY = field_22790 / 2;
        int colour = visual.color();
        // Three outlines with radii 42, 36 and 30, passing 22 + radius to argb, so 64, 58 and 52.
        for (int radius = 42; radius >= 30; radius -= 6) {
            ForceScreenStyle.drawOutline(graphics, field_22789 / 2 - radius, centreY - radius, field_22789 / 2 + radius, centreY + radius, ForceScreenStyle.argb(22 + radius, colour));
        }
        // A small 5 by 5 square marks the centre point.
        graphics.method_25294(field_22789 / 2 - 2, centreY - 2, field_22789 / 2 + 3, centreY + 3, ForceScreenStyle.argb(240, colour));
        ForceScreenStyle.drawTitle(graphics, field_22793, class_2561.method_43471("gui.swbb.force.empty_path"), field_22789 / 2, centreY + 56, 0xffffffff);
        graphics.method_27534(field_22793, class_2561.method_43471("gui.swbb.force.empty_path_hint"), field_22789 / 2, centreY + 70, 0xff98a3af);
    }

    private void renderPowerTrack(
            class_332 graphics,
            class_2960 id,
            ForcePowerDefinition definition,
            int index,
            int total,
            float partialTick,
            int colour
    ) {
        // Only x varies per power; all nodes share the same top edge.
        int centreX = trackCentre(index, total);
        // Must stay equal to the 56.0 used by powerAt, or presses would miss the drawn nodes.
        int nodeTop = 56;
        int nodeLeft = centreX - POWER_NODE_SIZE / 2;

        // Focused or hovered nodes use the full path colour; others show whether they are learned.
        boolean learned = ForceClient.progression().hasLearned(id);
        boolean focused = id.equals(focusedPower);
        boolean hovered = id.equals(hoveredPower);
        int border = focused || hovered ? ForceScreenStyle.argb(255, colour) : learned ? ForceScreenStyle.argb(145, colour) : 0x6579838d;
        graphics.method_25294(nodeLeft, nodeTop, nodeLeft + POWER_NODE_SIZE, nodeTop + POWER_NODE_SIZE, focused || hovered ? ForceScreenStyle.argb(56, colour) : 0xb010161e);
        ForceScreenStyle.drawOutline(graphics, nodeLeft, nodeTop, nodeLeft + POWER_NODE_SIZE, nodeTop + POWER_NODE_SIZE, border);
        if (focused) {
            // The focused node gets an extra outline 3 px outside its border.
            ForceScreenStyle.drawOutline(graphics, nodeLeft - 3, nodeTop - 3, nodeLeft + POWER_NODE_SIZE + 3, nodeTop + POWER_NODE_SIZE + 3, ForceScreenStyle.argb(55, colour));
        }

        int iconX = centreX - POWER_ICON_SIZE / 2;
        int iconY = nodeTop + 9;
        // Learned powers show their own icon with a cooldown overlay; unlearned ones show the lock
        // texture.
        if (learned) {
            graphics.method_25290(definition.icon(), iconX, iconY, 0.0F, 0.0F, POWER_ICON_SIZE, POWER_ICON_SIZE, POWER_ICON_SIZE, POWER_ICON_SIZE);
            renderCooldown(graphics, id, definition, iconX, iconY, partialTick);
        } else {
            graphics.method_25290(POWER_LOCK, iconX, iconY, 0.0F, 0.0F, POWER_ICON_SIZE, POWER_ICON_SIZE, POWER_ICON_SIZE, POWER_ICON_SIZE);
        }

        class_2561 name = class_2561.method_43471(definition.translationKey());
        ForceScreenStyle.drawTitle(graphics, field_22793, name, centreX, nodeTop + POWER_NODE_SIZE + 7, focused || hovered ? 0xffffffff : 0xffd5dbe2);

        // The tier row sits 35 px under the node but is clamped to height - 115 on short screens;
        // height 300 keeps 141, height 240 lifts it to 125.
        int rankY = Math.min(field_22790 - 115, nodeTop + POWER_NODE_SIZE + 35);
        int rank = ForceClient.progression().rank(id);
        int maxRank = definition.maxRank();
        // Spacing is the width divided by max(9, total * maxRank + 2), clamped to 30..44; width
        // 300 with two powers of three ranks gives 300 / 9 = 33.
        int spacing = Math.min(44, Math.max(30, field_22789 / Math.max(9, total * maxRank + 2)));
        // Centres the tiers under the node: with 3 ranks and spacing 44, the first tier sits 44 px
        // left of centreX.
        int firstX = centreX - (maxRank - 1) * spacing / 2;
        // A 1 px connector runs through the vertical middle of the tier boxes, from the first tier
        // to the last.
        graphics.method_25294(firstX, rankY + RANK_NODE_SIZE / 2, firstX + (maxRank - 1) * spacing, rankY + RANK_NODE_SIZE / 2 + 1, ForceScreenStyle.argb(80, colour));
        for (int tier = 1; tier <= maxRank; tier++) {
            int x = firstX + (tier - 1) * spacing;
            // Tiers up to the current rank show as unlocked, the one right after as next, and the
            // rest dim; at rank 0 only tier 1 is next.
            boolean unlocked = tier <= rank;
            boolean next = tier == rank + 1;
            int fill = unlocked ? ForceScreenStyle.argb(175, colour) : next ? ForceScreenStyle.argb(38, colour) : 0xbc11171e;
            int ring = unlocked ? ForceScreenStyle.argb(255, colour) : next ? ForceScreenStyle.argb(150, colour) : 0x65727a84;
            graphics.method_25294(x - RANK_NODE_SIZE / 2, rankY, x + RANK_NODE_SIZE / 2, rankY + RANK_NODE_SIZE, fill);
            ForceScreenStyle.drawOutline(graphics, x - RANK_NODE_SIZE / 2, rankY, x + RANK_NODE_SIZE / 2, rankY + RANK_NODE_SIZE, ring);
            // The numeral is centred vertically in the 22 px box using the font's line height.
            ForceScreenStyle.drawTitle(graphics, field_22793, class_2561.method_43470(roman(tier)), x, rankY + (RANK_NODE_SIZE - field_22793.field_2000) / 2, 0xffffffff);
            // No cost is shown for tier 1; canUpgrade only allows buying from rank 2 upward, since
            // it needs rank 1 already held.
            if (tier > 1) {
                graphics.method_27534(field_22793, class_2561.method_43470(definition.upgradeCost(tier) + " FTE"), x, rankY + RANK_NODE_SIZE + 3, unlocked ? 0xff9faab5 : 0xff6f7882);
            }
        }
    }

    private void renderDetails(class_332 graphics, int mouseX, int mouseY, int colour) {
        // Nothing is drawn when there is no focus or the definition is missing.
        ForcePowerDefinition definition = focusedPower == null ? null : ForcePowerDataManager.find(focusedPower).orElse(null);
        if (definition == null) {
            return;
        }
        // The panel fills the bottom 82 px of the screen, inset 12 px on the sides.
        int top = field_22790 - 82;
        ForceScreenStyle.drawPanel(graphics, 12, top, field_22789 - 12, field_22790 - 10, colour);
        int rank = ForceClient.progression().rank(focusedPower);
        // Learned is derived from rank > 0 here, while the tracks use hasLearned.
        boolean learned = rank > 0;
        graphics.method_51439(field_22793, class_2561.method_43471(definition.translationKey()), 23, top + 8, 0xffffffff, true);
        // Text is fitted to max(80, width - 175) px so it stays left of the upgrade action, which
        // starts at width - 142.
        String description = field_22793.method_27523(class_2561.method_43471(definition.descriptionKey()).getString(), Math.max(80, field_22789 - 175));
        graphics.method_51433(field_22793, description, 23, top + 21, 0xffafb8c2, false);

        if (learned) {
            ForcePowerRank mechanics = definition.rank(rank);
            // Force lightning is labelled as recharge instead of cooldown; ticks are divided by 20
            // for seconds, so 50 ticks shows "2.5".
            class_2561 timing = focusedPower.equals(ForcePowers.FORCE_LIGHTNING)
                    ? class_2561.method_43469("gui.swbb.force.recharge", String.format(Locale.ROOT, "%.1f", effectiveCooldownTicks(mechanics) / 20.0F))
                    : class_2561.method_43469("gui.swbb.force.cooldown", String.format(Locale.ROOT, "%.1f", effectiveCooldownTicks(mechanics) / 20.0F));
            class_2561 status = class_2561.method_43473()
                    .method_10852(class_2561.method_43469("gui.swbb.force.rank", roman(rank), roman(definition.maxRank())))
                    .method_27693("  •  ")
                    .method_10852(timing);
            graphics.method_51433(field_22793, field_22793.method_27523(status.getString(), Math.max(80, field_22789 - 175)), 23, top + 35, 0xffd6dce3, false);
            class_2561 stats = statLine(definition, mechanics);
            graphics.method_51433(field_22793, field_22793.method_27523(stats.getString(), Math.max(80, field_22789 - 175)), 23, top + 48, 0xff9faab5, false);
            // The next-rank preview appears only below max rank, since definition.rank(rank + 1)
            // is called only then.
            if (rank < definition.maxRank()) {
                ForcePowerRank next = definition.rank(rank + 1);
                String nextKey = focusedPower.equals(ForcePowers.FORCE_LIGHTNING) ? "gui.swbb.force.next_rank_recharge" : "gui.swbb.force.next_rank_dynamic";
                class_2561 nextRank = class_2561.method_43469(
                        nextKey,
                        decimal(effectiveCooldownTicks(next) / 20.0F),
                        statLine(definition, next).getString()
                );
                graphics.method_51433(field_22793, field_22793.method_27523(nextRank.getString(), Math.max(80, field_22789 - 175)), 23, top + 61, ForceScreenStyle.argb(255, colour), false);
            }
        } else {
            graphics.method_51439(field_22793, class_2561.method_43471("gui.swbb.force.find_holocron"), 23, top + 36, ForceScreenStyle.argb(255, colour), true);
        }

        // The enabled state comes from canUpgrade, while the label is chosen separately:
        // unlearned, max rank, or the FTE cost of the next rank.
        boolean canUpgrade = canUpgrade(focusedPower);
        class_2561 upgradeLabel;
        if (!learned) {
            upgradeLabel = class_2561.method_43471("gui.swbb.force.holocron_required");
        } else if (rank >= definition.maxRank()) {
            upgradeLabel = class_2561.method_43471("gui.swbb.force.max_rank");
        } else {
            upgradeLabel = class_2561.method_43469("gui.swbb.force.upgrade_cost", definition.upgradeCost(rank + 1));
        }
        ForceScreenStyle.drawAction(graphics, field_22793, upgradeBounds(), upgradeLabel, colour, canUpgrade, upgradeBounds().contains(mouseX, mouseY));
    }

    private void renderCooldown(class_332 graphics, class_2960 id, ForcePowerDefinition definition, int x, int y, float partialTick) {
        // A player is needed because the cooldown is read from the player's cooldown tracker.
        if (field_22787 == null || field_22787.field_1724 == null) {
            return;
        }
        if (id.equals(ForcePowers.FORCE_LIGHTNING)) {
            float charge = ForceClient.lightningCharge();
            // At full charge there is no overlay; at a charge of 0.25 the top 24 of 32 px are
            // covered.
            if (charge < 1.0F) {
                // Draw the missing charge from the top so the icon itself becomes the charge meter.
                int drainedBottom = y + class_3532.method_15386(POWER_ICON_SIZE * (1.0F - charge));
                graphics.method_25294(x, y, x + POWER_ICON_SIZE, drainedBottom, 0xb0090c11);
            }
            return;
        }
        // Shade the lower part of the icon in proportion to the remaining cooldown.
        class_1792 item = ForceClient.item(definition.holocronItem());
        // A power with no resolvable holocron item gets no cooldown overlay.
        if (item == null) {
            return;
        }
        float cooldown = field_22787.field_1724.method_7357().method_7905(item, partialTick);
        if (cooldown > 0.0F) {
            // For example, a cooldown of 0.5 starts the shade at y + 16 and covers 16 px, so the
            // lower half is covered.
            int top = y + class_3532.method_15375(POWER_ICON_SIZE * (1.0F - cooldown));
            graphics.method_25294(x, top, x + POWER_ICON_SIZE, top + class_3532.method_15386(POWER_ICON_SIZE * cooldown), 0xb0090c11);
        }
    }

    private List<class_2960> powers() {
        // Sort by id so the order is stable.
        return ForcePowerDataManager.all().entrySet().stream()
                .filter(entry -> entry.getValue().path() == path)
                .map(Map.Entry::getKey)
                .sorted(Comparator.comparing(class_2960::toString))
                .toList();
    }

    private class_2960 powerAt(double mouseX, double mouseY) {
        List<class_2960> entries = powers();
        for (int index = 0; index < entries.size(); index++) {
            int centreX = trackCentre(index, entries.size());
            // Half-open bounds on both axes, matching the 50 px node box that renderPowerTrack
            // draws.
            if (mouseX >= centreX - POWER_NODE_SIZE / 2.0 && mouseX < centreX + POWER_NODE_SIZE / 2.0
                    && mouseY >= 56.0 && mouseY < 56.0 + POWER_NODE_SIZE) {
                return entries.get(index);
            }
        }
        return null;
    }

    private int trackCentre(int index, int total) {
        int left = 44;
        // max(1, ...) keeps the usable width positive on screens narrower than the 88 px of
        // margins.
        int usable = Math.max(1, field_22789 - left * 2);
        // Spreads nodes evenly between 44 px margins at fractions (index + 1) / (total + 1); with
        // width 400 and 2 powers, usable is 312 and the centres are 148 and 252.
        return left + usable * (index + 1) / (total + 1);
    }

    private void selectFocusedPower() {
        if (focusedPower != null && ForceClient.progression().hasLearned(focusedPower)
                && ForceClient.progression().selectedPower().filter(focusedPower::equals).isEmpty()) {
            ForceClient.select(focusedPower);
        }
    }

    private boolean canUpgrade(class_2960 id) {
        ForcePowerDefinition definition = ForcePowerDataManager.find(id).orElse(null);
        int rank = ForceClient.progression().rank(id);
        // Requires a known definition, at least rank 1, a rank below max, and enough FTE for the
        // cost of rank + 1.
        return definition != null && rank >= 1 && rank < definition.maxRank()
                && ForceClient.progression().ftePoints() >= definition.upgradeCost(rank + 1);
    }

    private int effectiveCooldownTicks(ForcePowerRank rank) {
        // Without a player, the raw tick count is shown; otherwise the ticks go through
        // ForceCooldowns.adjustedTicks for that player.
        return field_22787 == null || field_22787.field_1724 == null ? rank.cooldownTicks()
                : ForceCooldowns.adjustedTicks(field_22787.field_1724, rank.cooldownTicks());
    }

    private ForceScreenStyle.Bounds backBounds() {
        // Fixed top-left box, shared by drawing and press handling.
        return new ForceScreenStyle.Bounds(12, 11, 78, 31);
    }

    private ForceScreenStyle.Bounds upgradeBounds() {
        // Anchored to the bottom-right, inside the details panel; recomputed from the current size
        // on each call.
        return new ForceScreenStyle.Bounds(field_22789 - 142, field_22790 - 50, field_22789 - 18, field_22790 - 25);
    }

    private ForceScreenStyle.Bounds trainingBarBounds() {
        int right = field_22789 - 12;
        int top = 19;
        // Right-aligned 12 px from the screen edge at y 19.
        return new ForceScreenStyle.Bounds(right - TRAINING_BAR_WIDTH, top, right, top + TRAINING_BAR_HEIGHT);
    }

    private void renderTrainingXpTooltip(class_332 graphics, int mouseX, int mouseY) {
        if (!trainingBarBounds().contains(mouseX, mouseY)) {
            return;
        }
        // The tooltip shows the current training XP against a fixed maximum of 100.
        graphics.method_51434(field_22793, List.of(
                class_2561.method_43469("gui.swbb.force.training_xp_tooltip", ForceClient.progression().trainingXp(), 100),
                class_2561.method_43471("gui.swbb.force.training_xp_hint").method_27692(class_124.field_1080)
        ), mouseX, mouseY);
    }

    private class_2561 statLine(ForcePowerDefinition definition, ForcePowerRank mechanics) {
        StringJoiner stats = new StringJoiner("  |  ");
        // Stats are joined in displayStats order with " | " separators; HEALING reuses the
        // strength value.
        for (ForcePowerStat stat : definition.displayStats()) {
            stats.add(switch (stat) {
                case RANGE -> class_2561.method_43469("gui.swbb.force.stat.range", decimal(mechanics.range())).getString();
                case CONE -> class_2561.method_43469("gui.swbb.force.stat.cone", Math.round(mechanics.coneDegrees())).getString();
                // Ticks are divided by 20 for seconds, as with DURATION.
                case CHARGE -> class_2561.method_43469("gui.swbb.force.stat.charge", decimal(mechanics.maxChargeTicks() / 20.0F)).getString();
                case STRENGTH -> class_2561.method_43469("gui.swbb.force.stat.strength", decimal(mechanics.strength())).getString();
                case DURATION -> class_2561.method_43469("gui.swbb.force.stat.duration", decimal(mechanics.durationTicks() / 20.0F)).getString();
                case DAMAGE -> class_2561.method_43469("gui.swbb.force.stat.damage", decimal(mechanics.damage())).getString();
                case HEALING -> class_2561.method_43469("gui.swbb.force.stat.healing", decimal(mechanics.strength())).getString();
                case TARGETS -> class_2561.method_43469("gui.swbb.force.stat.targets", mechanics.maxTargets()).getString();
            });
        }
        return class_2561.method_43470(stats.toString());
    }

    private static String decimal(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private void returnToPaths() {
        if (field_22787 != null) {
            // A new path-list screen is built on each return; nothing happens without a client
            // instance.
            field_22787.method_1507(new ForcePowerScreen());
        }
    }

    private static String roman(int rank) {
        // Numerals cover ranks 1 to 3 only; any other rank prints as digits, for example 4 becomes
        // "4".
        return switch (rank) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> Integer.toString(rank);
        };
    }
}
