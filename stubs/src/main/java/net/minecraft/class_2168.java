// Stand-in for Minecraft's command source: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command and where: the server, the level, the position, the entity (null when no
 * entity runs it) and the permission level (0 to 4; operators have 4). Feedback and error
 * messages go to the two sinks given at construction.
 */
public class class_2168 {
    private final Consumer<class_2561> feedback;
    private final Consumer<class_2561> errors;
    private final MinecraftServer server;
    private final class_3218 level;
    private final class_243 position;
    private final class_1297 entity;
    private final int permissionLevel;

    public class_2168(Consumer<class_2561> feedback, Consumer<class_2561> errors, MinecraftServer server,
            class_3218 level, class_243 position, class_1297 entity, int permissionLevel) {
        this.feedback = feedback;
        this.errors = errors;
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** Whether this source has at least the given permission level. */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /** The level the command runs in. */
    public class_3218 method_9225() {
        return level;
    }

    /** The position the command runs at. */
    public class_243 method_9222() {
        return position;
    }

    /** The entity running the command, or null. */
    public class_1297 method_9228() {
        return entity;
    }

    /** The server the command runs on. */
    public MinecraftServer method_9211() {
        return server;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** The player running the command; throws when the source is not a player. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * Sends a success message to the feedback sink. {@code broadcastToOps} asks for the message
     * to reach other operators too; with a single output it changes nothing here.
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        feedback.accept(message.get());
    }

    /** Sends an error message to the error sink. */
    public void method_9213(class_2561 message) {
        errors.accept(message);
    }
}
