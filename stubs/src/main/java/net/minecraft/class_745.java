// Stand-in for Minecraft's remote player (another player as a client shows it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
    public class_745(class_638 level, GameProfile profile) {
        super(level, profile);
    }
}
