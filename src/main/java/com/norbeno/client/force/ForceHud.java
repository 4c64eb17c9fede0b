/*
 * Draws ForceClient's learned powers as a three-slot carousel over a wheel texture, using its
 * selection, cycle animation and lightning charge. render chooses between a stable layout and an
 * animated rotation, and both build Placement values from Slot presets. drawPlacements then sorts
 * them and draws each through drawAt and drawPower, which layer shadow, icon, a darkening overlay
 * and a charge or cooldown bar.
 */
package com.norbeno.client.force;

import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.force.ForcePowerDefinition;
import com.norbeno.force.ForcePowers;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Carousel of learned powers in the bottom-right corner. The selected power
 * sits in the middle slot with its neighbours on either side; cycling animates
 * every visible icon from its old slot to its new one.
 */
public final class ForceHud {
    private static final class_2960 WHEEL_TEXTURE =
            SwbbIds.id("textures/gui/force/power_wheel.png");
    /**
     * WHEEL_HALF offsets the texture so its centre lands exactly on the screen corner. Icons orbit
     * that corner at CAROUSEL_RADIUS.
     */
    private static final int WHEEL_TEXTURE_SIZE = 96;
    private static final int WHEEL_HALF = WHEEL_TEXTURE_SIZE / 2;
    /**
     * Native icon texture size, which is also the CURRENT slot size, so the selected icon is drawn
     * at scale 1.
     */
    private static final int ICON_SOURCE_SIZE = 22;
    private static final float CAROUSEL_RADIUS = 37.0F;

    /**
     * Screen y grows downward, so angles between 180 and 270 lie up and to the left of the corner.
     * 195 runs along the bottom edge, 225 sits on the diagonal, and 255 runs up the right edge.
     * The hidden angles are 30 degrees past each side slot.
     */
    private static final float LEFT_ANGLE = 195.0F;
    private static final float CURRENT_ANGLE = 225.0F;
    private static final float RIGHT_ANGLE = 255.0F;
    private static final float LEFT_HIDDEN_ANGLE = 165.0F;
    private static final float RIGHT_HIDDEN_ANGLE = 285.0F;

    private ForceHud() {
    }

    public static void render(class_332 graphics, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        List<class_2960> learned = ForceClient.learnedOrder();
        // Nothing is drawn without a player, while minecraft.field_1690.field_1842 is set, or when
        // nothing is learned.
        if (player == null || minecraft.field_1690.field_1842 || learned.isEmpty())
            return;
        class_2960 selected = ForceClient.progression().selectedPower().orElse(null);
        if (selected == null || ForcePowerDataManager.find(selected).isEmpty())
            return;

        // The scaled window size doubles as the carousel centre, because the wheel sits on the
        // bottom-right corner.
        int width = minecraft.method_22683().method_4486();
        int height = minecraft.method_22683().method_4502();

        // Wheel background centred on the bottom-right corner of the screen.
        graphics.method_25290(
                WHEEL_TEXTURE,
                width - WHEEL_HALF,
                height - WHEEL_HALF,
                0.0F, 0.0F,
                WHEEL_TEXTURE_SIZE, WHEEL_TEXTURE_SIZE,
                WHEEL_TEXTURE_SIZE, WHEEL_TEXTURE_SIZE
        );

        class_2960 previous = ForceClient.cyclePreviousPower().orElse(null);
        // The linear cycle progress is eased before use. The rotation runs only while a previous
        // power that differs from the selection exists and the eased value is below 1.
        float progress = easeInOut(ForceClient.cycleProgress(partialTick));
        if (previous == null || previous.equals(selected) || progress >= 1.0F) {
            drawStable(graphics, player, learned, selected, width, height, partialTick);
        } else {
            drawRotation(
                    graphics, player, learned, previous, selected,
                    ForceClient.cycleDirection(), progress,
                    width, height, partialTick
            );
        }
    }

    private static void drawStable(
            class_332 graphics,
            class_746 player,
            List<class_2960> learned,
            class_2960 selected,
            int centreX,
            int centreY,
            float partialTick
    ) {
        List<Placement> placements = new ArrayList<>();
        for (class_2960 power : visiblePowers(learned, selected)) {
            Slot slot = slot(learned, selected, power);
            if (slot != null)
                placements.add(placement(power, slot.angle, slot.size, slot.opacity, slot.shadow));
        }
        drawPlacements(graphics, player, placements, centreX, centreY, partialTick);
    }

    private static void drawRotation(
            class_332 graphics,
            class_746 player,
            List<class_2960> learned,
            class_2960 previous,
            class_2960 selected,
            int direction,
            float progress,
            int centreX,
            int centreY,
            float partialTick
    ) {
        // Union of the layouts before and after the step. With three powers both layouts hold the
        // same icons, and the LinkedHashSet removes the duplicates.
        Set<class_2960> powers = new LinkedHashSet<>(visiblePowers(learned, previous));
        powers.addAll(visiblePowers(learned, selected));
        List<Placement> placements = new ArrayList<>();
        for (class_2960 power : powers) {
            // A null slot means the power is not visible in that layout.
            Slot start = slot(learned, previous, power);
            Slot end = slot(learned, selected, power);

            // Icons entering or leaving the carousel come from or go to a hidden
            // angle beyond the side slots; the end angle is unwrapped so every
            // icon turns in the cycle direction.
            float startAngle = start == null
                    ? (direction > 0 ? LEFT_HIDDEN_ANGLE : RIGHT_HIDDEN_ANGLE) : start.angle;
            float endAngle = end == null
                    ? (direction > 0 ? RIGHT_HIDDEN_ANGLE : LEFT_HIDDEN_ANGLE) : end.angle;
            // With two powers [a, b] stepping +1, a goes from CURRENT 225 to LEFT 195. That is
            // below its start, so the end becomes 555 and a swings 330 degrees forward instead of
            // 30 backward.
            if (direction > 0 && endAngle < startAngle)
                endAngle += 360.0F;
            else if (direction < 0 && endAngle > startAngle)
                endAngle -= 360.0F;

            // At the hidden end an icon is 10 pixels wide, fully transparent and has no shadow, so
            // it shrinks and fades as it passes out of view.
            float startSize = start == null ? 10.0F : (float) start.size;
            float endSize = end == null ? 10.0F : (float) end.size;
            float startOpacity = start == null ? 0.0F : start.opacity;
            float endOpacity = end == null ? 0.0F : end.opacity;
            float startShadow = start == null ? 0.0F : (float) start.shadow;
            float endShadow = end == null ? 0.0F : (float) end.shadow;
            // Each value is interpolated by the eased progress, and size and shadow are floored to
            // whole pixels and alpha.
            placements.add(placement(
                    power,
                    class_3532.method_16439(progress, startAngle, endAngle),
                    class_3532.method_15375(class_3532.method_16439(progress, startSize, endSize)),
                    class_3532.method_16439(progress, startOpacity, endOpacity),
                    class_3532.method_15375(class_3532.method_16439(progress, startShadow, endShadow))
            ));
        }
        // Smaller icons are painted first so the selected icon is drawn in
        // front of the two adjacent slots.
        drawPlacements(graphics, player, placements, centreX, centreY, partialTick);
    }

    private static void drawPlacements(
            class_332 graphics,
            class_746 player,
            List<Placement> placements,
            int centreX,
            int centreY,
            float partialTick
    ) {
        // Placements that lost their definition, are nearly invisible (opacity at most 0.02) or
        // have zero size are skipped.
        placements.stream()
                .sorted(Comparator.comparingInt(Placement::size))
                .forEach(placement -> {
                    ForcePowerDefinition definition = ForcePowerDataManager
                            .find(placement.power).orElse(null);
                    if (definition != null && placement.opacity > 0.02F && placement.size > 0)
                        drawAt(graphics, player, placement.power, definition,
                                centreX, centreY, placement.angle, placement.size,
                                partialTick, placement.opacity, placement.shadow);
                });
    }

    /**
     * The selected power comes first, then the next power in order, then the previous one when
     * there are at least three. With two powers the next and previous are the same, so only one is
     * added. A selection missing from the list is still added, with neighbours taken from index 0.
     */
    private static List<class_2960> visiblePowers(List<class_2960> learned, class_2960 selected) {
        List<class_2960> visible = new ArrayList<>();
        visible.add(selected);
        if (learned.size() > 1) {
            int index = Math.max(0, learned.indexOf(selected));
            visible.add(learned.get(Math.floorMod(index + 1, learned.size())));
            if (learned.size() > 2)
                visible.add(learned.get(Math.floorMod(index - 1, learned.size())));
        }
        return visible;
    }

    private static Slot slot(List<class_2960> learned, class_2960 selected, class_2960 power) {
        int selectedIndex = learned.indexOf(selected);
        int powerIndex = learned.indexOf(power);
        if (selectedIndex < 0 || powerIndex < 0)
            return null;
        // With four powers, relative 1 maps to LEFT, 3 maps to RIGHT and 2 is hidden. With two
        // powers, 1 equals size - 1, and LEFT is checked first, so the lone neighbour sits on the
        // left.
        int relative = Math.floorMod(powerIndex - selectedIndex, learned.size());
        if (relative == 0)
            return Slot.CURRENT;
        if (relative == 1)
            return Slot.LEFT;
        if (relative == learned.size() - 1)
            return Slot.RIGHT;
        return null;
    }

    private static Placement placement(
            class_2960 power,
            float angle,
            int size,
            float opacity,
            int shadow
    ) {
        return new Placement(power, angle, size, opacity, shadow);
    }

    private static void drawAt(
            class_332 graphics,
            class_746 player,
            class_2960 power,
            ForcePowerDefinition definition,
            int centreX,
            int centreY,
            float degrees,
            int size,
            float partialTick,
            float opacity,
            int shadowAlpha
    ) {
        // The icon is centred on the point at this angle and radius. For CURRENT at 225 with size
        // 22, x = floor(width - 26.16 - 11) = width - 38, and y works out the same.
        double angle = Math.toRadians(degrees);
        int x = class_3532.method_15357(
                centreX + Math.cos(angle) * CAROUSEL_RADIUS - size / 2.0F);
        int y = class_3532.method_15357(
                centreY + Math.sin(angle) * CAROUSEL_RADIUS - size / 2.0F);
        drawPower(graphics, player, power, definition, x, y, size,
                partialTick, opacity, shadowAlpha);
    }

    private static void drawPower(
            class_332 graphics,
            class_746 player,
            class_2960 power,
            ForcePowerDefinition definition,
            int x,
            int y,
            int size,
            float partialTick,
            float opacity,
            int shadowAlpha
    ) {
        // Side slots get a dark copy one pixel down and right at half opacity under the icon. Over
        // it goes a black overlay whose alpha, clamped to 0..40, is shifted into the top byte, so
        // 24 becomes 0x18000000.
        if (shadowAlpha > 0) {
            drawIcon(graphics, definition, x + 1, y + 1, size,
                    0.12F, 0.12F, 0.12F, opacity * 0.50F);
        }
        drawIcon(graphics, definition, x, y, size, 1.0F, 1.0F, 1.0F, opacity);
        if (shadowAlpha > 0) {
            graphics.method_25294(
                    x,
                    y,
                    x + size,
                    y + size,
                    class_3532.method_15340(shadowAlpha, 0, 40) << 24
            );
        }
        // Lightning shows remaining charge instead of cooldown, covering the drained share from
        // the top. With size 22, charge 0.5 covers ceil(11) = 11 rows and 0.9 covers ceil(2.2) =
        // 3. It returns early, so no cooldown bar is drawn over it.
        if (power.equals(ForcePowers.FORCE_LIGHTNING)) {
            float charge = ForceClient.lightningCharge();
            if (charge < 1.0F) {
                int drainedBottom = y + class_3532.method_15386(size * (1.0F - charge));
                graphics.method_25294(x, y, x + size, drainedBottom, 0xA010151C);
            }
            return;
        }
        class_1792 cooldownItem = ForceClient.item(definition.holocronItem());
        if (cooldownItem == null)
            return;
        // The overlay runs from y + floor(size * (1 - cooldown)) to the bottom. A value of 0.25 at
        // size 22 starts at row 16 and covers the lowest 6 rows.
        float cooldown = player.method_7357().method_7905(cooldownItem, partialTick);
        if (cooldown > 0.0F) {
            int top = y + class_3532.method_15375(size * (1.0F - cooldown));
            graphics.method_25294(x, top, x + size, y + size, 0xA010151C);
        }
    }

    private static void drawIcon(
            class_332 graphics,
            ForcePowerDefinition definition,
            int x,
            int y,
            int size,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // The 22-pixel texture is drawn at the origin and scaled to the slot size, for example
        // 15/22 ≈ 0.68 for side slots. The colour from method_51422 is reset to white and the
        // matrix popped, so later draws are not tinted or moved.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        float scale = size / (float) ICON_SOURCE_SIZE;
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51422(red, green, blue, alpha);
        graphics.method_25290(
                definition.icon(),
                0,
                0,
                0.0F,
                0.0F,
                ICON_SOURCE_SIZE,
                ICON_SOURCE_SIZE,
                ICON_SOURCE_SIZE,
                ICON_SOURCE_SIZE
        );
        graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        graphics.method_51448().method_22909();
    }

    /**
     * Smoothstep: 0.25 becomes 0.15625, 0.5 stays 0.5, and 0.75 becomes 0.84375. Input is clamped
     * to 0..1 first.
     */
    private static float easeInOut(float value) {
        float clamped = class_3532.method_15363(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    /**
     * Presets for the visible positions. Side icons are 15 pixels at 78% opacity with a shadow
     * alpha of 24, and the current icon is full size with no shadow.
     */
    private enum Slot {
        LEFT(LEFT_ANGLE, 15, 0.78F, 24),
        CURRENT(CURRENT_ANGLE, ICON_SOURCE_SIZE, 1.0F, 0),
        RIGHT(RIGHT_ANGLE, 15, 0.78F, 24);

        private final float angle;
        private final int size;
        private final float opacity;
        private final int shadow;

        Slot(float angle, int size, float opacity, int shadow) {
            this.angle = angle;
            this.size = size;
            this.opacity = opacity;
            this.shadow = shadow;
        }
    }

    /**
     * Either a Slot preset or a value interpolated during rotation. drawPlacements orders
     * placements by size.
     */
    private record Placement(
            class_2960 power,
            float angle,
            int size,
            float opacity,
            int shadow
    ) {
    }
}
