/*
 * Declares a single setter that toggles a held hyperdrive-arrival flag on implementers.
 */
package com.norbeno.space.transfer;

public interface HyperdriveArrivalAware {
    void swbb$setHyperdriveArrivalHeld(boolean held);
}
