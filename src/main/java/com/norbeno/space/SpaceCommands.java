package com.norbeno.space;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.norbeno.space.hyperdrive.HyperdriveJumpSequence;

import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Builds the /swbb space command tree: enter, exit, info and jump &lt;system&gt; &lt;destination&gt;,
 * each acting on the player who runs it.
 */
public final class SpaceCommands {

    private SpaceCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> space = class_2170.method_9247("space")
                .then(class_2170.method_9247("enter").executes(SpaceCommands::enter))
                .then(class_2170.method_9247("exit").executes(SpaceCommands::exit))
                .then(class_2170.method_9247("info").executes(SpaceCommands::info))
                .then(class_2170.method_9247("jump")
                        .then(class_2170.method_9244("system", class_2232.method_9441())
                                .then(class_2170.method_9244("destination", class_2232.method_9441())
                                        .executes(SpaceCommands::jump))));

        // This root registers before DevCommands and ForceCommands add their branches to the same
        // "swbb" literal, so the permission level 2 check set here guards all of them.
        dispatcher.register(class_2170.method_9247("swbb")
                .requires(source -> source.method_9259(2))
                .then(space));
    }

    /**
     * Moves the player's vessel from its planet's surface into space at once, skipping the
     * boundary heights and the cooldown. Returns 1 on success and 0 otherwise.
     */
    private static int enter(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        if (!SpaceTravelManager.enterSpace(player)) {
            context.getSource().method_9213(class_2561.method_43470(
                    "Could not enter space: this dimension belongs to no planetary system, or the transfer failed."));
            return 0;
        }
        context.getSource().method_9226(() -> class_2561.method_43470("Entered space."), true);
        return 1;
    }

    /**
     * Moves the player's vessel from space down to the planet beneath it, or to the nearest planet.
     */
    private static int exit(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        if (!SpaceTravelManager.exitSpace(player)) {
            context.getSource().method_9213(class_2561.method_43470(
                    "Could not leave space: not in space, or the transfer failed."));
            return 0;
        }
        context.getSource().method_9226(() -> class_2561.method_43470("Left space."), true);
        return 1;
    }

    private static int info(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        SpaceTravelManager.TravelInfo info = SpaceTravelManager.info(player);
        context.getSource().method_9226(() -> class_2561.method_43470(
                "Space travel " + info.state() + " | dimension " + info.dimension()
                        + " | preload " + info.preloadStatus() + " | reentry target " + info.reentryTarget()), false);
        context.getSource().method_9226(() -> class_2561.method_43470(
                "Planet-relative " + vector(info.planetRelative()) + " | mapped surface " + vector(info.mappedSurface())
                        + " | velocity " + vector(info.velocity())), false);
        return 1;
    }

    /**
     * Starts the hyperdrive sequence toward a destination of a system. It returns 0 when the jump
     * is refused: unknown system or destination, not eligible, or a sequence already running.
     */
    private static int jump(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        class_2960 systemId = class_2232.method_9443(context, "system");
        class_2960 destinationId = class_2232.method_9443(context, "destination");
        if (!HyperdriveJumpSequence.start(player, systemId, destinationId)) {
            context.getSource().method_9213(class_2561.method_43470(
                    "Hyperdrive jump to " + systemId + "/" + destinationId + " refused."));
            return 0;
        }
        context.getSource().method_9226(() -> class_2561.method_43470(
                "Hyperdrive jump to " + systemId + "/" + destinationId + " started."), true);
        return 1;
    }

    /**
     * Locale.ROOT keeps the decimal point as a dot whatever the server locale is.
     */
    private static String vector(class_243 value) {
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", value.field_1352, value.field_1351, value.field_1350);
    }
}
