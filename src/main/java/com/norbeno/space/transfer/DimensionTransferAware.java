/*
 * Lets the transfer service flag an entity while its dimension change runs.
 */
package com.norbeno.space.transfer;

public interface DimensionTransferAware {
    void swbb$setTransferringDimensions(boolean transferring);
}
