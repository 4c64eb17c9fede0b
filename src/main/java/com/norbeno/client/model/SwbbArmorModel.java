/*
 * Renders a SWBB armor definition through baked model parts, keeping one baked state per supported
 * slot. The constructor bakes the full definition once for the field_6169 and field_6174 slots,
 * and bakes leg-sliced copies for field_6172 and field_6166. prepare picks the slot's state and
 * resets and hides every part. It then copies the humanoid context's pose into six anchor bones
 * and shows the slot's subtrees. method_2828 draws whichever state prepare last selected, so the
 * two calls must be paired for each render.
 */
package com.norbeno.client.model;

import com.norbeno.model.armor.ArmorRenderMode;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_572;
import net.minecraft.class_630;

/** Armor model baked into vanilla model parts, with separate geometry per equipment slot. */
public final class SwbbArmorModel extends class_3879 {
	/**
	 * Holds only the four slots filled in by the constructor; prepare rejects any other slot.
	 */
	private final Map<class_1304, ModelState> models = new EnumMap<>(class_1304.class);
	private ModelState activeModel;

	public SwbbArmorModel(SwbbModelDefinition definition, ArmorRenderMode renderMode) {
		// The render layer for each texture is chosen by renderMode: method_23580 for TRANSLUCENT,
		// method_25448 otherwise.
		super(texture -> renderMode == ArmorRenderMode.TRANSLUCENT
				? class_1921.method_23580(texture)
				: class_1921.method_25448(texture));
		ModelState fullModel = bake(definition);
		models.put(class_1304.field_6169, fullModel);
		models.put(class_1304.field_6174, fullModel);
		models.put(class_1304.field_6172,
				bake(ArmorModelSlotGeometry.forSlot(definition, class_1304.field_6172)));
		models.put(class_1304.field_6166,
				bake(ArmorModelSlotGeometry.forSlot(definition, class_1304.field_6166)));
		// Makes sure a state is selected before the first prepare.
		activeModel = fullModel;
	}

	public SwbbArmorModel prepare(
			class_572<?> context, class_1309 wearer, class_1304 slot) {
		activeModel = models.get(slot);
		if (activeModel == null) {
			throw new IllegalArgumentException("Unsupported SWBB armor slot: " + slot);
		}

		// Hides every part of the chosen state, so no subtree shown for another slot stays
		// visible.
		activeModel.root().method_32088().forEach(part -> {
			part.method_41923();
			part.field_3665 = false;
			part.field_38456 = false;
		});
		activeModel.root().field_3665 = true;
		// Anchors missing from the model are skipped; found ones take on the vanilla part's
		// transform.
		copyAnchor("head", context.field_3398);
		copyAnchor("body", context.field_3391);
		copyAnchor("right_arm", context.field_3401);
		copyAnchor("left_arm", context.field_27433);
		copyAnchor("right_leg", context.field_3392);
		copyAnchor("left_leg", context.field_3397);

		// Only the subtrees the slot needs are shown; the chest slot also picks one arm variant.
		switch (slot) {
			case field_6169 -> showTree("head");
			case field_6174 -> {
				showTree("body");
				showTree("right_arm");
				showTree("left_arm");
				selectArmGeometry(wearer);
			}
			case field_6172, field_6166 -> {
				showTree("right_leg");
				showTree("left_leg");
			}
			// Unreachable, because the map lookup above already throws for any other slot.
			default -> throw new AssertionError("Slot was validated before model preparation: " + slot);
		}
		return this;
	}

	@Override
	public void method_2828(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay, int color) {
		activeModel.root().method_22699(poseStack, buffer, packedLight, packedOverlay, color);
	}

	private void selectArmGeometry(class_1309 wearer) {
		boolean slim = HumanoidArmGeometry.isSlim(wearer);
		// Shows one variant and hides the other; bones the model lacks are ignored.
		setTreeVisible("right_arm_default", !slim);
		setTreeVisible("left_arm_default", !slim);
		setTreeVisible("right_arm_slim", slim);
		setTreeVisible("left_arm_slim", slim);
	}

	private void copyAnchor(String name, class_630 source) {
		class_630 target = activeModel.parts().get(name);
		if (target != null) {
			target.method_17138(source);
		}
	}

	private void showTree(String name) {
		setTreeVisible(name, true);
	}

	private void setTreeVisible(String name, boolean visible) {
		class_630 part = activeModel.parts().get(name);
		if (part != null) {
			part.method_32088().forEach(child -> child.field_3665 = visible);
		}
	}

	private static ModelState bake(SwbbModelDefinition definition) {
		class_630 root = SwbbModelBaker.bakeRoot(definition);
		Map<String, class_630> parts = new HashMap<>();
		Map<String, SwbbModelDefinition.Bone> definitions = new HashMap<>();
		// Bone definitions are keyed by their exact names, while baked parts are keyed in lower
		// case to match prepare's lookups.
		definition.bones().forEach(bone -> definitions.put(bone.name(), bone));
		for (SwbbModelDefinition.Bone bone : definition.bones()) {
			class_630 part = locate(root, bone, definitions, parts);
			if (part != null) {
				parts.put(bone.name().toLowerCase(Locale.ROOT), part);
			}
		}
		// The part map is copied into an unmodifiable map before it is stored.
		return new ModelState(root, Map.copyOf(parts));
	}

	/** Finds a bone's baked part by walking down from the root through its parent chain. */
	private static class_630 locate(
			class_630 root,
			SwbbModelDefinition.Bone bone,
			Map<String, SwbbModelDefinition.Bone> definitions,
			Map<String, class_630> parts) {
		// A bone with no parent is looked up directly under the root.
		if (bone.parent() == null) {
			return root.method_41919(bone.name()) ? root.method_32086(bone.name()) : null;
		}
		SwbbModelDefinition.Bone parentDefinition = definitions.get(bone.parent());
		class_630 parent = parentDefinition == null
				? null
				: parts.get(parentDefinition.name().toLowerCase(Locale.ROOT));
		// A parent listed later than its child hasn't been stored yet, so it is located
		// recursively instead.
		if (parent == null && parentDefinition != null) {
			parent = locate(root, parentDefinition, definitions, parts);
		}
		// Yields null when the parent is missing or has no child with this name; bake then leaves
		// that bone out of the map.
		return parent != null && parent.method_41919(bone.name()) ? parent.method_32086(bone.name()) : null;
	}

	private record ModelState(class_630 root, Map<String, class_630> parts) {
	}
}
