/*
 * Splits the leg bones of an armor model between the field_6172 and field_6166 slots by cutting
 * their cubes at a seam height. forSlot leaves other slots unchanged and rebuilds only the four
 * leg-named bones, dropping any cube with nothing left on its slot's side. A "nem" source puts the
 * seam at 8 with the field_6166 part above it; any other format puts it at BOOT_HEIGHT with the
 * field_6172 part above. slotBoundary reports the same seam.
 */
package com.norbeno.client.model;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_1304;

final class ArmorModelSlotGeometry {
	private static final float LEG_HEIGHT = 12.0F;
	private static final float BOOT_HEIGHT = 4.0F;

	private ArmorModelSlotGeometry() {
	}

	static SwbbModelDefinition forSlot(SwbbModelDefinition definition, class_1304 slot) {
		// Other slots get back the very same definition instance.
		if (slot != class_1304.field_6172 && slot != class_1304.field_6166) {
			return definition;
		}

		boolean javaY = usesJavaY(definition.sourceFormat());
		List<SwbbModelDefinition.Bone> bones = definition.bones().stream()
				.map(bone -> legBoneForSlot(bone, slot, javaY))
				.toList();
		return new SwbbModelDefinition(definition.sourceFormat(), definition.textureWidth(),
				definition.textureHeight(), bones, definition.animations());
	}

	private static SwbbModelDefinition.Bone legBoneForSlot(
			SwbbModelDefinition.Bone bone, class_1304 slot, boolean javaY) {
		if (!isLegGeometry(bone.name())) {
			return bone;
		}

		// Cubes that slice reports as empty are filtered out, so a bone can end up with no cubes.
		List<SwbbModelDefinition.Cube> cubes = bone.cubes().stream()
				.map(cube -> slice(cube, slot, javaY))
				.filter(Objects::nonNull)
				.toList();
		return new SwbbModelDefinition.Bone(
				bone.name(), bone.parent(), bone.pivot(), bone.rotation(), cubes);
	}

	private static boolean isLegGeometry(String name) {
		return switch (name.toLowerCase(Locale.ROOT)) {
			// Names are matched case-insensitively; every other bone passes through untouched.
			case "right_leg", "right_pants", "left_leg", "left_pants" -> true;
			default -> false;
		};
	}

	/** Cuts a leg cube at the seam between leggings and boots; null when nothing of it remains. */
	private static SwbbModelDefinition.Cube slice(
			SwbbModelDefinition.Cube cube, class_1304 slot, boolean javaY) {
		float originalStart = cube.origin().y();
		float originalEnd = originalStart + cube.size().y();
		float seam = javaY ? 8.0F : BOOT_HEIGHT;
		float selectedStart;
		float selectedEnd;
		if (javaY) {
			selectedStart = slot == class_1304.field_6166
					? Math.max(originalStart, seam)
					: originalStart;
			selectedEnd = slot == class_1304.field_6166
					? originalEnd
					: Math.min(originalEnd, seam);
		} else {
			selectedStart = slot == class_1304.field_6172
					? Math.max(originalStart, seam)
					: originalStart;
			selectedEnd = slot == class_1304.field_6172
					? originalEnd
					: Math.min(originalEnd, seam);
		}

		// Example: a "nem" cube spanning 0 to 6 cut for field_6166 gives start 8 and end 6, so it
		// is dropped.
		if (selectedEnd <= selectedStart) {
			return null;
		}
		// A cube lying wholly on the kept side is returned as is.
		if (selectedStart == originalStart && selectedEnd == originalEnd) {
			return cube;
		}
		// A cube with per-face UVs can't be cut this way, but it only fails when a cut is actually
		// needed.
		if (!cube.faces().isEmpty()) {
			throw new IllegalArgumentException("Armor leg slot slicing requires box UVs");
		}

		// The box UV moves down by the rows cut from the texture's top. Example: a "nem" cube from
		// 0 to 12 cut for field_6166 keeps 8 to 12 and moves uvY by 8.
		float removedFromTextureTop =
				javaY ? selectedStart - originalStart : originalEnd - selectedEnd;
		var origin = new SwbbModelDefinition.Vec3(cube.origin().x(), selectedStart, cube.origin().z());
		var size = new SwbbModelDefinition.Vec3(cube.size().x(), selectedEnd - selectedStart, cube.size().z());
		return new SwbbModelDefinition.Cube(
				origin, size, cube.pivot(), cube.rotation(), cube.uvX(),
				cube.uvY() + Math.round(removedFromTextureTop), cube.faces(), cube.inflate(), cube.mirror());
	}

	static float slotBoundary(SwbbModelDefinition definition) {
		return usesJavaY(definition.sourceFormat()) ? 8.0F : BOOT_HEIGHT;
	}

	private static boolean usesJavaY(String sourceFormat) {
		return "nem".equals(sourceFormat);
	}
}
