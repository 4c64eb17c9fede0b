/*
 * Draws the Jedi starfighter from a model fetched from SwbbModelRepository and baked by
 * SwbbModelBaker. Rendering rotates by the entity's visual yaw, pitch and roll. It then draws the
 * hull with the canopy hidden, and draws the canopy alone in a second render type with its parent
 * transforms rebuilt by hand. The position offset moves the drawing to the entity's visual
 * position. The frustum override keeps the ship drawn for the local player riding it.
 */
package com.norbeno.client.render;

import com.norbeno.client.model.SwbbModelBaker;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.entity.vehicle.JediStarfighterEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public final class JediStarfighterRenderer extends class_897<JediStarfighterEntity> {
    private static final class_2960 TEXTURE = SwbbIds.id("textures/ship/jedi_starfighter.png");
    private static final class_2960 MODEL = SwbbIds.id("models/custom/jedi_starfighter.model.json");
    /**
     * Built once from the same texture as the hull, so the canopy's vertices go to a separate
     * buffer each frame.
     */
    private static final class_1921 CANOPY_RENDER_TYPE = class_1921.method_23588(TEXTURE);

    private final class_630 root;
    private final class_630 main;
    private final class_630 middle;
    private final class_630 canopy;

    public JediStarfighterRenderer(class_5617.class_5618 context) {
        super(context);
        context.method_32167(SwbbEntityRenderers.JEDI_STARFIGHTER);
        root = SwbbModelBaker.bakeRoot(SwbbModelRepository.get(MODEL));
        // If any child name in the path main, middle, window is missing, the lookup fails here at
        // construction rather than during rendering.
        main = root.method_32086("main");
        middle = main.method_32086("middle");
        canopy = middle.method_32086("window");
        // Shadow radius in blocks.
        this.field_4673 = 3.0F;
    }

    @Override
    public void method_3936(JediStarfighterEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // The angles come from the entity's visual state; the entityYaw argument is only passed on
        // to super.
        float yaw = entity.getVisualYaw(partialTick);
        float pitch = entity.getVisualPitch(partialTick);

        poseStack.method_22903();
        // Order matters: yaw, then pitch in the yawed frame, then roll about the already yawed and
        // pitched Z axis.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - yaw));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-pitch));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(entity.getVisualRoll(partialTick)));
        // Flipping X and Y, then shifting by -1.5, puts the model's y 24 line (24 / 16 = 1.5
        // blocks) at the entity origin.
        poseStack.method_22905(-1.0F, -1.0F, 1.0F);

        poseStack.method_46416(0.0F, -1.5F, 0.0F);

        // Hull pass with the canopy hidden.
        canopy.field_3665 = false;
        class_4588 hullVertices = bufferSource.getBuffer(class_1921.method_23578(TEXTURE));
        // Drawing root walks every visible child and applies each part's pose on the way down.
        root.method_22698(poseStack, hullVertices, packedLight, class_4608.field_21444);

        // Canopy pass in its own render layer, using the parent parts' transforms.
        canopy.field_3665 = true;
        // The canopy must be visible again before the direct draw, or it draws nothing. Drawing it
        // alone applies only its own pose, so main and middle are applied first inside this extra
        // push.
        poseStack.method_22903();
        main.method_22703(poseStack);
        middle.method_22703(poseStack);
        class_4588 canopyVertices = bufferSource.getBuffer(CANOPY_RENDER_TYPE);
        canopy.method_22698(poseStack, canopyVertices, packedLight, class_4608.field_21444);
        poseStack.method_22909();

        // Restores the caller's stack before super runs.
        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public boolean method_3933(JediStarfighterEntity entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ) {
        // Skips the frustum test for the ship the local player is riding. When no player exists,
        // the normal check runs.
        if (class_310.method_1551().field_1724 != null && class_310.method_1551().field_1724.method_5854() == entity) {
            return true;
        }
        return super.method_3933(entity, frustum, cameraX, cameraY, cameraZ);
    }

    @Override
    public class_243 method_23169(JediStarfighterEntity entity, float partialTick) {
        class_243 vanillaPosition = new class_243(
                class_3532.method_16436(partialTick, entity.field_6038, entity.method_23317()),
                class_3532.method_16436(partialTick, entity.field_5971, entity.method_23318()),
                class_3532.method_16436(partialTick, entity.field_5989, entity.method_23321()));
        // Returning visual position minus the dispatcher's interpolated position makes the two add
        // up to the visual position. For example, vanilla x 10.0 and visual x 10.4 give an offset
        // of 0.4.
        return entity.getVisualPosition(partialTick).method_1020(vanillaPosition);
    }

    @Override
    public class_2960 method_3931(JediStarfighterEntity entity) {
        return TEXTURE;
    }
}
