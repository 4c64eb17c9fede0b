// Stand-in for Brigadier's command dispatcher: only what swbb uses; not Brigadier's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a command tree and runs command lines against it. Words are separated by single spaces;
 * at each node the literal children are tried before the argument children, and a branch that
 * fails further down is abandoned for the next one. When no branch fits, the error found
 * furthest into the line is thrown.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Adds a top-level literal. Registering a literal whose name is already present merges the
     * new branches into the existing node.
     */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /**
     * Parses {@code input} (without a leading slash) for {@code source} and runs the command it
     * ends on, returning that command's result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = walk(root, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Finds the command the rest of the line leads to from {@code node}; on success the argument
     * values read on the way are in {@code arguments}.
     */
    private Command<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.canRead()) {
            if (node != root && node.getCommand() != null) {
                return node.getCommand();
            }
            throw new CommandSyntaxException(node == root ? "Empty command" : "Incomplete command",
                    reader.getString(), start);
        }
        CommandSyntaxException furthest = null;
        for (CommandNode<S> child : literalsFirst(node)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Object value;
            try {
                value = child.parse(reader);
                if (reader.canRead()) {
                    if (reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument",
                                reader.getString(), reader.getCursor());
                    }
                    reader.skip();
                }
            } catch (CommandSyntaxException e) {
                // A literal that does not match is simply not this branch; argument errors are
                // kept so the user learns what was wrong with the value.
                if (!(child instanceof LiteralCommandNode)) {
                    furthest = further(furthest, e);
                }
                continue;
            }
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            if (child instanceof ArgumentCommandNode) {
                childArguments.put(child.getName(), value);
            }
            try {
                Command<S> command = walk(child, reader, source, childArguments);
                arguments.clear();
                arguments.putAll(childArguments);
                return command;
            } catch (CommandSyntaxException e) {
                furthest = further(furthest, e);
            }
        }
        reader.setCursor(start);
        if (furthest != null) {
            throw furthest;
        }
        throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command",
                reader.getString(), start);
    }

    private static <S> List<CommandNode<S>> literalsFirst(CommandNode<S> node) {
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) {
                ordered.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                ordered.add(child);
            }
        }
        return ordered;
    }

    private static CommandSyntaxException further(CommandSyntaxException kept, CommandSyntaxException found) {
        return kept == null || found.getCursor() > kept.getCursor() ? found : kept;
    }
}
