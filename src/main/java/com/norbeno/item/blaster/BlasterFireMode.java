package com.norbeno.item.blaster;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.class_3542;

/** Whether a blaster fires on held auto or once per click. Wire id = JSON key. */
public enum BlasterFireMode implements class_3542 {
    AUTO,
    SEMI;

    /**
     * The codec matches the lowercase names from method_15434, so JSON uses "auto" and "semi".
     */
    public static final Codec<BlasterFireMode> CODEC = class_3542.method_28140(BlasterFireMode::values);

    public boolean automatic() {
        return this == AUTO;
    }

    /**
     * For example, AUTO yields "blaster.swbb.fire_mode.auto".
     */
    public String translationKey() {
        return "blaster.swbb.fire_mode." + method_15434();
    }

    @Override
    public String method_15434() {
        return name().toLowerCase(Locale.ROOT);
    }
}
