// Stand-in for Fabric API's world render context (what a world render listener gets for one frame): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import org.joml.Matrix4f;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_9779;

/**
 * matrixStack and consumers may be null; tickCounter gives the frame's partial tick; world is the
 * client level being drawn.
 */
public record WorldRenderContext(class_4587 matrixStack, class_4597 consumers, class_4184 camera,
        class_9779 tickCounter, Matrix4f positionMatrix, Matrix4f projectionMatrix, class_638 world) {
}
