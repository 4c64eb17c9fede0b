// Stand-in for Brigadier's root node: only what swbb uses; not Brigadier's code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

/** The nameless top of a dispatcher's tree; every source may use it and it runs nothing. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public Object parse(StringReader reader) {
        return null;
    }
}
