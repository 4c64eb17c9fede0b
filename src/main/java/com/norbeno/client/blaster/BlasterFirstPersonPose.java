/*
 * Moves and turns the first-person pose of a held blaster between an idle placement and an aim
 * placement, weighted by aim progress. The whole offset fades out as the inspect animation takes
 * over. After the placement, a brief recoil kick is added, based on how long ago that hand last
 * fired.
 */
package com.norbeno.client.blaster;

import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7833;

/** First-person blaster-in-hand pose. */
public final class BlasterFirstPersonPose {
    private BlasterFirstPersonPose() {}

    public static void apply(class_4587 poseStack, class_746 player,
            class_1268 hand, class_1799 stack, float partialTick) {
        if (!BlasterItem.isBlaster(stack)) return;
        float inspectBlend = 1.0F - BlasterInspectClient.progress(partialTick);
        // At full inspect progress (1) the pose stack is left untouched.
        if (inspectBlend <= 0.0F) return;

        float aim = BlasterPlayerPose.progress(player, hand, stack, partialTick);
        // Mirrors the x offset and the two side rotations when the blaster is in the offhand.
        float side = hand == class_1268.field_5808 ? 1.0F : -1.0F;
        // Two-handed blasters lean in while idle; one-handed ones keep no idle
        // offset and only move while aiming.
        boolean twoHanded = BlasterDataManager.get(stack).twoHanded();
        float idleWeight = twoHanded ? 1.0F : 0.0F;

        // Each value lerps from its idle figure to its aim figure; with idleWeight 0, a one-handed
        // blaster at aim 0 gets no offset at all.
        double x = class_3532.method_16439(aim, -0.1F * side * idleWeight, -0.22F * side) * inspectBlend;
        double y = class_3532.method_16439(aim, 0.1F * idleWeight, 0.04F) * inspectBlend;
        double z = class_3532.method_16439(aim, -0.14F * idleWeight, -0.24F) * inspectBlend;
        poseStack.method_22904(x, y, z);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(class_3532.method_16439(aim, -7.0F * idleWeight, -2.0F) * inspectBlend));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * class_3532.method_16439(aim, 8.0F * idleWeight, 2.0F) * inspectBlend));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(-side * class_3532.method_16439(aim, 4.0F * idleWeight, 1.0F) * inspectBlend));

        // Short recoil kick for a few ticks after a shot.
        float age = BlasterClient.shotAge(player, hand, partialTick);
        if (age < 4.0F) {
            float kick = 1.0F - class_3532.method_15363(age / 4.0F, 0.0F, 1.0F);
            // Squared falloff: at age 2, kick is (1 - 0.5)^2 = 0.25 of the full offset. At age 4
            // or more, or with infinite age when the hand never fired, nothing is applied.
            kick *= kick;
            poseStack.method_46416(0.0F, -0.025F * kick, 0.11F * kick);
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(-7.0F * kick));
        }
    }
}
