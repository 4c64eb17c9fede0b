/*
 * Wraps a single BountyData in a record that implements class_5632.
 */
package com.norbeno.item.bounty;

import net.minecraft.class_5632;

public record BountyTooltipData(BountyData bounty) implements class_5632 {
}
