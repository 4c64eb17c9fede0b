/*
 * Draws labels for planetary systems lying roughly ahead of a piloted starfighter, toggled by a
 * key only the pilot can use. tick handles the toggle. render builds a camera basis from the
 * player's look direction, projects each system's planet anchor onto the screen and draws its name
 * and rounded distance. In space the origin is the player's position and on a planet surface it is
 * that planet's anchor; in any other level nothing is drawn.
 */
package com.norbeno.client.vehicle;

import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.space.PlanetarySystemDefinition;
import com.norbeno.space.PlanetarySystems;

import java.util.Optional;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/** Optional planet-direction instruments for an active starfighter. */
public final class ShipHud {
    private static final int TEXT_COLOR = 0xFF55CCFF;
    private static final int SHADOW_COLOR = 0xFF000000;
    /**
     * Targets more than 35 degrees from the look direction are skipped, which is a dot product
     * below about 0.819.
     */
    private static final double MIN_VIEW_DOT = Math.cos(Math.toRadians(35.0));
    /**
     * Also skips the current planet when on its surface, since its anchor is the origin and the
     * distance is 0.
     */
    private static final double MIN_LABEL_DISTANCE = 2_000.0;
    private static final int SCREEN_MARGIN = 12;
    /**
     * The flag outlives the ride; render re-checks piloting each frame.
     */
    private static boolean enabled;

    private ShipHud() {
    }

    public static void tick(class_310 minecraft) {
        while (SwbbKeyMappings.TOGGLE_SHIP_HUD.method_1436()) {
            // Only the pilot of a starfighter can toggle the HUD.
            if (!isPilotingShip(minecraft.field_1724)) continue;

            enabled = !enabled;
            class_2561 message = class_2561.method_43471(enabled
                    ? "gui.swbb.ship_hud.enabled"
                    : "gui.swbb.ship_hud.disabled");
            minecraft.field_1705.method_1758(message, false);
        }
    }

    public static void render(class_332 graphics, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        if (!enabled || player == null || minecraft.field_1690.field_1842 || !isPilotingShip(player)) return;

        double gameTime = player.method_37908().method_8510() + partialTick;
        NavigationOrigin navigation = navigationOrigin(player, gameTime).orElse(null);
        if (navigation == null) return;

        class_243 forward = player.method_5720().method_1029();
        // The right vector comes from yaw alone with zero pitch, so it stays horizontal; up is
        // then right crossed with forward.
        class_243 right = class_243.method_1030(0.0F, player.method_36454() + 90.0F).method_1029();
        class_243 up = right.method_1036(forward).method_1029();
        double verticalFov = Math.toRadians(minecraft.field_1690.method_41808().method_41753());
        double tanHalfFov = Math.tan(verticalFov * 0.5);
        double aspect = (double) graphics.method_51421() / (double) graphics.method_51443();
        for (PlanetarySystemDefinition system : PlanetarySystems.all()) {
            class_243 target = system.planetAnchor().spacePosition();
            class_243 toTarget = target.method_1020(navigation.origin());
            double distance = toTarget.method_1033();
            if (distance < MIN_LABEL_DISTANCE) continue;

            class_243 direction = toTarget.method_1021(1.0 / distance);
            double depth = direction.method_1026(forward);
            if (depth < MIN_VIEW_DOT) continue;

            // Perspective projection: dividing by depth and tan(half FOV) maps the edge of the
            // view to ±1, with the aspect ratio stretching x; a target dead ahead lands at the
            // screen center.
            double projectedX = direction.method_1026(right) / (depth * tanHalfFov * aspect);
            double projectedY = direction.method_1026(up) / (depth * tanHalfFov);
            int x = graphics.method_51421() / 2 + class_3532.method_15357(projectedX * graphics.method_51421() / 2.0);
            int y = graphics.method_51443() / 2 - class_3532.method_15357(projectedY * graphics.method_51443() / 2.0);
            // The extra 12 pixels at the bottom leave room for the distance line drawn below the
            // anchor point.
            if (x < SCREEN_MARGIN || x > graphics.method_51421() - SCREEN_MARGIN
                    || y < SCREEN_MARGIN || y > graphics.method_51443() - SCREEN_MARGIN - 12) {
                continue;
            }

            class_2561 planet = class_2561.method_43471("gui.swbb.hyperdrive.body." + system.id().method_12832());
            class_2561 blocks = class_2561.method_43469("gui.swbb.ship_hud.distance",
                    new Object[]{class_3532.method_15357(distance + 0.5)});
            drawPinnedLine(graphics, minecraft, planet, x, y - 5);
            drawPinnedLine(graphics, minecraft, blocks, x, y + 5);
        }
    }

    private static Optional<NavigationOrigin> navigationOrigin(class_746 player, double gameTime) {
        if (PlanetarySystems.isSpace(player.method_37908().method_27983())) {
            return Optional.of(new NavigationOrigin(player.method_19538()));
        }
        // Empty when the level is neither space nor a known planet surface, which stops render.
        return PlanetarySystems.forSurface(player.method_37908().method_27983())
                .map(system -> new NavigationOrigin(system.planetAnchor().spacePosition()));
    }

    private static boolean isPilotingShip(class_746 player) {
        return player != null && player.method_5854() instanceof SwbbStarfighterEntity ship
                && ship.getControllingPassenger() == player;
    }

    private static void drawPinnedLine(
            class_332 graphics, class_310 minecraft, class_2561 text, int centerX, int y) {
        int x = centerX - minecraft.field_1772.method_27525(text) / 2;
        // The shadow is drawn first, one pixel down and right, so the text sits on top of it.
        graphics.method_51439(minecraft.field_1772, text, x + 1, y + 1, SHADOW_COLOR, false);
        graphics.method_51439(minecraft.field_1772, text, x, y, TEXT_COLOR, false);
    }

    private record NavigationOrigin(class_243 origin) {
    }
}
