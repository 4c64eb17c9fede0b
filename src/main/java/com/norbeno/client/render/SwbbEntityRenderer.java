/*
 * Base renderer for the mod's mobs. The constructor bakes an entity model from a model definition
 * resource and adds a class_989 layer built from context.method_43338. method_3931 picks a texture
 * from a fixed list by the entity's texture variant. Entities that are not SwbbVariant always get
 * the first texture.
 */
package com.norbeno.client.render;

import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.client.model.SwbbModelBaker;
import com.norbeno.client.model.SwbbModelDefinition;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.entity.base.SwbbVariant;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_927;
import net.minecraft.class_989;

public class SwbbEntityRenderer<T extends class_1308> extends class_927<T, SwbbEntityModel<T>> {
	private final class_2960[] textures;

	public SwbbEntityRenderer(
		class_5617.class_5618 context,
		class_2960 modelResource,
		class_5601 layer,
		float shadowRadius,
		boolean humanoidFallback,
		class_2960... textures
	) {
		super(context, createModel(context, modelResource, layer, humanoidFallback), shadowRadius);
		// The check runs after super because the super call must come first. An empty list would
		// make floorMod in method_3931 throw an ArithmeticException.
		if (textures.length == 0) {
			throw new IllegalArgumentException("An entity renderer needs at least one texture");
		}
		// Cloned, so a caller's array passed straight through the varargs cannot change the
		// textures later.
		this.textures = textures.clone();
		method_4046(new class_989<>(this, context.method_43338()));
	}

	private static <T extends class_1308> SwbbEntityModel<T> createModel(
		class_5617.class_5618 context,
		class_2960 resource,
		class_5601 layer,
		boolean humanoidFallback
	) {
		SwbbModelDefinition definition = SwbbModelRepository.get(resource);
		context.method_32167(layer);
		return new SwbbEntityModel<>(SwbbModelBaker.bakeRoot(definition), definition, humanoidFallback);
	}

	@Override
	public class_2960 method_3931(T entity) {
		// floorMod keeps the index in range for negative variants. With three textures, variant 4
		// gives index 1, and variant -2 also gives index 1.
		int variant = entity instanceof SwbbVariant variantEntity ? variantEntity.getTextureVariant() : 0;
		return textures[Math.floorMod(variant, textures.length)];
	}
}
