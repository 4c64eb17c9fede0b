// Stand-in for Brigadier's command context: only what swbb uses; not Brigadier's code.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** The source a command runs for and the argument values parsed from its command line. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = new HashMap<>(arguments);
    }

    public S getSource() {
        return source;
    }

    /** The whole command line that was parsed. */
    public String getInput() {
        return input;
    }

    /** The value parsed for the argument node called {@code name}, checked against {@code type}. */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
