// Stand-in for Minecraft's path: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** Nodes to walk through in order, and the index of the node being walked to. */
public class class_11 {
    private final List<class_9> nodes;
    private int current;

    class_11(List<class_9> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    /** Whether every node has been reached. */
    public boolean method_46() {
        return current >= nodes.size();
    }

    public int method_39() {
        return current;
    }

    public int method_38() {
        return nodes.size();
    }

    public class_9 method_40(int index) {
        return nodes.get(index);
    }

    /** Centre of the current node's block at its floor, where the entity should walk. */
    public class_243 method_49(class_1297 entity) {
        class_2338 pos = nodes.get(current).method_22879();
        return new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
    }

    /** Moves on to the next node. */
    void advance() {
        current++;
    }

    @Override
    public String toString() {
        return "Path{" + current + "/" + nodes.size() + " " + nodes + "}";
    }
}
