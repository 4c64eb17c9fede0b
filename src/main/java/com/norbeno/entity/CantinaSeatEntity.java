/*
 * Seat entity that holds one living rider on a cantina stool and removes itself once that no
 * longer applies. Each tick it sets its velocity to zero. When the level's field_9236 flag is
 * false, it calls method_31472 as soon as it has no passengers or the block at its position is no
 * longer SwbbBlocks.CANTINA_STOOL. Riders attach SEAT_HEIGHT above its position. The builder and
 * tag overrides are empty, so it adds no tracked fields or stored data of its own.
 */
package com.norbeno.entity;

import com.norbeno.block.SwbbBlocks;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

public final class CantinaSeatEntity extends class_1297 {
    public static final double SEAT_HEIGHT = 0.5625D;

    public CantinaSeatEntity(class_1299<? extends CantinaSeatEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        this.method_18799(class_243.field_1353);
        // Checking for an empty passenger list also removes a seat that was spawned but never
        // mounted, on its first such tick.
        if (!this.method_37908().field_9236
                && (this.method_5685().isEmpty()
                || !this.method_37908().method_8320(this.method_24515()).method_27852(SwbbBlocks.CANTINA_STOOL.get()))) {
            this.method_31472();
        }
    }

    @Override
    public class_243 method_52538(class_1297 passenger) {
        // 0.5625 is 9/16 of a block, so a seat at y = 64.0 places its rider's attachment point at
        // y = 64.5625.
        return this.method_19538().method_1031(0D, SEAT_HEIGHT, 0D);
    }

    @Override
    protected boolean method_5818(class_1297 passenger) {
        // A second rider is refused while one is seated, so a seat never holds more than one
        // passenger.
        return passenger instanceof class_1309 && this.method_5685().isEmpty();
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_5767() {
        return true;
    }

    @Override
    public boolean method_31746() {
        return false;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
