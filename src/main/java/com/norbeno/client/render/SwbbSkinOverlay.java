/*
 * Hides parts of a player model that the mod's armor covers and reports whether the cape should be
 * hidden; both checks depend on whether the item in a given equipment slot is a SwbbArmorItem.
 */
package com.norbeno.client.render;

import com.norbeno.item.armor.SwbbArmorItem;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_591;

public final class SwbbSkinOverlay {
    private SwbbSkinOverlay() {
    }

    public static void hideCoveredParts(class_591<?> model, class_1657 player) {
        // Parts are only ever switched off here, by setting field_3665 to false, never back on.
        if (wearsSwbbArmor(player, class_1304.field_6169)) {
            model.field_3394.field_3665 = false;
        }
        if (wearsSwbbArmor(player, class_1304.field_6174)) {
            model.field_3483.field_3665 = false;
            model.field_3484.field_3665 = false;
            model.field_3486.field_3665 = false;
        }
        // Either of these two slots hides the same two parts.
        if (wearsSwbbArmor(player, class_1304.field_6172) || wearsSwbbArmor(player, class_1304.field_6166)) {
            model.field_3482.field_3665 = false;
            model.field_3479.field_3665 = false;
        }
    }

    public static boolean hidesCape(class_1657 player) {
        return wearsSwbbArmor(player, class_1304.field_6174);
    }

    /**
     * instanceof yields false for a null item, so the check answers false instead of failing.
     */
    private static boolean wearsSwbbArmor(class_1657 player, class_1304 slot) {
        return player.method_6118(slot).method_7909() instanceof SwbbArmorItem;
    }
}
