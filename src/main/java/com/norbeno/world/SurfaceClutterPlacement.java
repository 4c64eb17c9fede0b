package com.norbeno.world;

/**
 * Converts a sampled surface height into the y-coordinate where a ground
 * prop's lowest layer sits: the first block above the sampled surface.
 */
public final class SurfaceClutterPlacement {
    private SurfaceClutterPlacement() {
    }

    /**
     * For example, a sampled surface of 64 puts the floor at 65.
     */
    public static int floorY(int sampledSurfaceY) {
        return sampledSurfaceY + 1;
    }

    /**
     * With surface 64 and template origin 60, the template shifts up by 5.
     */
    public static int groundLevelDelta(int sampledSurfaceY, int templateOriginY) {
        return floorY(sampledSurfaceY) - templateOriginY;
    }
}
