package com.norbeno.compat.aeronautics;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The motivator's state: one slot of hyperfuel and the charge the hyperdrive spends. Only
 * refined coaxium and coaxium fuel cells are accepted. Fuel cells are drained a few units per
 * tick; refined coaxium is consumed one item every twenty ticks for 100 charge.
 */
public class HyperdriveMotivatorBlockEntity extends BlockEntity implements IHaveGoggleInformation {

    /** Maximum stored charge. */
    public static final int MAX_CHARGE = 2000;
    /** Charge one jump costs from space, and the primed threshold. */
    public static final int CHARGE_PER_JUMP = 500;
    /** Jumps out of a gravity well cost this many times the base charge. */
    public static final int GRAVITY_WELL_COST_MULTIPLIER = 2;

    /**
     * Example: 500 from space, 1000 from a gravity well.
     */
    public static int jumpCost(boolean inGravityWell) {
        return inGravityWell ? CHARGE_PER_JUMP * GRAVITY_WELL_COST_MULTIPLIER : CHARGE_PER_JUMP;
    }
    /** Radius around the block within which a player can draw on this motivator. */
    public static final double CONTROL_RANGE = 10.0;
    /** Fuel units moved from a cell into charge per tick. */
    private static final int CELL_DRAIN_PER_TICK = 4;
    /**
     * Refined coaxium is taken only on game ticks that are multiples of this interval.
     */
    private static final int REFINED_INTAKE_INTERVAL_TICKS = 20;
    /**
     * Charge changes reach clients at most this many ticks late.
     */
    private static final int SYNC_INTERVAL_TICKS = 10;

    /**
     * The single slot accepts only hyperfuel. Every change marks the block entity as needing to be
     * saved.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return isHyperfuel(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            HyperdriveMotivatorBlockEntity.this.setChanged();
        }
    };

    /**
     * Kept within 0 to MAX_CHARGE by the clamps and min calls wherever it is written.
     */
    private int charge;
    /** Set when the charge changed and clients have not been updated yet. */
    private boolean syncPending;

    public HyperdriveMotivatorBlockEntity(BlockPos pos, BlockState state) {
        super(HyperdriveMotivators.BLOCK_ENTITY.get(), pos, state);
    }

    /** Whether a stack may be held as hyperfuel: refined coaxium or a coaxium fuel cell. */
    public static boolean isHyperfuel(ItemStack stack) {
        return stack.is(SwbbItems.REFINED_COAXIUM.get()) || stack.is(SwbbItems.COAXIUM_FUEL_CELL.get());
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    public int charge() {
        return charge;
    }

    public boolean hasChargeFor(int cost) {
        return charge >= cost;
    }

    /**
     * True while a position is within the control range of this motivator.
     *
     * @param position the position to test.
     * @return whether the motivator should supply its charge.
     */
    public boolean isWithinControlRange(Vec3 position) {
        // Compares squared distances from the block centre, so the limit is 10 × 10 = 100.
        return Vec3.atCenterOf(getBlockPos()).distanceToSqr(position) <= CONTROL_RANGE * CONTROL_RANGE;
    }

    /**
     * Spends one jump's charge.
     *
     * @param cost the charge to spend.
     * @return false when the charge falls short.
     */
    public boolean drawCharge(int cost) {
        // Never draws part of the cost. Either the whole cost is taken or nothing is.
        if (charge < cost) {
            return false;
        }
        charge -= cost;
        markChargeChanged();
        return true;
    }

    /** Restores charge, clamped to capacity; overflow is forfeit. Used to settle refunded jumps. */
    public void addCharge(int amount) {
        // Example: 1800 + 500 clamps to 2000, losing 300. A negative amount cannot take charge
        // below 0.
        charge = Mth.clamp(charge + amount, 0, MAX_CHARGE);
        markChargeChanged();
    }

    /**
     * One block-entity tick: takes in fuel, keeps the primed blockstate in step with the charge
     * and periodically syncs changed charge to clients.
     *
     * @param level the server level.
     * @param pos the block position.
     * @param state the block state.
     * @param motivator this block entity.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state,
            HyperdriveMotivatorBlockEntity motivator) {
        motivator.tickIntake(level);
        // Primed means enough for a space jump (500). A primed motivator may still be short of the
        // 1000 a gravity-well jump costs.
        boolean primed = motivator.charge >= CHARGE_PER_JUMP;
        if (state.getValue(HyperdriveMotivatorBlock.PRIMED) != primed) {
            // Flags 3 notify neighbours and send the change to clients.
            level.setBlock(pos, state.setValue(HyperdriveMotivatorBlock.PRIMED, primed), 3);
        }
        // syncPending stays set until a tick lands on a multiple of 10.
        if (motivator.syncPending && level.getGameTime() % SYNC_INTERVAL_TICKS == 0) {
            motivator.syncPending = false;
            // Client syncs are batched to every SYNC_INTERVAL_TICKS ticks.
            BlockState current = level.getBlockState(pos);
            level.sendBlockUpdated(pos, current, current, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Moves fuel from the slot into charge: a cell drains a few units per tick, refined coaxium
     * adds 100 charge per item every twenty ticks.
     *
     * @param level the server level.
     */
    private void tickIntake(Level level) {
        // At full charge, intake stops and the slot is left as it is.
        if (charge >= MAX_CHARGE) {
            return;
        }
        ItemStack stack = inventory.getStackInSlot(0);
        if (stack.isEmpty()) {
            return;
        }
        if (stack.is(SwbbItems.COAXIUM_FUEL_CELL.get())) {
            // The cell is drained in place rather than consumed.
            int cellFuel = CoaxiumFuelCellItem.fuel(stack);
            if (cellFuel <= 0) {
                return;
            }
            // Example: a cell holding 3 with charge at 1998 gives min(4, 3, 2) = 2 drawn.
            int drawn = Math.min(CELL_DRAIN_PER_TICK, Math.min(cellFuel, MAX_CHARGE - charge));
            CoaxiumFuelCellItem.setFuel(stack, cellFuel - drawn);
            charge += drawn;
            markChargeChanged();
            return;
        }
        if (stack.is(SwbbItems.REFINED_COAXIUM.get())
                && level.getGameTime() % REFINED_INTAKE_INTERVAL_TICKS == 0) {
            // The item is consumed even when only part of its 100 fits. At 1950 charge it adds 50
            // and the other 50 is lost.
            charge = Math.min(MAX_CHARGE, charge + 100);
            stack.shrink(1);
            markChargeChanged();
        }
    }

    private void markChargeChanged() {
        syncPending = true;
        setChanged();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.translatable("tooltip.swbb.hyperdrive_motivator.goggles.title")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal(" ")
                .append(Component.translatable("tooltip.swbb.hyperdrive_motivator.goggles.charge",
                        charge, MAX_CHARGE)).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal(" ")
                .append(Component.translatable("tooltip.swbb.hyperdrive_motivator.goggles.jumps",
                                charge / CHARGE_PER_JUMP, charge / jumpCost(true))) // space and gravity-well jumps
                .withStyle(ChatFormatting.GRAY));
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Charge", charge);
        tag.put("Inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Stored values outside 0 to MAX_CHARGE are clamped on load.
        charge = Mth.clamp(tag.getInt("Charge"), 0, MAX_CHARGE);
        // With no inventory tag, the current inventory is kept as it is.
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full save data, so clients receive the charge that the goggle
        // tooltip shows.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
