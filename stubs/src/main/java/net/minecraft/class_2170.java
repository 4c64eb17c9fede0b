// Stand-in for Minecraft's command manager helpers: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
    /** A literal node builder for command sources. */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** An argument node builder for command sources. */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Which kind of server commands are registered for (passed to the command callback). */
    public enum class_5364 {
        /** Every server. */
        field_25419,
        /** A dedicated server. */
        field_25420,
        /** The server inside a client. */
        field_25421
    }
}
