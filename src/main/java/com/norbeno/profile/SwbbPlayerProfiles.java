/*
 * Entry point that returns the server's persisted profile store via
 * SavedDataPlayerProfileService.get.
 */
package com.norbeno.profile;

import net.minecraft.server.MinecraftServer;

public final class SwbbPlayerProfiles {
    private SwbbPlayerProfiles() {
    }

    public static PlayerProfileService service(MinecraftServer server) {
        return SavedDataPlayerProfileService.get(server);
    }
}
