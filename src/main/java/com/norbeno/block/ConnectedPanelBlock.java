package com.norbeno.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/** Plain panel block for the connected-texture set; it needs no block state of its own. */
public class ConnectedPanelBlock extends class_2248 {
    /**
     * Passes the properties straight through; all behaviour comes from the base block.
     */
    public ConnectedPanelBlock(class_4970.class_2251 properties) {
        super(properties);
    }
}
