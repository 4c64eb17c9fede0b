// Stand-in for Minecraft's local player (the player this client controls): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** The player this client controls, with its connection to the server. */
public class class_746 extends class_742 {
    /** The connection to the server. */
    public final class_634 field_3944;

    public class_746(class_638 level, GameProfile profile, class_634 connection) {
        super(level, profile);
        this.field_3944 = connection;
    }

    /**
     * The local player's movement is the client's own: besides the usual tick, it travels (falls,
     * lands) here, unless it rides a vehicle that carries it.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_5765()) {
            method_6007();
        }
    }
}
