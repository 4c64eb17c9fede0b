// Stand-in for Minecraft's player renderer: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591<>(context.method_32167(slim ? class_5602.field_27581 : class_5602.field_27577), slim), 0.5F);
        method_4046(new class_5697<>(this, context.method_43338()));
    }

    @Override
    public void method_4054(class_742 player, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffers,
            int packedLight) {
        setModelProperties(player);
        super.method_4054(player, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** The player's skin texture. */
    @Override
    public class_2960 method_3931(class_742 player) {
        return player.method_52814().comp_1626();
    }

    /** Shows every part of the model before the player is drawn. */
    private void setModelProperties(class_742 player) {
        method_4038().method_2805(true);
    }

    /** How the arm of that hand is held: empty-handed or holding an item. */
    private static class_572.class_573 getArmPose(class_742 player, class_1268 hand) {
        return player.method_5998(hand).method_7960() ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
    }
}
