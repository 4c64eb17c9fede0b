package com.norbeno.space.client;

/** Reports whether the terrain at the destination of a level swap is ready. */
public interface ReceivingLevelReadiness {
    /**
     * The swbb$ prefix keeps this from clashing with the implementing class's own members.
     */
    boolean swbb$isDestinationTerrainReady();
}
