package com.norbeno.block;

/** Implemented by furnaces that can report whether they are currently burning coaxium. */
public interface CoaxiumBurningFurnace {
    /**
     * False whenever the furnace burns other fuel or nothing.
     */
    boolean swbbIsBurningCoaxium();
}
