// Stand-in for Minecraft's identifier argument: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one word as an identifier ("namespace:path", or a bare path). */
public class class_2232 implements ArgumentType<class_2960> {
    /** The identifier argument type. */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    /** The identifier parsed for the argument called {@code name}. */
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        class_2960 id = class_2960.method_12829(word);
        if (id == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid identifier '" + word + "'", reader.getString(), start);
        }
        return id;
    }
}
