/*
 * Resolves the model and texture for a bound armor item worn in a slot. prepare finds the item's
 * binding and checks that the requested slot is the one the binding maps to. It then reuses or
 * builds a SwbbArmorModel keyed by model resource and render mode, and lets that model prepare
 * itself for the wearer and the parent humanoid model. The static map keeps each built model for
 * later calls.
 */
package com.norbeno.client.render;

import com.norbeno.client.model.SwbbArmorModel;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.model.armor.ArmorModelBinding;
import com.norbeno.model.armor.ArmorModelBindings;
import com.norbeno.model.armor.ArmorRenderMode;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_572;

public final class SwbbArmorModels {
	private static final Map<ModelKey, SwbbArmorModel> MODELS = new HashMap<>();

	private SwbbArmorModels() {
	}

	public static Prepared prepare(
		class_1799 stack,
		class_1309 wearer,
		class_1304 slot,
		class_572<?> context
	) {
		// Items without a binding throw instead of falling back, so callers must pass only items
		// that ArmorModelBindings knows.
		ArmorModelBinding binding = ArmorModelBindings.find(stack.method_7909())
			.orElseThrow(() -> new IllegalArgumentException("No SWBB armor model bound to " + stack));
		// Maps the binding's slot to the only equipment slot it may be worn in; any other slot
		// throws below.
		var expected = switch (binding.slot()) {
			case field_41934 -> class_1304.field_6169;
			case field_41935 -> class_1304.field_6174;
			case field_41936 -> class_1304.field_6172;
			case field_41937 -> class_1304.field_6166;
			case field_48838 -> class_1304.field_48824;
		};
		if (slot != expected) {
			throw new IllegalArgumentException(binding.itemId() + " belongs in " + expected + ", not " + slot);
		}

		var modelResource = binding.visual().model();
		// Keying on both resource and render mode lets items with the same model and mode share
		// one instance. The same model under two modes gets two instances.
		var modelKey = new ModelKey(modelResource, binding.renderMode());
		var model = MODELS.computeIfAbsent(
			modelKey,
			key -> new SwbbArmorModel(SwbbModelRepository.get(key.resource()), key.renderMode())
		);
		return new Prepared(model.prepare(context, wearer, slot), binding.visual().texture());
	}

	public record Prepared(SwbbArmorModel model, class_2960 texture) {
	}

	private record ModelKey(class_2960 resource, ArmorRenderMode renderMode) {
	}
}
