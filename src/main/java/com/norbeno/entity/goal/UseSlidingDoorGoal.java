/*
 * Opens a SlidingDoorBlock that lies on the mob's upcoming path and closes it after the mob
 * crosses it. method_6264 scans the next path nodes for a door within 3 blocks and stores its
 * lower-half position in doorPos. method_6269 records the mob's starting offset from the door and
 * opens it. method_6268 spends a 100-tick budget, reopens the door every 10 ticks and sets passed
 * once the offset flips direction. method_6270 closes the door, and the goal continues only while
 * budget remains, passed is false and the block is still a sliding door.
 */
package com.norbeno.entity.goal;

import com.norbeno.block.SlidingDoorBlock;

import net.minecraft.class_11;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1409;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_9;

public final class UseSlidingDoorGoal extends class_1352 {
    /**
     * This caps one door use: after 100 ticks the goal ends even if the mob never crosses.
     */
    private static final int MAX_USE_TICKS = 100;

    private final class_1314 mob;
    /**
     * doorPos holds class_2338.field_10980 until the first successful scan; only a successful scan
     * overwrites it.
     */
    private class_2338 doorPos = class_2338.field_10980;
    private double initialDoorOffsetX;
    private double initialDoorOffsetZ;
    private int useTicks;
    private boolean passed;

    public UseSlidingDoorGoal(class_1314 mob) {
        // Construction requires class_1409 navigation; installSlidingDoorUse builds this goal only
        // after the same check.
        if (!(mob.method_5942() instanceof class_1409)) {
            throw new IllegalArgumentException("Sliding doors require ground navigation");
        }
        this.mob = mob;
    }

    @Override
    public boolean method_6264() {
        if (!(mob.method_5942() instanceof class_1409 navigation) || !navigation.method_6366()) {
            return false;
        }
        class_11 path = navigation.method_6345();
        if (path == null || path.method_46()) {
            return false;
        }
        // Scans from the current index to two ahead, clamped to the path. At
        // index 0 of a 10-node path that is nodes 0 to 2; at index 5 it is nodes 5 to 7.
        int start = path.method_39();
        int end = Math.min(path.method_38(), path.method_39() + 3);
        for (int index = start; index < end; index++) {
            class_9 node = path.method_40(index);
            class_2338 found = findSlidingDoor(node.method_22879());
            // A door on the path counts only within 3.0 of the mob's position, so farther doors
            // are skipped until the mob gets close.
            if (found != null && found.method_19769(mob.method_19538(), 3.0)) {
                doorPos = found;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_6266() {
        return useTicks > 0 && !passed && isSlidingDoor(doorPos);
    }

    @Override
    public void method_6269() {
        useTicks = MAX_USE_TICKS;
        passed = false;
        // This is the vector from the mob to the door's block center at the start; method_6268
        // compares each later vector against it.
        initialDoorOffsetX = doorPos.method_10263() + 0.5 - mob.method_23317();
        initialDoorOffsetZ = doorPos.method_10260() + 0.5 - mob.method_23321();
        setOpen(true);
    }

    @Override
    public void method_6268() {
        useTicks--;
        // useTicks starts at 100, so the reopen runs at 90, 80 and so on down to 0. At 0 the
        // continue check fails.
        if (useTicks % 10 == 0) {
            setOpen(true);
        }

        // Passing is the dot product of the start and current offsets. A start of (2, 0) and a
        // current of (-0.5, 0) give -1.0, which counts as passed. A purely sideways (0, 1) gives
        // 0.0, which does not.
        double currentOffsetX = doorPos.method_10263() + 0.5 - mob.method_23317();
        double currentOffsetZ = doorPos.method_10260() + 0.5 - mob.method_23321();
        // The offset to the door points the other way once the mob has crossed it.
        passed = initialDoorOffsetX * currentOffsetX + initialDoorOffsetZ * currentOffsetZ < 0.0;
    }

    @Override
    public void method_6270() {
        // The door is closed however the goal ends: by passing, by running out of ticks, or
        // otherwise. setOpen does nothing if the block is no longer a sliding door.
        setOpen(false);
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    private class_2338 findSlidingDoor(class_2338 pathPos) {
        // The scan checks the path block and the blocks one below and one above. lowerHalfPos then
        // normalises the hit, so doorPos is the same whichever half matched.
        for (int yOffset = -1; yOffset <= 1; yOffset++) {
            class_2338 candidate = pathPos.method_10069(0, yOffset, 0);
            class_2680 state = mob.method_37908().method_8320(candidate);
            if (state.method_26204() instanceof SlidingDoorBlock) {
                return SlidingDoorBlock.lowerHalfPos(candidate, state);
            }
        }
        return null;
    }

    private boolean isSlidingDoor(class_2338 pos) {
        return mob.method_37908().method_8320(pos).method_26204() instanceof SlidingDoorBlock;
    }

    private void setOpen(boolean open) {
        class_2680 state = mob.method_37908().method_8320(doorPos);
        // The door is toggled only when its open property differs from the request. If it already
        // matches and opening is requested, noteMobUse runs instead, so the periodic reopen still
        // reaches an open door. A close request on an already closed door does nothing.
        if (state.method_26204() instanceof SlidingDoorBlock door && state.method_11654(class_2323.field_10945) != open) {
            door.method_10033(mob, mob.method_37908(), state, doorPos, open);
        } else if (state.method_26204() instanceof SlidingDoorBlock door && open) {
            door.noteMobUse(mob.method_37908(), doorPos, state);
        }
    }
}
