/*
 * Renders a layered-skin mob with the base textures handled by SwbbEntityRenderer. It adds one
 * layer that draws a clothing texture over the same model, chosen by the entity's clothing
 * variant.
 */
package com.norbeno.client.render;

import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.entity.base.SwbbLayeredSkin;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5601;
import net.minecraft.class_5617;

public final class LayeredSkinEntityRenderer<T extends class_1308 & SwbbLayeredSkin>
	extends SwbbEntityRenderer<T> {
	public LayeredSkinEntityRenderer(
		class_5617.class_5618 context,
		class_2960 modelResource,
		class_5601 layer,
		float shadowRadius,
		boolean humanoidFallback,
		class_2960[] baseTextures,
		class_2960[] clothingTextures
	) {
		super(context, modelResource, layer, shadowRadius, humanoidFallback, baseTextures);
		// The check runs after super because the super call must come first. An empty array would
		// make floorMod in the layer throw an ArithmeticException.
		if (clothingTextures.length == 0) {
			throw new IllegalArgumentException("A layered entity renderer needs at least one clothing texture");
		}
		method_4046(new ClothingLayer<>(this, clothingTextures));
	}

	private static final class ClothingLayer<T extends class_1308 & SwbbLayeredSkin>
		extends class_3887<T, SwbbEntityModel<T>> {
		private final class_2960[] textures;

		private ClothingLayer(
			LayeredSkinEntityRenderer<T> renderer,
			class_2960[] textures
		) {
			super(renderer);
			// Cloned, so later writes to the caller's array do not change which clothing is drawn.
			this.textures = textures.clone();
		}

		@Override
		public void method_4199(
			class_4587 poseStack,
			class_4597 buffers,
			int packedLight,
			T entity,
			float limbSwing,
			float limbSwingAmount,
			float partialTick,
			float ageInTicks,
			float netHeadYaw,
			float headPitch
		) {
			// No clothing is drawn when the entity's method_5767 check is true.
			if (entity.method_5767()) return;
			// floorMod keeps the index in range for any variant. With 3 textures, variant 4 picks
			// index 1 and variant -1 picks index 2.
			var texture = textures[Math.floorMod(entity.getClothingSkinVariant(), textures.length)];
			method_23199(method_17165(), texture, poseStack, buffers, packedLight, entity, -1);
		}
	}
}
