// Stand-in for Minecraft's empty pool element (a pool element that places nothing): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;

public final class class_3777 extends class_3784 {
    /** The one empty element. */
    public static final class_3777 field_16663 = new class_3777();

    private class_3777() {
        super(Optional.empty(), class_3785.class_3786.field_16687);
    }

    @Override
    public String toString() {
        return "Empty";
    }
}
