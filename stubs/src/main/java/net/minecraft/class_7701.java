// Stand-in for Minecraft's feature flags: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Set;

public final class class_7701 {
    /** The plain game's features. */
    public static final class_7699 field_40182 = new class_7699(Set.of("vanilla"));

    private class_7701() {
    }
}
