// Stand-in for Minecraft's baked model (a block or item model as quads): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public interface class_1087 {
    /** The quads facing that side (null: the quads not culled by any side) for the state. */
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);
}
