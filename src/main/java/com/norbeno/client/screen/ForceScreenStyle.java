/*
 * Shared drawing helpers for the force screens: per-path colours and text keys, panels, outlines,
 * buttons, shadowed centred text and a posed player preview. Colours are given as RGB values and
 * combined with an alpha through argb. The player preview changes the live player's equipment and
 * rotation fields, renders, and puts them back in finally blocks so the entity is restored even if
 * rendering throws.
 */
package com.norbeno.client.screen;

import com.norbeno.force.ForcePath;
import com.norbeno.item.armor.SwbbArmorSets;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_490;
import net.minecraft.class_746;

import org.joml.Quaternionf;
import org.joml.Vector3f;

final class ForceScreenStyle {
	private static final int PANEL = 0xC4111720;
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * Maps each path to its accent colour, title and subtitle keys, and the name of the armor set
	 * worn in its preview; visual returns null for a path missing from this map.
	 */
	private static final Map<ForcePath, PathVisual> VISUALS = Map.of(
			ForcePath.LIGHT, new PathVisual(ForcePath.LIGHT, 0x65D9FF,
					"gui.swbb.force.path.light", "gui.swbb.force.path.light.subtitle",
					"jedi_robe"),
			ForcePath.CORE, new PathVisual(ForcePath.CORE, 0xFFE66D,
					"gui.swbb.force.path.core", "gui.swbb.force.path.core.subtitle",
					"jedi"),
			ForcePath.DARK, new PathVisual(ForcePath.DARK, 0xFF3852,
					"gui.swbb.force.path.dark", "gui.swbb.force.path.dark.subtitle",
					"sith_robe"));

	private ForceScreenStyle() {
	}

	static PathVisual visual(ForcePath path) {
		return VISUALS.get(path);
	}

	static void drawPathColumn(class_332 graphics, class_327 font, PathVisual visual, int left, int top,
			int right, int bottom, boolean hovered) {
		int color = visual.color();
		// The base fill is inset one pixel on each side, which leaves a gap between neighbouring
		// columns for the separator; hovered columns are tinted with the path colour.
		graphics.method_25294(left + 1, top, right - 1, bottom, hovered ? argb(0x2A, color) : 0x3A080D14);
		if (hovered) {
			graphics.method_25294(left + 2, top + 2, right - 2, bottom - 2, argb(0x12, color));
			// A hovered column gets two nested outlines, 3 and 6 pixels in, and the inner one is
			// fainter.
			drawOutline(graphics, left + 3, top + 3, right - 3, bottom - 3, argb(0x6E, color));
			drawOutline(graphics, left + 6, top + 6, right - 6, bottom - 6, argb(0x2D, color));
		}

		int centre = (left + right) / 2;
		drawTitle(graphics, font, class_2561.method_43471(visual.titleKey()), centre, top + 12, WHITE);
		drawWideLabel(graphics, font, class_2561.method_43471(visual.subtitleKey()), centre, top + 27,
				hovered ? argb(0xFF, color) : 0xFFA8B1BC);

		// A 40-pixel rule sits below the subtitle, with a 4 by 5 marker square centred on it.
		int markerY = top + 43;
		graphics.method_25294(centre - 20, markerY, centre + 20, markerY + 1,
				hovered ? argb(0xF0, color) : 0x80FFFFFF);
		graphics.method_25294(centre - 2, markerY - 2, centre + 2, markerY + 3,
				hovered ? argb(0xFF, color) : WHITE);
	}

	static void drawSeparator(class_332 graphics, int x, int top, int bottom) {
		// A faint 2-pixel band with a brighter 1-pixel line over its right half.
		graphics.method_25294(x - 1, top, x + 1, bottom, 0x20FFFFFF);
		graphics.method_25294(x, top, x + 1, bottom, 0xCCFFFFFF);
	}

	static void drawTitle(class_332 graphics, class_327 font, class_2561 text, int centreX, int y, int color) {
		// Draws the text once in black, one pixel down and to the right, as a shadow, then draws
		// it in colour on top.
		graphics.method_27534(font, text, centreX + 1, y + 1, 0xFF000000);
		graphics.method_27534(font, text, centreX, y, color);
	}

	static void drawWideLabel(class_332 graphics, class_327 font, class_2561 text, int centreX, int y, int color) {
		// Draws exactly like drawTitle.
		drawTitle(graphics, font, text, centreX, y, color);
	}

	static void drawPanel(class_332 graphics, int left, int top, int right, int bottom, int accent) {
		graphics.method_25294(left, top, right, bottom, PANEL);
		drawOutline(graphics, left, top, right, bottom, 0x66FFFFFF);
		// The leftmost 2 pixels form an accent bar drawn over the outline.
		graphics.method_25294(left, top, left + 2, bottom, argb(0xE6, accent));
	}

	static void drawOutline(class_332 graphics, int left, int top, int right, int bottom, int color) {
		// Each edge is a 1-pixel strip inside the rectangle, so the outline never goes past right
		// or bottom.
		graphics.method_25294(left, top, right, top + 1, color);
		graphics.method_25294(left, bottom - 1, right, bottom, color);
		graphics.method_25294(left, top, left + 1, bottom, color);
		graphics.method_25294(right - 1, top, right, bottom, color);
	}

	static void drawAction(class_332 graphics, class_327 font, Bounds bounds, class_2561 label, int accent,
			boolean active, boolean hovered) {
		// An inactive button uses fixed grey colours whatever the hover state; an active button
		// uses the accent, with a fuller fill and border when hovered.
		int fill = !active ? 0x45151A21 : hovered ? argb(0x50, accent) : 0x9B18212B;
		int border = !active ? 0x406E7781 : hovered ? argb(0xFF, accent) : argb(0x96, accent);
		graphics.method_25294(bounds.left(), bounds.top(), bounds.right(), bounds.bottom(), fill);
		drawOutline(graphics, bounds.left(), bounds.top(), bounds.right(), bounds.bottom(), border);
		// The label is centred vertically by subtracting font.field_2000 from the button height
		// and halving; a height of 20 and a value of 8 put the text 6 pixels below the top.
		drawTitle(graphics, font, label, (bounds.left() + bounds.right()) / 2,
				bounds.top() + (bounds.height() - font.field_2000) / 2, active ? WHITE : 0xFF737B84);
	}

	static int argb(int alpha, int rgb) {
		// Puts the alpha in the top byte and keeps the low 24 bits; argb(0x2A, 0x65D9FF) gives
		// 0x2A65D9FF.
		return alpha << 24 | (rgb & 0xFFFFFF);
	}

	static void renderArmoredPlayer(class_332 graphics, class_746 player, String armorSet,
			float x, float y, float scale, boolean glowing) {
		// An unknown set name draws nothing.
		SwbbArmorSets.RegisteredSet registered = SwbbArmorSets.registeredSets().get(armorSet);
		if (registered == null) {
			return;
		}
		Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
		// Each piece's type is mapped to an equipment slot, and each slot gets a new stack of that
		// piece's item.
		registered.pieces().forEach((type, item) ->
				equipment.put(type.method_48399(), new class_1799(item.get())));
		renderEquippedPlayer(graphics, player, equipment, x, y, scale, glowing);
	}

	// Temporarily swaps in the given equipment and a front-facing pose, restoring both afterwards.
	static void renderEquippedPlayer(class_332 graphics, class_746 player,
			Map<class_1304, class_1799> equipment, float x, float y,
			float scale, boolean glowing) {
		// Only the slots present in the given equipment are saved and later restored, so other
		// slots are never touched.
		Map<class_1304, class_1799> original = new EnumMap<>(class_1304.class);
		equipment.keySet().forEach(slot -> original.put(slot, player.method_6118(slot)));
		float bodyRot = player.field_6283;
		float bodyRotOld = player.field_6220;
		float yRot = player.method_36454();
		float yRotOld = player.field_5982;
		float xRot = player.method_36455();
		float xRotOld = player.field_6004;
		float headRot = player.field_6241;
		float headRotOld = player.field_6259;
		try {
			equipment.forEach(player::method_5673);
			player.field_6283 = 180.0F;
			player.field_6220 = 180.0F;
			player.method_36456(180.0F);
			player.field_5982 = 180.0F;
			player.method_36457(0.0F);
			player.field_6004 = 0.0F;
			player.field_6241 = 180.0F;
			player.field_6259 = 180.0F;
			// renderEntity saves and sets the same pose again; its restore runs first and this
			// outer restore runs last.
			renderEntity(graphics, player, x, y, scale, glowing);
		} finally {
			for (Map.Entry<class_1304, class_1799> entry : original.entrySet()) {
				player.method_5673(entry.getKey(), entry.getValue());
			}
			player.field_6283 = bodyRot;
			player.field_6220 = bodyRotOld;
			player.method_36456(yRot);
			player.field_5982 = yRotOld;
			player.method_36457(xRot);
			player.field_6004 = xRotOld;
			player.field_6241 = headRot;
			player.field_6259 = headRotOld;
		}
	}

	static void renderEntity(class_332 graphics, class_1309 entity, float x, float y, float scale,
			boolean glowing) {
		float bodyRot = entity.field_6283;
		float bodyRotOld = entity.field_6220;
		float yRot = entity.method_36454();
		float yRotOld = entity.field_5982;
		float xRot = entity.method_36455();
		float xRotOld = entity.field_6004;
		float headRot = entity.field_6241;
		float headRotOld = entity.field_6259;
		try {
			entity.field_6283 = 180.0F;
			entity.field_6220 = 180.0F;
			entity.method_36456(180.0F);
			entity.field_5982 = 180.0F;
			entity.method_36457(0.0F);
			entity.field_6004 = 0.0F;
			entity.field_6241 = 180.0F;
			entity.field_6259 = 180.0F;
			// For a glowing preview the matrix stack is pushed and moved 40 units along z. The pop
			// in finally is guarded by the same flag, so every push is paired with exactly one
			// pop.
			if (glowing) {
				graphics.method_51448().method_22903();
				graphics.method_51448().method_46416(0.0F, 0.0F, 40.0F);
			}
			// A half-turn about the Z axis is passed as the entity orientation, together with an
			// identity camera rotation and a zero offset.
			Quaternionf orientation = new Quaternionf().rotateZ((float) Math.PI);
			Quaternionf camera = new Quaternionf();
			class_490.method_48472(graphics, x, y, scale, new Vector3f(), orientation,
					camera, entity);
		} finally {
			if (glowing) {
				graphics.method_51448().method_22909();
			}
			entity.field_6283 = bodyRot;
			entity.field_6220 = bodyRotOld;
			entity.method_36456(yRot);
			entity.field_5982 = yRotOld;
			entity.method_36457(xRot);
			entity.field_6004 = xRotOld;
			entity.field_6241 = headRot;
			entity.field_6259 = headRotOld;
		}
	}

	record PathVisual(ForcePath path, int color, String titleKey, String subtitleKey, String armorSet) {
	}

	record Bounds(int left, int top, int right, int bottom) {
		/**
		 * Half-open bounds: the left and top edges count as inside, the right and bottom edges do
		 * not.
		 */
		boolean contains(double x, double y) {
			return x >= left && x < right && y >= top && y < bottom;
		}

		int height() {
			return bottom - top;
		}
	}

}
