/*
 * Shows a full-screen panel of the player's standing with each faction, a page of columns at a
 * time. Each column shows a heading, a standing label, a bar with an indicator placed from the
 * reputation value, the signed value, and a preview figure. A shared ReputationScreenState drives
 * the page change: tick advances it, render reads its reveal and slide for the partial tick to
 * clip and shift the columns, and while it is active hovering and the previous/next buttons are
 * disabled. Preview entities are built in init against the client world and dropped when the
 * screen is removed; the game keeps running while it is open.
 */
package com.norbeno.client.screen;

import com.norbeno.client.reputation.ReputationClient;
import com.norbeno.client.reputation.ReputationScreenLayout;
import com.norbeno.client.reputation.ReputationScreenState;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.util.SwbbIds;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ReputationScreen extends class_437 {
    private static final class_2960 EXPERIENCE_BAR = SwbbIds.id("textures/gui/reputaion/experience_bar.png");
    private static final class_2960 EXPERIENCE_BAR_BACKGROUND = SwbbIds.id("textures/gui/reputaion/experience_bar_background.png");
    private static final class_2960 INDICATOR = SwbbIds.id("textures/gui/reputaion/indicator.png");
    private static final int FACTION_ICON_SIZE = 16;
    private static final int FACTION_ICON_GAP = 4;
    private static final int BAR_HEIGHT = 5;
    private static final int INDICATOR_HEIGHT = 5;
    /**
     * Plain RGB without alpha; alpha is added later through ForceScreenStyle.argb, and mix also
     * works on RGB only.
     */
    private static final int NEGATIVE = 0xFF3852;
    private static final int NEUTRAL = 0xFFE66D;
    private static final int POSITIVE = 0x65D98F;

    /**
     * Shared by tick, render and mouse clicks; it holds the current page and the progress of the
     * animation between pages.
     */
    private final ReputationScreenState transition = new ReputationScreenState();
    /**
     * Holds a preview for each faction whose entity could be created; the Empire has no entry
     * because it is drawn as the local player.
     */
    private final Map<ReputationFaction, class_1309> previews = new EnumMap<>(ReputationFaction.class);

    public ReputationScreen() {
        super(class_2561.method_43471("gui.swbb.reputation.title"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Rebuilt on every init, which also runs when the window is resized; createPreviews clears
        // the map first so entries are replaced rather than kept.
        createPreviews();
    }

    @Override
    public void method_25393() {
        // The animation steps once per client tick; render smooths between steps with the partial
        // tick.
        transition.tick();
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        // A dark, mostly opaque wash over the default background keeps the columns readable.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xA80A0D13);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        ForceScreenStyle.drawWideLabel(
            graphics,
            this.field_22793,
            class_2561.method_43471("gui.swbb.reputation.matrix"),
            this.field_22789 / 2,
            10,
            0xFFB6C2D0);
        ForceScreenStyle.drawTitle(
            graphics,
            this.field_22793,
            class_2561.method_43471("gui.swbb.reputation.subtitle"),
            this.field_22789 / 2,
            23,
            0xFFFFFFFF);

        // The columns live between y = 48 and 29 pixels above the bottom, which leaves room for
        // the page and hint lines at height − 20 and height − 10. The click handler repeats these
        // two values and has to stay in step.
        int clipTop = 48;
        int clipBottom = this.field_22790 - 29;
        // The side margin is one fourteenth of the width but never under 44; e.g. a width of 854
        // gives 61.
        int margin = Math.max(44, this.field_22789 / 14);
        // The visible area grows down from the top as the reveal rises; e.g. a span of 403 pixels
        // at reveal 0.5 puts the clip bottom at 48 + 202 = 250.
        int revealBottom = clipTop + Math.round((clipBottom - clipTop) * transition.reveal(partialTick));
        // Columns slide sideways by up to 18% of the width; e.g. width 854 at slide 0.5 moves them
        // 77 pixels.
        int slide = Math.round(transition.slide(partialTick) * this.field_22789 * 0.18F);
        // Nothing is drawn until the reveal opens some height, and the scissor limits drawing to
        // the margins and the revealed band.
        if (revealBottom > clipTop) {
            graphics.method_44379(margin, clipTop, this.field_22789 - margin, revealBottom);
            try {
                renderColumns(graphics, mouseX, mouseY, clipTop, clipBottom, margin, slide);
            } finally {
                graphics.method_44380();
            }
        }

        renderNavigation(graphics, mouseX, mouseY, clipTop, clipBottom);
        graphics.method_27534(
            this.field_22793,
            class_2561.method_43469(
                "gui.swbb.reputation.page",
                transition.page() + 1,
                ReputationScreenLayout.pageCount()),
            this.field_22789 / 2,
            this.field_22790 - 20,
            0xFF8F9AA6);
        graphics.method_27534(
            this.field_22793,
            class_2561.method_43471("gui.swbb.reputation.hint"),
            this.field_22789 / 2,
            this.field_22790 - 10,
            0xFFB6C2D0);
    }

    private void renderColumns(class_332 graphics, int mouseX, int mouseY, int top, int bottom, int margin, int slide) {
        // slot chooses each faction's column from its index and the number of factions on the
        // page, so a short page need not fill the columns from the left.
        List<ReputationFaction> factions = ReputationScreenLayout.page(transition.page());
        int available = this.field_22789 - margin * 2;
        int columnWidth = available / ReputationScreenLayout.COLUMNS;
        for (int index = 0; index < factions.size(); index++) {
            ReputationFaction faction = factions.get(index);
            int column = ReputationScreenLayout.slot(index, factions.size());
            int left = margin + column * columnWidth + slide;
            // The last column absorbs the rounding remainder of the width.
            int right = column == 2
                ? this.field_22789 - margin + slide
                : left + columnWidth;
            // Hovering is ignored during a page change and is limited to the column's span and the
            // clipped band.
            boolean hovered = !transition.active() && mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
            renderFactionColumn(graphics, faction, left, top, right, bottom, hovered);
        }
        // Draws one divider between each pair of neighbouring columns, shifted by the same slide
        // as the columns.
        for (int divider = 1; divider < ReputationScreenLayout.COLUMNS; divider++) {
            int x = margin + divider * columnWidth + slide;
            ForceScreenStyle.drawSeparator(graphics, x, top + 7, bottom - 7);
        }
    }

    private void renderFactionColumn(class_332 graphics, ReputationFaction faction, int left, int top, int right, int bottom, boolean hovered) {
        int value = ReputationClient.reputation().value(faction);
        int accent = standingColor(value);
        int centre = (left + right) / 2;

        // The plain column fill is used unless the column is hovered, when the fill, an inner wash
        // and two outlines all take the standing colour.
        graphics.method_25294(left + 1, top, right - 1, bottom, hovered ? ForceScreenStyle.argb(42, accent) : 0x3A080D14);
        if (hovered) {
            graphics.method_25294(left + 3, top + 3, right - 3, bottom - 3, ForceScreenStyle.argb(16, accent));
            ForceScreenStyle.drawOutline(graphics, left + 4, top + 4, right - 4, bottom - 4, ForceScreenStyle.argb(115, accent));
            ForceScreenStyle.drawOutline(graphics, left + 7, top + 7, right - 7, bottom - 7, ForceScreenStyle.argb(42, accent));
        }

        renderFactionHeading(graphics, faction, centre, top + 13, 0xFFFFFFFF);
        ForceScreenStyle.drawWideLabel(
            graphics,
            this.field_22793,
            standingLabel(value),
            centre,
            top + 28,
            hovered ? 0xFFFFFFFF : ForceScreenStyle.argb(230, accent));
        // A short rule with a small tick at its centre sits under the standing label.
        graphics.method_25294(centre - 20, top + 44, centre + 20, top + 45, hovered ? ForceScreenStyle.argb(240, accent) : 0x80FFFFFF);
        graphics.method_25294(centre - 2, top + 42, centre + 2, top + 47, hovered ? ForceScreenStyle.argb(255, accent) : 0xFFFFFFFF);

        // The bar sits 29 pixels above the column bottom; the background and the full bar texture
        // are drawn at the same width, and the indicator sits just above them.
        int barY = bottom - 29;
        int barX = centre - 36;
        graphics.method_25290(EXPERIENCE_BAR_BACKGROUND, barX, barY, 0, 0, ReputationScreenLayout.BAR_WIDTH, BAR_HEIGHT, ReputationScreenLayout.BAR_WIDTH, BAR_HEIGHT);
        graphics.method_25290(EXPERIENCE_BAR, barX, barY, 0, 0, ReputationScreenLayout.BAR_WIDTH, BAR_HEIGHT, ReputationScreenLayout.BAR_WIDTH, BAR_HEIGHT);
        graphics.method_25290(
            INDICATOR,
            barX + ReputationScreenLayout.indicatorOffset(value),
            barY - INDICATOR_HEIGHT,
            0,
            0,
            ReputationScreenLayout.INDICATOR_WIDTH,
            INDICATOR_HEIGHT,
            ReputationScreenLayout.INDICATOR_WIDTH,
            INDICATOR_HEIGHT);

        // Positive values get an explicit plus sign; negative ones already carry a minus, and zero
        // prints as 0.
        String signedValue = value > 0 ? "+" + value : Integer.toString(value);
        ForceScreenStyle.drawTitle(
            graphics,
            this.field_22793,
            class_2561.method_43469("gui.swbb.reputation.value", signedValue),
            centre,
            barY + 9,
            0xFFFFFFFF);
        // The figure stands 10 pixels above the bar, and its size follows the column height.
        renderFactionEntity(graphics, faction, centre, barY - 10, bottom - top, hovered);
    }

    /**
     * The icon, gap and name are centred as one row; e.g. a 50-pixel name makes a 70-pixel row, so
     * the icon starts 35 pixels left of the centre. The name is drawn once in black one pixel down
     * and right as a shadow, then in colour on top.
     */
    private void renderFactionHeading(class_332 graphics, ReputationFaction faction, int centreX, int textY, int color) {
        class_2561 name = class_2561.method_43471(faction.translationKey());
        int textWidth = this.field_22793.method_27525(name);
        int rowWidth = FACTION_ICON_SIZE + FACTION_ICON_GAP + textWidth;
        int iconX = centreX - rowWidth / 2;
        int textX = iconX + FACTION_ICON_SIZE + FACTION_ICON_GAP;
        int iconY = textY - FACTION_ICON_SIZE / 2 + 1;
        graphics.method_25290(
            faction.iconTexture(),
            iconX,
            iconY,
            0.0F,
            0.0F,
            FACTION_ICON_SIZE,
            FACTION_ICON_SIZE,
            FACTION_ICON_SIZE,
            FACTION_ICON_SIZE);
        graphics.method_27535(this.field_22793, name, textX + 1, textY + 1, 0xFF000000);
        graphics.method_27535(this.field_22793, name, textX, textY, color);
    }

    private void renderFactionEntity(class_332 graphics, ReputationFaction faction, int centreX, int baseline, int columnHeight, boolean glowing) {
        // The scale is 23% of the column height, held between 27 and 47; e.g. a 150-pixel column
        // gives 34.5, a 403-pixel one hits the cap of 47.
        float scale = Math.min(47.0F, Math.max(27.0F, columnHeight * 0.23F));
        // The Empire is shown as the local player in stormtrooper gear; with no player it falls
        // through to the map, which holds no Empire entry, so nothing is drawn.
        if (faction == ReputationFaction.EMPIRE && this.field_22787 != null && this.field_22787.field_1724 != null) {
            ForceScreenStyle.renderEquippedPlayer(graphics, this.field_22787.field_1724, empireEquipment(), centreX, baseline, scale, glowing);
            return;
        }
        class_1309 entity = previews.get(faction);
        if (entity != null) {
            // The Jawa figure is drawn 15% larger than the others.
            float adjustedScale = faction == ReputationFaction.JAWA_MERCHANTS ? scale * 1.15F : scale;
            ForceScreenStyle.renderEntity(graphics, entity, centreX, baseline, adjustedScale, glowing);
        }
    }

    private void renderNavigation(class_332 graphics, int mouseX, int mouseY, int top, int bottom) {
        // With a single page there are no buttons; the click handler checks the same page count.
        if (ReputationScreenLayout.pageCount() <= 1) {
            return;
        }
        ForceScreenStyle.Bounds previous = previousBounds(top, bottom);
        ForceScreenStyle.Bounds next = nextBounds(top, bottom);
        // Both buttons are drawn inactive and never highlighted while a page change is running.
        boolean active = !transition.active();
        ForceScreenStyle.drawAction(
            graphics,
            this.field_22793,
            previous,
            class_2561.method_43471("gui.swbb.reputation.previous"),
            0x75D7FF,
            active,
            active && previous.contains(mouseX, mouseY));
        ForceScreenStyle.drawAction(
            graphics,
            this.field_22793,
            next,
            class_2561.method_43471("gui.swbb.reputation.next"),
            0x75D7FF,
            active,
            active && next.contains(mouseX, mouseY));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button turns pages, and only when no change is running. The result of move
        // is returned as whether the click was handled.
        if (button == 0 && !transition.active() && ReputationScreenLayout.pageCount() > 1) {
            int top = 48;
            int bottom = this.field_22790 - 29;
            if (previousBounds(top, bottom).contains(mouseX, mouseY)) {
                return transition.move(-1, ReputationScreenLayout.pageCount());
            }
            if (nextBounds(top, bottom).contains(mouseX, mouseY)) {
                return transition.move(1, ReputationScreenLayout.pageCount());
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    @Override
    public void method_25432() {
        // The preview entities are only for display and are released with the screen.
        previews.clear();
        super.method_25432();
    }

    /**
     * Each preview is a fresh entity from its type, created in the current client world. Creation
     * can give null; addPreview then leaves that faction out, and its column shows no figure.
     */
    private void createPreviews() {
        previews.clear();
        if (this.field_22787 == null || this.field_22787.field_1687 == null) {
            return;
        }
        addPreview(
            ReputationFaction.REBEL_ALLIANCE,
            SwbbEntities.C3PO.get().method_5883(this.field_22787.field_1687));
        addPreview(
            ReputationFaction.MANDALORIAN,
            SwbbEntities.MANDALORIAN.get().method_5883(this.field_22787.field_1687));
        class_1309 rodian = SwbbEntities.RODIAN.get().method_5883(this.field_22787.field_1687);
        if (rodian != null) {
            // The Rodian stands for the Hutt Cartel and holds an E11 blaster in its main hand.
            rodian.method_5673(class_1304.field_6173, new class_1799(SwbbBlasters.E11.get()));
        }
        addPreview(ReputationFaction.HUTT_CARTEL, rodian);
        addPreview(
            ReputationFaction.JAWA_MERCHANTS,
            SwbbEntities.JAWA.get().method_5883(this.field_22787.field_1687));
        addPreview(
            ReputationFaction.TUSKENS,
            SwbbEntities.TUSKEN_ELDER.get().method_5883(this.field_22787.field_1687));
        addPreview(
            ReputationFaction.SEPARATISTS,
            SwbbEntities.B1_DROID.get().method_5883(this.field_22787.field_1687));
    }

    private void addPreview(ReputationFaction faction, class_1309 entity) {
        if (entity != null) {
            previews.put(faction, entity);
        }
    }

    /**
     * Builds a new equipment map on each call, which means every frame the Empire column is drawn.
     * Each stormtrooper piece goes into the slot for its armour type, the captain's chestplate
     * then takes the chest slot, and an E11 fills the main hand. A set that is not registered is
     * skipped, and its slots stay empty.
     */
    private Map<class_1304, class_1799> empireEquipment() {
        Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
        SwbbArmorSets.RegisteredSet trooper = SwbbArmorSets.registeredSets().get("stormtrooper");
        if (trooper != null) {
            for (Map.Entry<class_1738.class_8051, RegistryHandle<class_1738>> piece : trooper.pieces().entrySet()) {
                equipment.put(piece.getKey().method_48399(), new class_1799(piece.getValue().get()));
            }
        }
        SwbbArmorSets.RegisteredSet captain = SwbbArmorSets.registeredSets().get("stormtrooper_captain");
        if (captain != null) {
            RegistryHandle<class_1738> chest = captain.pieces().get(class_1738.class_8051.field_41935);
            if (chest != null) {
                equipment.put(class_1304.field_6174, new class_1799(chest.get()));
            }
        }
        equipment.put(class_1304.field_6173, new class_1799(SwbbBlasters.E11.get()));
        return equipment;
    }

    /**
     * Both buttons are 31 by 30 pixels, centred on the clip band's middle and 9 pixels in from
     * their screen edge.
     */
    private ForceScreenStyle.Bounds previousBounds(int top, int bottom) {
        int centreY = (top + bottom) / 2;
        return new ForceScreenStyle.Bounds(9, centreY - 15, 40, centreY + 15);
    }

    private ForceScreenStyle.Bounds nextBounds(int top, int bottom) {
        int centreY = (top + bottom) / 2;
        return new ForceScreenStyle.Bounds(this.field_22789 - 40, centreY - 15, this.field_22789 - 9, centreY + 15);
    }

    /**
     * Values below −30 read as negative and values above 30 as positive; −30 to 30 inclusive is
     * neutral.
     */
    private static class_2561 standingLabel(int value) {
        if (value < -30) {
            return class_2561.method_43471("gui.swbb.reputation.negative");
        }
        if (value > 30) {
            return class_2561.method_43471("gui.swbb.reputation.positive");
        }
        return class_2561.method_43471("gui.swbb.reputation.neutral");
    }

    /**
     * The further the value is from zero, the further the colour moves from neutral, reaching full
     * strength at ±100; e.g. −50 mixes halfway toward the negative colour, and 0 is pure neutral.
     */
    private static int standingColor(int value) {
        float amount = Math.min(1.0F, Math.abs(value) / 100.0F);
        return value < 0
            ? mix(NEUTRAL, NEGATIVE, amount)
            : mix(NEUTRAL, POSITIVE, amount);
    }

    /**
     * Blends each channel in a straight line and rounds it; e.g. halfway from NEUTRAL to NEGATIVE
     * keeps red at 255, takes green from 230 to 143 and blue from 109 to 96, giving 0xFF8F60.
     */
    private static int mix(int from, int to, float amount) {
        int red = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * amount);
        int green = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * amount);
        int blue = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * amount);
        return red << 16 | green << 8 | blue;
    }
}
