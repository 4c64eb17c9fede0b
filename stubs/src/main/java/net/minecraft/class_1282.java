// Stand-in for Minecraft's damage source: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;

    /**
     * Damage of the type, dealt directly by source (a projectile, or the attacker itself) on
     * behalf of attacker.
     */
    public class_1282(class_6880<class_8110> type, @Nullable class_1297 source, @Nullable class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    /** The entity responsible for the damage. */
    @Nullable
    public class_1297 method_5529() {
        return attacker;
    }

    /** The entity that directly dealt the damage. */
    @Nullable
    public class_1297 method_5526() {
        return source;
    }

    /** Where the damage came from: the direct source's position, or null without one. */
    @Nullable
    public class_243 method_5510() {
        return source == null ? null : source.method_19538();
    }

    /** Whether the damage type is in the tag. */
    public boolean method_48789(class_6862<class_8110> tag) {
        return type.method_40220(tag);
    }

    @Override
    public String toString() {
        return "DamageSource[" + type + "]";
    }
}
