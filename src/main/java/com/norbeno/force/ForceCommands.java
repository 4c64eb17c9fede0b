/*
 * Registers the permission-gated command tree swbb force with four branches, sensitivity, fte, xp
 * and power, and maps each leaf to a ForcePowerService call on the selected players. Each executor
 * reads its arguments from the Brigadier context, applies the change player by player, counts only
 * the players actually changed and sends one summary line to the command source. That count is the
 * command's result, so a selection where nothing changed yields 0. The FTE and training-XP leaves
 * share mutateCurrency, and the power leaves check the id against ForcePowerDataManager before
 * touching any player.
 */
package com.norbeno.force;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.norbeno.profile.PlayerProfile;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ForceCommands {

    private ForceCommands() {
    }

    /**
     * Each branch is built on its own and attached to the root at the end; the requires check on
     * the swbb root guards every leaf beneath it, so no leaf repeats it.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // grant and revoke read a collection of players, while query reads a single player.
        LiteralArgumentBuilder<class_2168> sensitivity = class_2170.method_9247("sensitivity")
                .then(class_2170.method_9247("grant")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ForceCommands::grantSensitivity)))
                .then(class_2170.method_9247("revoke")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ForceCommands::revokeSensitivity)))
                .then(class_2170.method_9247("query")
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .executes(ForceCommands::querySensitivity)));

        // set accepts 0 or more, while add accepts any integer, so a negative add lowers FTE by
        // however much ForcePowerService.addFtePoints allows.
        LiteralArgumentBuilder<class_2168> fte = class_2170.method_9247("fte")
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                        .executes(ForceCommands::setFte))))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                                        .executes(ForceCommands::addFte))));

        // An XP add must be at least 1, so training XP cannot be lowered through add; only set,
        // which accepts 0 or more, can bring it down.
        LiteralArgumentBuilder<class_2168> trainingXp = class_2170.method_9247("xp")
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                        .executes(ForceCommands::setTrainingXp))))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                        .executes(ForceCommands::addTrainingXp))));

        // The power argument is read back as a class_2960 id, and whether a power exists for it is
        // checked only when grantPower or revokePower runs.
        LiteralArgumentBuilder<class_2168> powers = class_2170.method_9247("power")
                .then(class_2170.method_9247("grant")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("power", class_2232.method_9441())
                                        .executes(ForceCommands::grantPower))))
                .then(class_2170.method_9247("revoke")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("power", class_2232.method_9441())
                                        .executes(ForceCommands::revokePower))));

        // The command source must pass method_9259(2) to run anything under swbb.
        dispatcher.register(class_2170.method_9247("swbb")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("force")
                        .then(sensitivity)
                        .then(fte)
                        .then(trainingXp)
                        .then(powers)));
    }

    /**
     * Counts and messages only the players whose sensitivity actually changed; players who are
     * already sensitive are skipped without a message.
     */
    private static int grantSensitivity(CommandContext<class_2168> context) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        int changed = 0;
        for (class_3222 target : targets) {
            if (ForcePowerService.setSensitivity(target, true)) {
                target.method_43496(class_2561.method_43471("message.swbb.force.sensitivity_granted"));
                changed++;
            }
        }
        // Effectively final copy of the counter, needed because the feedback lambda cannot capture
        // the mutable changed.
        int changedProfiles = changed;
        // Feedback is built lazily through a supplier; every mutating command passes true here,
        // while the read-only query passes false.
        context.getSource().method_9226(
                () -> class_2561.method_43470(changedProfiles == 0
                        ? "No profiles changed; the selected player(s) are already Force-sensitive."
                        : "Granted Force sensitivity to " + changedProfiles + " player(s)."),
                true);
        return changed;
    }

    /**
     * Mirror of grantSensitivity with false: selecting three players of whom one is sensitive
     * revokes one, messages that player, reports 1 and returns 1.
     */
    private static int revokeSensitivity(CommandContext<class_2168> context) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        int changed = 0;
        for (class_3222 target : targets) {
            if (ForcePowerService.setSensitivity(target, false)) {
                target.method_43496(class_2561.method_43471("message.swbb.force.sensitivity_revoked"));
                changed++;
            }
        }
        int changedProfiles = changed;
        context.getSource().method_9226(
                () -> class_2561.method_43470(changedProfiles == 0
                        ? "No profiles changed; the selected player(s) are not Force-sensitive."
                        : "Revoked Force sensitivity from " + changedProfiles + " player(s)."),
                true);
        return changed;
    }

    /**
     * Read-only: prints one summary line for the player and returns 1 if Force-sensitive or 0 if
     * not, so the command result reflects sensitivity.
     */
    private static int querySensitivity(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "target");
        PlayerProfile profile = ForcePowerService.profile(target);
        // The /100 after training XP is fixed text in this message; an empty selected power prints
        // as none.
        context.getSource().method_9226(
                () -> class_2561.method_43470(
                        target.method_5477().getString()
                                + " | Force-sensitive: " + (profile.forceSensitive() ? "yes" : "no")
                                + " | FTE: " + profile.ftePoints()
                                + " | Training XP: " + profile.forceTrainingXp() + "/100"
                                + " | Powers: " + profile.learnedForcePowers()
                                + " | Selected: " + profile.selectedForcePower().map(Object::toString).orElse("none")),
                false);
        return profile.forceSensitive() ? 1 : 0;
    }

    /**
     * amount is read once before the lambda, so every target gets the same value; mutateCurrency
     * completes the prefix with the count.
     */
    private static int setFte(CommandContext<class_2168> context) throws CommandSyntaxException {
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return mutateCurrency(context, target -> ForcePowerService.setFtePoints(target, amount),
                "Set FTE to " + amount + " for ");
    }

    /**
     * A negative amount subtracts, and the message then reads, for example, Adjusted FTE by -5 for
     * 2 Force-sensitive player(s).
     */
    private static int addFte(CommandContext<class_2168> context) throws CommandSyntaxException {
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return mutateCurrency(context, target -> ForcePowerService.addFtePoints(target, amount),
                "Adjusted FTE by " + amount + " for ");
    }

    private static int setTrainingXp(CommandContext<class_2168> context) throws CommandSyntaxException {
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return mutateCurrency(context, target -> ForcePowerService.setTrainingXp(target, amount),
                "Set Force Training XP to " + amount + " for ");
    }

    /**
     * The argument bounds keep amount at 1 or more here.
     */
    private static int addTrainingXp(CommandContext<class_2168> context) throws CommandSyntaxException {
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return mutateCurrency(context, target -> ForcePowerService.addTrainingXp(target, amount),
                "Added " + amount + " Force Training XP to ");
    }

    /**
     * Shared executor for the four FTE and XP leaves: the predicate returns true when that player
     * was changed, and only those players count. Three targets with two returning true give Set
     * FTE to 50 for 2 Force-sensitive player(s). and a result of 2. Unlike the sensitivity
     * commands, no player is messaged here.
     */
    private static int mutateCurrency(
            CommandContext<class_2168> context,
            Predicate<class_3222> mutation,
            String resultPrefix) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        int changed = 0;
        for (class_3222 target : targets) {
            if (mutation.test(target)) {
                changed++;
            }
        }
        int count = changed;
        context.getSource().method_9226(
                () -> class_2561.method_43470(resultPrefix + count + " Force-sensitive player(s)."),
                true);
        return changed;
    }

    /**
     * Rejects an unknown id before reading the targets, so a bad id changes no one and returns 0;
     * only a LEARNED result counts, and any other LearnResult leaves the count unchanged.
     */
    private static int grantPower(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2960 powerId = class_2232.method_9443(context, "power");
        if (ForcePowerDataManager.find(powerId).isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Unknown Force power: " + powerId));
            return 0;
        }
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        int changed = 0;
        for (class_3222 target : targets) {
            if (ForcePowerService.learn(target, powerId) == ForcePowerService.LearnResult.LEARNED) {
                changed++;
            }
        }
        int count = changed;
        context.getSource().method_9226(
                () -> class_2561.method_43470("Granted " + powerId + " Rank I to " + count + " player(s)."),
                true);
        return changed;
    }

    /**
     * Uses the same id check as grantPower; each player for whom forget returns true adds to the
     * count.
     */
    private static int revokePower(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2960 powerId = class_2232.method_9443(context, "power");
        if (ForcePowerDataManager.find(powerId).isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Unknown Force power: " + powerId));
            return 0;
        }
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        int changed = 0;
        for (class_3222 target : targets) {
            if (ForcePowerService.forget(target, powerId)) {
                changed++;
            }
        }
        int count = changed;
        context.getSource().method_9226(
                () -> class_2561.method_43470("Revoked " + powerId + " from " + count + " player(s)."),
                true);
        return changed;
    }
}
