// Stand-in for Minecraft's mesh definition (the root of a model layout): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public final class class_5609 {
    private final class_5610 root = new class_5610(List.of(), class_5603.field_27701);

    /** The root part, to which the parts are added. */
    public class_5610 method_32111() {
        return root;
    }
}
