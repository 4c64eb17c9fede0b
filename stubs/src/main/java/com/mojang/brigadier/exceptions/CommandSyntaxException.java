// Stand-in for Brigadier's syntax error: only what swbb uses; not Brigadier's code.
package com.mojang.brigadier.exceptions;

/**
 * A command line that cannot be parsed or run. When the input is known, the message ends with the
 * input up to the failing position, e.g. "Unknown command at position 5: swbb <--[HERE]".
 */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    /** An error raised while a command runs, without a position in the input. */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the position context. */
    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    /** Position in the input where the error was found, or -1 when unknown. */
    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        return rawMessage + " at position " + at + ": " + input.substring(0, at) + "<--[HERE]";
    }
}
