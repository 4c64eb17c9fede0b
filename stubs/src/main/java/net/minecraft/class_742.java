// Stand-in for Minecraft's client-side player (any player a client shows): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** A player as a client shows it. */
public abstract class class_742 extends class_1657 {
    protected class_742(class_638 level, GameProfile profile) {
        super(level, class_2338.field_10980, 0.0F, profile);
    }

    /**
     * How much the view widens or narrows for this player (1 keeps the field-of-view setting):
     * speed and bow-drawing effects are not modelled, so the setting stays as it is.
     */
    public float getFieldOfViewModifier() {
        return 1.0F;
    }

    /** The player's skin: the default skin the player's id is given. */
    public class_8685 method_52814() {
        return class_1068.method_4648(method_5667());
    }
}
