/*
 * Defines the grip styles a blaster's data can declare; the codec reads and writes each style by
 * its lower-case name, which also forms the end of its translation key.
 */
package com.norbeno.item.blaster;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.class_3542;

/** Grip style: one-handed or two-handed. Wire id = JSON key. */
public enum BlasterHandedness implements class_3542 {
    ONE_HANDED,
    TWO_HANDED;

    public static final Codec<BlasterHandedness> CODEC = class_3542.method_28140(BlasterHandedness::values);

    public boolean twoHanded() {
        return this == TWO_HANDED;
    }

    public String translationKey() {
        return "blaster.swbb.handedness." + method_15434();
    }

    @Override
    public String method_15434() {
        // Locale.ROOT keeps the id the same under every default locale, so TWO_HANDED becomes
        // "two_handed" in JSON and in "blaster.swbb.handedness.two_handed".
        return name().toLowerCase(Locale.ROOT);
    }
}
