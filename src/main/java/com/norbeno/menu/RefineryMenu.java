package com.norbeno.menu;

import com.norbeno.block.SwbbBlocks;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3919;

/** Three refinery inputs, the output, the player inventory and live processing progress. */
public final class RefineryMenu extends class_1703 {
    /**
     * Menu slot layout: 0–2 are the inputs (left, fuel, right), 3 is the output, 4–30 are the
     * player's main inventory and 31–39 the hotbar. MACHINE_SLOT_COUNT is 3 + 1.
     */
    public static final int OUTPUT_SLOT = 3;
    public static final int MACHINE_SLOT_COUNT = 4;
    /** Data indices as RefineryBlockEntity serves them: progress, then the total duration. */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_TOTAL = 1;
    public static final int DATA_COUNT = 2;

    /**
     * Range ends are exclusive: 4 + 27 = 31 and 31 + 9 = 40. They depend on the order in which
     * the constructor adds slots.
     */
    private static final int PLAYER_START = 4;
    private static final int PLAYER_MAIN_END = 31;
    private static final int PLAYER_END = 40;

    private final class_1263 container;
    private final class_3913 data;
    private final class_3914 access;

    // No refinery is bound; local containers stand in for the block entity's.
    public RefineryMenu(int containerId, class_1661 playerInventory) {
        // Sizes match what the main constructor checks.
        this(containerId, playerInventory, new class_1277(MACHINE_SLOT_COUNT), new class_3919(DATA_COUNT),
                class_3914.field_17304);
    }

    public RefineryMenu(
            int containerId,
            class_1661 playerInventory,
            class_1263 container,
            class_3913 data,
            class_3914 access
    ) {
        super(SwbbMenus.REFINERY.get(), containerId);
        method_17359(container, MACHINE_SLOT_COUNT);
        method_17361(data, DATA_COUNT);
        this.container = container;
        this.data = data;
        this.access = access;

        // The inputs sit in a row above the progress arrow and the output below it.
        for (int slot = 0; slot < OUTPUT_SLOT; slot++) {
            int input = slot;
            method_7621(new class_1735(container, input, 62 + input * 18, 10) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    // Each input takes what the container accepts in that slot.
                    return RefineryMenu.this.container.method_5437(input, stack);
                }
            });
        }
        method_7621(new class_1735(container, OUTPUT_SLOT, 80, 58) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory indices 9–35 are added first, then hotbar 0–8, so menu indices
                // line up with PLAYER_MAIN_END.
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(playerInventory, column, 8 + column * 18, 142));
        }
        method_17360(data);
    }

    /**
     * Progress scaled onto height pixels, rounded down; 0 while nothing is processing. With height
     * 26, progress 50 of 100 gives 13.
     */
    public int getProgressPixels(int height) {
        int progress = data.method_17390(DATA_PROGRESS);
        int total = data.method_17390(DATA_TOTAL);
        if (progress <= 0 || total <= 0) return 0;
        return Math.min(height, progress * height / total);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(access, player, SwbbBlocks.REFINERY.get());
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        if (index < PLAYER_START) {
            // Refinery slots move into the player range, filled from the end.
            if (!method_7616(stack, PLAYER_START, PLAYER_END, true)) return class_1799.field_8037;
        } else {
            // Player stacks try the inputs first; the output never takes items.
            boolean moved = method_7616(stack, 0, OUTPUT_SLOT, false);
            if (!moved) {
                // Nothing fit in the refinery, so the stack moves between main inventory and
                // hotbar, whichever it is not already in.
                moved = index < PLAYER_MAIN_END
                        ? method_7616(stack, PLAYER_MAIN_END, PLAYER_END, false)
                        : method_7616(stack, PLAYER_START, PLAYER_MAIN_END, false);
            }
            if (!moved) return class_1799.field_8037;
        }

        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        // An unchanged count means nothing moved; the empty return ends the quick-move.
        if (stack.method_7947() == original.method_7947()) return class_1799.field_8037;
        slot.method_7667(player, stack);
        return original;
    }
}
