/*
 * Handles two wrench actions on a vehicle entity: repair raises the hull health kept by the
 * PortableVehicle toward its spawner item's maximum, paid with one repair material, and pickup
 * turns an unoccupied vehicle back into an item for the player and removes the entity. Both begin
 * with the same wrench check, returning field_5811 when the stack in the given hand is not the
 * wrench. Both also return early when the level's field_9236 flag is set, so inventory and entity
 * changes happen only when that flag is clear. consumeOne is the inventory helper that repair uses
 * to take the material.
 */
package com.norbeno.entity.vehicle;

import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

public final class VehicleMaintenance {
    private VehicleMaintenance() {
    }

    public static class_1269 repair(class_1297 entity, PortableVehicle vehicle, class_1657 player, class_1268 hand) {
        if (!player.method_5998(hand).method_31574(SwbbItems.WRENCH.get())) {
            return class_1269.field_5811;
        }
        // Nothing below runs while field_9236 is set, including the full-health check and its
        // message.
        if (entity.method_37908().field_9236) {
            return class_1269.field_5812;
        }

        VehicleSpawnerItem<?> spawnerItem = vehicle.vehicleItem();
        // A vehicle already at or above its maximum costs nothing and only shows the full message.
        if (vehicle.getHullHealth() >= spawnerItem.maxHealth()) {
            player.method_7353(class_2561.method_43471("message.swbb.vehicle_repair_full"), true);
            return class_1269.field_21466;
        }

        class_1792 repairMaterial = spawnerItem.repairMaterial();
        // When the player's field_7477 ability flag is set, consumeOne is never called and the
        // repair is free; otherwise a missing material ends the call with a message naming it, and
        // the hull is left unchanged.
        if (!player.method_31549().field_7477 && !consumeOne(player.method_31548(), repairMaterial)) {
            player.method_7353(class_2561.method_43469("message.swbb.vehicle_repair_material", repairMaterial.method_7848()), true);
            return class_1269.field_21466;
        }

        // Capped at the maximum: with hull 14, repairAmount 10 and maxHealth 20, the sum 24 is
        // clamped to 20.
        float repairedHull = Math.min(spawnerItem.maxHealth(), vehicle.getHullHealth() + spawnerItem.repairAmount());
        vehicle.setHullHealth(repairedHull);
        entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                class_3417.field_14559, class_3419.field_15248, 0.45F, 1.35F);
        // The sound above plays on any level, but particles are spawned only on a class_3218:
        // eight at mid-height, spread a quarter of the width sideways and a fifth of the height
        // vertically.
        if (entity.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_29644, entity.method_23317(), entity.method_23318() + entity.method_17682() * 0.5,
                    entity.method_23321(), 8, entity.method_17681() * 0.25, entity.method_17682() * 0.2, entity.method_17681() * 0.25, 0.04);
        }
        // Both values pass through class_3532.method_15386 before display, so a fractional hull is
        // shown as a whole number.
        player.method_7353(class_2561.method_43469("message.swbb.vehicle_repaired", class_3532.method_15386(repairedHull), class_3532.method_15386(spawnerItem.maxHealth())), true);
        return class_1269.field_21466;
    }

    public static class_1269 pickup(class_1297 entity, PortableVehicle vehicle, class_1657 player, class_1268 hand) {
        if (!player.method_5998(hand).method_31574(SwbbItems.WRENCH.get())) {
            return class_1269.field_5811;
        }
        // The occupied check comes before the field_9236 check, so an occupied vehicle is refused
        // either way. The message is sent only where field_9236 is clear, and method_29236 builds
        // the result from that same flag.
        if (!entity.method_5685().isEmpty()) {
            if (!entity.method_37908().field_9236) {
                player.method_7353(class_2561.method_43471("message.swbb.vehicle_occupied"), true);
            }
            return class_1269.method_29236(entity.method_37908().field_9236);
        }
        if (entity.method_37908().field_9236) {
            return class_1269.field_5812;
        }

        class_1799 pickupStack = vehicle.createPickupStack();
        // When method_7270 cannot take the stack, it goes to method_7328 instead, so a full
        // inventory does not lose the vehicle item.
        if (!player.method_7270(pickupStack)) {
            player.method_7328(pickupStack, false);
        }
        entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                class_3417.field_15197, class_3419.field_15248, 0.35F, 0.9F);
        // Runs last, after the stack has been handed over and the sound played at the entity's
        // position.
        entity.method_31472();
        return class_1269.field_21466;
    }

    private static boolean consumeOne(class_1661 inventory, class_1792 item) {
        // Scans slots from 0 upward and takes one item from the first matching stack only, even if
        // that stack holds just one.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_31574(item)) {
                stack.method_7934(1);
                // method_5431 is called after the count changes; with no matching slot the method
                // returns false and changes nothing.
                inventory.method_5431();
                return true;
            }
        }
        return false;
    }
}
