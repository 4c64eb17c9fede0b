/*
 * Exposes the refinery block entity to hoppers and pipes as an item handler capability, and lets
 * the hyperdrive compat add its own capabilities. registerCapabilities runs once on the mod bus.
 * After that, each capability query builds a fresh wrapper over the queried block entity. When the
 * swbb.debug.capabilities system property is true, that wrapper is wrapped again in a logging
 * handler. The property is read once at class load, so it must be set when the JVM starts.
 */
package com.norbeno.platform;

import com.norbeno.Constants;
import com.norbeno.block.RefineryBlockEntity;
import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.compat.aeronautics.HyperdriveMotivators;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

@EventBusSubscriber(modid = "swbb", bus = EventBusSubscriber.Bus.MOD)
public final class SwbbNeoForgeCapabilities {
    /**
     * {@code -Dswbb.debug.capabilities=true} logs the first capability queries
     * for the refinery (side passed, stacks moved).
     */
    private static final boolean TRACE = Boolean.getBoolean("swbb.debug.capabilities");
    /**
     * Caps the query log lines at 12 across all refineries; the counter keeps rising past the
     * limit, but nothing more is logged.
     */
    private static final int TRACE_LIMIT = 12;
    /**
     * Atomic because capability queries can come from more than one thread, and all of them share
     * this one count.
     */
    private static final AtomicInteger TRACED = new AtomicInteger();

    private SwbbNeoForgeCapabilities() {
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // A plain InvWrapper / SidedInvWrapper over the block entity serves
        // hoppers and other item pipes.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SwbbBlockEntities.REFINERY.get(),
                (refinery, side) -> refineryItemHandler(refinery, side)
        );
        // Skipped entirely unless HyperdriveMotivators reports its integration as present.
        if (HyperdriveMotivators.isPresent()) {
            HyperdriveMotivators.registerCapabilities(event);
        }
        if (TRACE) Constants.LOG.info("[cap-trace] registered ItemHandler.BLOCK for swbb:refinery");
    }

    private static IItemHandler refineryItemHandler(
            BlockEntity refinery,
            @org.jetbrains.annotations.Nullable Direction side) {
        // Returning null tells the capability system that this block entity offers no item
        // handler.
        if (!(refinery instanceof RefineryBlockEntity be)) return null;
        if (TRACE && TRACED.getAndIncrement() < TRACE_LIMIT) {
            Constants.LOG.info("[cap-trace] refinery {} queried from side {}", be.getBlockPos(), side);
        }
        // A null side exposes every slot; a specific side goes through the
        // block entity's sided slot rules.
        var base = side == null ? new InvWrapper(be) : new SidedInvWrapper(be, side);
        // With tracing off, the plain wrapper is returned, so nothing extra sits in the item path.
        return TRACE ? new TracingHandler(base, side) : base;
    }

    /**
     * Logs what a hopper or funnel querying the refinery actually sees: the
     * slot count a probe sees, and what each insert and extract moves. Every
     * method delegates, so it changes nothing about how the item moves.
     */
    private record TracingHandler(IItemHandler delegate, Direction side)
            implements IItemHandler {
        /**
         * Shared by every TracingHandler instance, so at most 40 insert or extract lines are
         * logged in total, not 40 per side or per block.
         */
        private static final AtomicInteger LOGGED = new AtomicInteger();

        private static boolean shouldLog() {
            // getAndIncrement makes check and count one atomic step: calls 0 to 39 log, and the
            // 41st call onward stays silent.
            return LOGGED.getAndIncrement() < 40;
        }

        @Override public int getSlots() {
            return delegate.getSlots();
        }

        @Override public ItemStack getStackInSlot(int slot) {
            return delegate.getStackInSlot(slot);
        }

        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // The delegate runs before logging so the line records the real leftover. Simulated
            // calls are logged too, so a probe followed by a real insert shows up as two lines.
            var rest = delegate.insertItem(slot, stack, simulate);
            if (shouldLog()) Constants.LOG.info("[cap-trace] {} insert slot {} {} simulate={} -> leftover {}", side, slot, stack, simulate, rest);
            return rest;
        }

        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            var result = delegate.extractItem(slot, amount, simulate);
            // The slot contents are read after the extract, so they show what remains. The bounds
            // check keeps the delegate from being asked for a slot past its count.
            if (shouldLog()) Constants.LOG.info("[cap-trace] {} extract slot {} amount {} simulate={} -> {} (slots={}, inSlot={})",
                    side, slot, amount, simulate, result, delegate.getSlots(),
                    slot < delegate.getSlots() ? delegate.getStackInSlot(slot) : "n/a");
            return result;
        }

        @Override public int getSlotLimit(int slot) {
            return delegate.getSlotLimit(slot);
        }

        @Override public boolean isItemValid(int slot, ItemStack stack) {
            return delegate.isItemValid(slot, stack);
        }
    }
}
