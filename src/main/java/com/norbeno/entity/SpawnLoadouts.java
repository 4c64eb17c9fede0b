/*
 * On spawn, gives a mob a random blaster in slot field_6173 with 10% odds, but only if its
 * method_6047 stack is empty. It then sets that slot's drop chance to zero.
 */
package com.norbeno.entity;

import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.registry.RegistryHandle;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_5819;

public final class SpawnLoadouts {
    private static final float BLASTER_CHANCE = 0.10F;

    private SpawnLoadouts() {
    }

    public static void maybeEquipBlaster(class_1308 mob, class_5819 random) {
        // The roll must fall below 0.10 to continue: 0.05 equips a blaster, while 0.10 or higher
        // returns, as does any mob already holding something.
        if (!mob.method_6047().method_7960() || random.method_43057() >= BLASTER_CHANCE) {
            return;
        }

        List<RegistryHandle<BlasterItem>> blasters = SwbbBlasters.blasters();
        // The index is drawn over the full size of the list, so each entry in
        // SwbbBlasters.blasters() can be chosen.
        RegistryHandle<BlasterItem> blaster = blasters.get(random.method_43048(blasters.size()));
        mob.method_5673(net.minecraft.class_1304.field_6173, new class_1799(blaster.get()));
        mob.method_5946(net.minecraft.class_1304.field_6173, 0.0F);
    }
}
