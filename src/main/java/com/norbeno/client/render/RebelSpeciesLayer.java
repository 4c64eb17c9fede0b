/*
 * Renders a species-specific body model and texture for rebel troopers of the species that have
 * one. The constructor fills two enum maps, one model and one texture array per species. At render
 * time the layer applies the parent model's method_17081 to the species model and animates it for
 * the frame. It then copies its humanoid pose onto the parent model and draws it with a texture
 * picked by the entity's appearance variant.
 */
package com.norbeno.client.render;

import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.client.model.SwbbModelBaker;
import com.norbeno.client.model.SwbbModelDefinition;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.util.SwbbIds;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_591;

final class RebelSpeciesLayer
	extends class_3887<RebelTrooperEntity, class_591<RebelTrooperEntity>> {
	/**
	 * Only RODIAN, BITH and ZABRAK are put here, so any other species finds no model and the layer
	 * draws nothing for it.
	 */
	private final Map<RebelTrooperEntity.Species, SwbbEntityModel<RebelTrooperEntity>> models =
		new EnumMap<>(RebelTrooperEntity.Species.class);
	private final Map<RebelTrooperEntity.Species, class_2960[]> textures =
		new EnumMap<>(RebelTrooperEntity.Species.class);

	RebelSpeciesLayer(
		RebelTrooperEntityRenderer renderer,
		class_5617.class_5618 context
	) {
		super(renderer);
		models.put(
			RebelTrooperEntity.Species.RODIAN,
			model(context, "rodian", SwbbEntityRenderers.RODIAN)
		);
		models.put(
			RebelTrooperEntity.Species.BITH,
			model(context, "bith", SwbbEntityRenderers.BITH)
		);
		models.put(
			RebelTrooperEntity.Species.ZABRAK,
			model(context, "zabrak", SwbbEntityRenderers.ZABRAK)
		);
		textures.put(RebelTrooperEntity.Species.RODIAN, layeredTextures("rodian", "base", 4));
		textures.put(RebelTrooperEntity.Species.BITH, textures("bith", 3));
		textures.put(RebelTrooperEntity.Species.ZABRAK, layeredTextures("zabrak", "base", 4));
	}

	@Override
	public void method_4199(
		class_4587 poseStack,
		class_4597 buffers,
		int packedLight,
		RebelTrooperEntity entity,
		float limbSwing,
		float limbSwingAmount,
		float partialTick,
		float ageInTicks,
		float netHeadYaw,
		float headPitch
	) {
		var species = entity.getSpecies();
		var model = models.get(species);
		// Both maps must cover the same species. A species with a model but no texture array would
		// fail at the index lookup below.
		if (model == null || entity.method_5767()) return;
		// The order matters: the parent model's state goes to the species model first, the two
		// animation calls pose it, and only then is the pose copied back to the parent model.
		method_17165().method_17081(model);
		model.method_2816(entity, limbSwing, limbSwingAmount, partialTick);
		model.method_2819(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		model.copyHumanoidPoseTo(method_17165());
		var speciesTextures = textures.get(species);
		// With BITH's 3 textures, appearance variant 5 gives floorMod 2, so bith_3.png is used.
		var texture = speciesTextures[Math.floorMod(entity.getAppearanceVariant(), speciesTextures.length)];
		method_23199(model, texture, poseStack, buffers, packedLight, entity, -1);
	}

	private static SwbbEntityModel<RebelTrooperEntity> model(
		class_5617.class_5618 context, String name, class_5601 layer
	) {
		// Each species model is loaded from models/custom/<name>.model.json. The same resource
		// string is passed to validateHumanoidPoseAnchors below.
		var resource = SwbbIds.id("models/custom/" + name + ".model.json");
		SwbbModelDefinition definition = SwbbModelRepository.get(resource);
		context.method_32167(layer);
		var model = new SwbbEntityModel<RebelTrooperEntity>(
			SwbbModelBaker.bakeRoot(definition), definition, true
		);
		model.validateHumanoidPoseAnchors(resource.toString());
		return model;
	}

	/**
	 * The first file has no suffix and later ones get _2, _3 and so on. bith with 3 gives
	 * bith.png, bith_2.png and bith_3.png under textures/entity/.
	 */
	private static class_2960[] textures(String name, int count) {
		var result = new class_2960[count];
		for (int i = 0; i < count; i++) {
			result[i] = SwbbIds.id(
				"textures/entity/" + name + (i == 0 ? "" : "_" + (i + 1)) + ".png"
			);
		}
		return result;
	}

	/**
	 * Files are numbered from 1 inside a per-species folder. rodian, base and 4 give
	 * textures/entity/rodian/rodian_base_1.png through rodian_base_4.png.
	 */
	private static class_2960[] layeredTextures(
		String species, String layer, int count
	) {
		var result = new class_2960[count];
		for (int i = 0; i < count; i++) {
			result[i] = SwbbIds.id(
				"textures/entity/" + species + "/" + species + "_" + layer + "_" + (i + 1) + ".png"
			);
		}
		return result;
	}
}
