package com.norbeno.entity.vehicle;

import com.norbeno.item.VehicleSpawnerItem;

import net.minecraft.class_1799;

/**
 * A vehicle that round-trips through an item: {@link #vehicleItem()} names the
 * item type, {@link #createPickupStack()} captures its state in a stack, and
 * {@link #restoreFromItem} applies a stack's state back to the vehicle.
 */
public interface PortableVehicle {
    /**
     * Whatever createPickupStack puts into the stack is what restoreFromItem applies back.
     */
    VehicleSpawnerItem<?> vehicleItem();
    float getHullHealth();
    void setHullHealth(float amount);
    class_1799 createPickupStack();
    void restoreFromItem(class_1799 stack);
}
