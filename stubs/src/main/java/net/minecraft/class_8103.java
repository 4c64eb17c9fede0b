// Stand-in for Minecraft's damage type tags: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_8103 {
    /** Damage a shield or block cannot stop. */
    public static final class_6862<class_8110> field_43116 =
            class_6862.method_40092(class_7924.field_42534, class_2960.method_60656("bypasses_shield"));

    private class_8103() {
    }
}
