// Stand-in for Brigadier's integer argument: only what swbb uses; not Brigadier's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A whole number argument with inclusive lower and upper bounds. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /** Any int. */
    public static IntegerArgumentType integer() {
        return new IntegerArgumentType(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /** Any int at least {@code min}. */
    public static IntegerArgumentType integer(int min) {
        // Brigadier also has integer(min, max); this stub has no such factory and its constructor
        // is private, so the upper bound is always Integer.MAX_VALUE.
        return new IntegerArgumentType(min, Integer.MAX_VALUE);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < minimum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value,
                    reader.getString(), start);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + value,
                    reader.getString(), start);
        }
        return value;
    }
}
