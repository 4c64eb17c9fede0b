// Stand-in for Minecraft's structure pieces collector (gathers the pieces of a structure being laid out): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_6626 {
    private final List<class_3443> pieces = new ArrayList<>();

    /** Adds a piece. */
    public void method_35462(class_3443 piece) {
        pieces.add(piece);
    }

    /** The pieces added, in order. */
    public List<class_3443> pieces() {
        return List.copyOf(pieces);
    }
}
