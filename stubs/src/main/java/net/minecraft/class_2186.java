// Stand-in for Minecraft's entity selector argument: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Reads an entity selector: {@code @s}, {@code @p}, {@code @a}, {@code @e}, a player name or an
 * entity UUID. The argument may be limited to one target and/or to players; a selector that breaks
 * the limit is refused while parsing.
 */
public class class_2186 implements ArgumentType<class_2300> {
    private final boolean single;
    private final boolean playersOnly;

    private class_2186(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** Exactly one entity. */
    public static class_2186 method_9309() {
        return new class_2186(true, false);
    }

    /** Any number of players. */
    public static class_2186 method_9308() {
        return new class_2186(false, true);
    }

    /** Exactly one player. */
    public static class_2186 method_9305() {
        return new class_2186(true, true);
    }

    /** The one entity the argument called {@code name} selects; throws when it selects none. */
    public static class_1297 method_9313(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        List<class_1297> entities = context.getArgument(name, class_2300.class).entities(context.getSource());
        if (entities.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return entities.getFirst();
    }

    /** The players the argument called {@code name} selects; throws when it selects none. */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).players(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    /** The one player the argument called {@code name} selects; throws when it selects none. */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).players(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players.getFirst();
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        class_2300 selector;
        if (word.startsWith("@")) {
            class_2300.Kind kind = class_2300.Kind.byCode(word);
            if (kind == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector '" + word + "'", reader.getString(), start);
            }
            selector = new class_2300(kind, null);
        } else if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected a player name or a selector", reader.getString(), start);
        } else if (isUuid(word)) {
            selector = new class_2300(class_2300.Kind.ENTITY_UUID, word);
        } else {
            selector = new class_2300(class_2300.Kind.NAME, word);
        }
        if (single && selector.mayPickSeveral()) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Only one target is allowed here, but '" + word
                    + "' may select more than one", reader.getString(), start);
        }
        if (playersOnly && selector.mayPickNonPlayers()) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Only players may be selected here, but '" + word
                    + "' may select other entities", reader.getString(), start);
        }
        return selector;
    }

    /** Whether the word is an entity UUID written in its usual hyphenated form. */
    private static boolean isUuid(String word) {
        if (word.length() != 36 || word.chars().filter(c -> c == '-').count() != 4) {
            return false;
        }
        try {
            UUID.fromString(word);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
