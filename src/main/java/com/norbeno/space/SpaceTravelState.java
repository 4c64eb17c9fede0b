package com.norbeno.space;

/**
 * Where a vessel stands in a surface/space trip, as SpaceTravelManager tracks it per vessel and
 * reports it in TravelInfo.
 */
public enum SpaceTravelState {
    /** On a surface below the atmosphere, or in a level that belongs to no system. */
    SURFACE,
    /** Climbing through the atmosphere while the space destination preloads. */
    ASCENDING,
    /** The transfer from the surface into space is under way. */
    ENTERING_SPACE,
    /** In shared space. */
    SPACE,
    /** The transfer from space down to a surface is under way, or its destination preloads. */
    ENTERING_ATMOSPHERE,
    /** Back on a surface after re-entry, or held by the transition cooldown there. */
    DESCENDING
}
