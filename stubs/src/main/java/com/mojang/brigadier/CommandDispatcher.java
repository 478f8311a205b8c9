// Stand-in for Brigadier's CommandDispatcher: parses a command line through the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(root, reader, source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Commande inconnue ou incomplète : " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** Walks the tree: the deepest node that consumes the whole input, or null. */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) return node;
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        CommandSyntaxException failure = null;
        // Takes the first usable child, in getChildren order, whose branch consumes the whole
        // input; Brigadier instead parses every usable branch and keeps the best-ranked result.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            int start = reader.getCursor();
            Map<String, Object> attempt = new HashMap<>(arguments);
            try {
                if (child.parse(reader, attempt)) {
                    if (!reader.canRead() || reader.peek() == ' ') {
                        CommandNode<S> found = parse(child, reader, source, attempt);
                        if (found != null) {
                            arguments.putAll(attempt);
                            return found;
                        }
                    }
                }
            } catch (CommandSyntaxException e) {
                failure = e;
            }
            reader.setCursor(start);
        }
        if (failure != null) throw failure;
        return null;
    }
}
