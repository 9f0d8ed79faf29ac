// Stand-in for brigadier's com.mojang.brigadier.tree.CommandNode: a literal word or an argument, with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /** a literal node when type is null, else an argument node named name */
    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public boolean isLiteral() {
        return type == null;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return new ArrayList<>(children.values());
    }

    /** adds a child, merged into the one already there of the same name; returns the child in the tree */
    public CommandNode<S> addChild(CommandNode<S> child) {
        CommandNode<S> old = children.get(child.name);
        if (old == null) {
            children.put(child.name, child);
            return child;
        }
        if (child.command != null) {
            old.command = child.command;
        }
        for (CommandNode<S> grandchild : child.children.values()) {
            old.addChild(grandchild);
        }
        return old;
    }
}
