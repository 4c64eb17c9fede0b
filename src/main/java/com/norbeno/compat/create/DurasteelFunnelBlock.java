/*
 * A Create funnel whose belt form is the durasteel belt funnel. getEquivalentBeltFunnel builds
 * that belt state so that it keeps this funnel's direction and powered flag.
 */
package com.norbeno.compat.create;

import com.simibubi.create.content.logistics.funnel.BeltFunnelBlock;
import com.simibubi.create.content.logistics.funnel.FunnelBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class DurasteelFunnelBlock extends FunnelBlock {
   public DurasteelFunnelBlock(BlockBehaviour.Properties properties) {
      super(properties);
   }

   public BlockState getEquivalentBeltFunnel(BlockGetter level, BlockPos pos, BlockState state) {
      // The funnel's facing becomes the belt funnel's horizontal facing. POWERED is copied as
      // well, so the swap leaves the redstone state unchanged.
      Direction facing = getFunnelFacing(state);
      return (BlockState)((BlockState)CreatePaletteBlocks.DURASTEEL_BELT_FUNNEL.getDefaultState().setValue(BeltFunnelBlock.HORIZONTAL_FACING, facing)).setValue(POWERED, (Boolean)state.getValue(POWERED));
   }
}
