package com.norbeno.space.client;

/** Duck interface exposing a view area's section render buffers for a level swap. */
public interface LevelSwapViewAreaBuffers {
    /**
     * The swbb$ prefix keeps these from clashing with the implementing class's own members.
     */
    int swbb$releaseBuffersForLevelSwap();

    int swbb$sectionCount();
}
