// Stand-in for Minecraft's damage type (a data-driven kind of damage): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_8110 {
    private final String messageId;
    private final float exhaustion;

    /** A damage type with the death message id and the hunger it costs. */
    public class_8110(String messageId, float exhaustion) {
        this.messageId = messageId;
        this.exhaustion = exhaustion;
    }

    @Override
    public String toString() {
        return "DamageType[" + messageId + ", " + exhaustion + "]";
    }
}
