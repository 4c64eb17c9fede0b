/*
 * Provides a horizontal-facing prop whose shape is given once for field_11043 and turned into a
 * per-facing shape map when the block is built. Placement picks the rules: FLOOR props defer to
 * the parent. WALL props take their facing from the clicked side, refuse vertical faces and must
 * pass the survival check, which needs a supporting face on the block behind them. When that
 * supporting neighbour changes and survival fails, the prop is replaced. The codec is made per
 * instance so decoded blocks keep the same shape and placement.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Horizontal-facing prop whose shape is given for north and rotated to the other facings.
 * Wall props need support on the block behind them.
 */
public class DecorativeFacingBlock extends HorizontalFacingBlock {
    /**
     * Built per instance because each block's shape and placement are constructor arguments that a
     * shared codec could not supply.
     */
    private final MapCodec<DecorativeFacingBlock> codec;

    public enum Placement {
        FLOOR,
        WALL
    }

    /**
     * Filled in the constructor, so shape lookups do no geometry work.
     */
    private final Map<class_2350, class_265> shapes = new EnumMap<>(class_2350.class);
    private final Placement placement;

    public DecorativeFacingBlock(class_4970.class_2251 properties, class_265 northShape, Placement placement) {
        super(properties);
        this.placement = placement;
        // The lambda captures northShape and placement, so a decoded block is rebuilt with the
        // same shape and mode.
        this.codec = method_54094(decodedProperties -> new DecorativeFacingBlock(decodedProperties, northShape, placement));
        // Every direction from field_11062 must be one of the four cases in orient, or the
        // constructor throws.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            shapes.put(direction, orient(northShape, direction));
        }
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return codec;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        if (placement == Placement.FLOOR) return super.method_9605(context);
        class_2350 clickedFace = context.method_8038();
        // Clicking a top or bottom face gives null, so wall props never attach to floors or
        // ceilings.
        if (clickedFace.method_10166().method_10178()) return null;
        // Facing equals the clicked face, so the block behind is the one clicked. Example:
        // clicking a wall's south face gives FACING south, and the support sits one block north.
        class_2680 state = method_9564().method_11657(field_11177, clickedFace);
        return state.method_26184(context.method_8045(), context.method_8037()) ? state : null;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 reader, class_2338 pos) {
        // Floor props always pass. A wall prop needs the block one step opposite FACING to pass
        // class_2248.method_20044 on its FACING side.
        return placement != Placement.WALL
                || class_2248.method_20044(reader, pos.method_10093(state.method_11654(field_11177).method_10153()),
                        state.method_11654(field_11177));
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 level, class_2338 pos,
                                     class_2338 neighborPos) {
        // Only a change in the supporting block behind triggers the check; other neighbours go to
        // the parent.
        if (placement == Placement.WALL
                && direction == state.method_11654(field_11177).method_10153()
                && !state.method_26184(level, pos)) {
            // Returning field_10124's default state replaces the unsupported prop.
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Only horizontal facings are stored, matching the states this block can hold.
        return shapes.get(state.method_11654(field_11177));
    }

    /**
     * Each case passes horizontal coordinates swapped or reflected as 1.0 minus the value, keeping
     * the two vertical arguments. For example, a coordinate of 0.875 reflects to 0.125, so
     * north-relative geometry moves to the matching side.
     */
    private static class_265 orient(class_265 northShape, class_2350 facing) {
        class_265 oriented = class_259.method_1073();
        for (class_238 box : northShape.method_1090()) {
            class_238 rotated = switch (facing) {
                case field_11043 -> box;
                case field_11034 -> new class_238(1.0D - box.field_1324, box.field_1322, box.field_1323, 1.0D - box.field_1321, box.field_1325, box.field_1320);
                case field_11035 -> new class_238(1.0D - box.field_1320, box.field_1322, 1.0D - box.field_1324, 1.0D - box.field_1323, box.field_1325, 1.0D - box.field_1321);
                case field_11039 -> new class_238(box.field_1321, box.field_1322, 1.0D - box.field_1320, box.field_1324, box.field_1325, 1.0D - box.field_1323);
                default -> throw new IllegalStateException("Decorative block cannot face " + facing);
            };
            // Unions each turned box into the result, since a shape may consist of several boxes.
            oriented = class_259.method_1084(oriented, class_259.method_1078(rotated));
        }
        return oriented.method_1097();
    }
}
