/*
 * Full-screen chooser that splits its width into one column per force path. Each column is drawn
 * with a styled header and a preview of the local player in that path's armor, and a left click
 * opens the skill tree for the path under the cursor. pathAt repeats the layout arithmetic of the
 * render method, so a change to the margins or area bounds must be made in both places.
 */
package com.norbeno.client.screen;

import com.norbeno.force.ForcePath;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ForcePowerScreen extends class_437 {
	private ForcePath hoveredPath;

	public ForcePowerScreen() {
		super(class_2561.method_43471("gui.swbb.force.title"));
	}

	@Override
	public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		super.method_25420(graphics, mouseX, mouseY, partialTick);
		graphics.method_25294(0, 0, field_22789, field_22790, 0xA80A0D13);
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		super.method_25394(graphics, mouseX, mouseY, partialTick);
		// Hover is recomputed every frame from the cursor and used to highlight the matching
		// column and preview.
		hoveredPath = pathAt(mouseX, mouseY);

		ForceScreenStyle.drawWideLabel(graphics, field_22793,
				class_2561.method_43471("gui.swbb.force.matrix"), field_22789 / 2, 14, 0xFFB6C2D0);
		ForceScreenStyle.drawTitle(graphics, field_22793,
				class_2561.method_43471("gui.swbb.force.choose_path"), field_22789 / 2, 27, 0xFFFFFFFF);

		int areaTop = 48;
		int areaBottom = field_22790 - 20;
		// The margin grows with screen width: 640 pixels wide gives max(14, 20) = 20, which leaves
		// 600 pixels to split among the paths.
		int margin = Math.max(14, field_22789 / 32);
		int areaWidth = field_22789 - margin * 2;
		int columnWidth = areaWidth / ForcePath.values().length;

		for (int index = 0; index < ForcePath.values().length; index++) {
			ForcePath path = ForcePath.values()[index];
			ForceScreenStyle.PathVisual visual = ForceScreenStyle.visual(path);
			int left = margin + index * columnWidth;
			// The last column runs to the right margin and takes up the pixels that integer
			// division left over.
			int right = index == ForcePath.values().length - 1 ? field_22789 - margin : left + columnWidth;
			boolean hovered = path == hoveredPath;

			ForceScreenStyle.drawPathColumn(graphics, field_22793, visual, left, areaTop, right, areaBottom,
					hovered);
			if (field_22787 != null && field_22787.field_1724 != null) {
				// The preview scale is 23% of the area height, clamped between 28 and 48.
				float scale = Math.min(48.0F, Math.max(28.0F, (areaBottom - areaTop) * 0.23F));
				ForceScreenStyle.renderArmoredPlayer(graphics, field_22787.field_1724, visual.armorSet(),
						(left + right) / 2.0F, areaBottom - 21.0F, scale, hovered);
			}
			if (index < ForcePath.values().length - 1) {
				ForceScreenStyle.drawSeparator(graphics, right, areaTop + 7, areaBottom - 7);
			}
		}

		graphics.method_27534(field_22793, class_2561.method_43471("gui.swbb.force.path_hint"),
				field_22789 / 2, field_22790 - 13, 0xFFB6C2D0);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Only the left button selects a path; a click outside every column goes to the default
		// handling.
		if (button == 0) {
			ForcePath selected = pathAt(mouseX, mouseY);
			if (selected != null && field_22787 != null) {
				field_22787.method_1507(new ForceSkillTreeScreen(selected));
				return true;
			}
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	private ForcePath pathAt(double mouseX, double mouseY) {
		int areaTop = 48;
		int areaBottom = field_22790 - 20;
		int margin = Math.max(14, field_22789 / 32);
		if (mouseX < margin || mouseX >= field_22789 - margin || mouseY < areaTop || mouseY >= areaBottom) {
			return null;
		}
		int columnWidth = (field_22789 - margin * 2) / ForcePath.values().length;
		// The clamp sends a cursor in the leftover strip past the last full column to the last
		// path, so the index never goes out of range.
		int index = Math.min(ForcePath.values().length - 1, (int) (mouseX - margin) / columnWidth);
		return ForcePath.values()[index];
	}
}
