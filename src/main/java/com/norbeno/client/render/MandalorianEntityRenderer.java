/*
 * Renders the Mandalorian mob with the shared model pipeline. It picks one of three armor textures
 * by the entity's clan instead of the base class's variant index.
 */
package com.norbeno.client.render;

import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5617;

public final class MandalorianEntityRenderer
	extends SwbbEntityRenderer<MandalorianEntity> {
	private static final class_2960 WREN = texture("armor/mando_white.png");
	private static final class_2960 KRYZE = texture("armor/mando_blue.png");
	private static final class_2960 SAXON = texture("armor/redmando.png");

	public MandalorianEntityRenderer(
		class_5617.class_5618 context,
		class_2960 model,
		class_5601 layer
	) {
		// WREN is passed only to satisfy the base class's non-empty texture check, since
		// method_3931 below replaces the lookup.
		super(context, model, layer, .45F, true, WREN);
	}

	@Override
	public class_2960 method_3931(MandalorianEntity entity) {
		// The switch has no default, so a new clan constant without a case here stops compilation.
		return switch (entity.getClan()) {
			case WREN -> WREN;
			case KRYZE -> KRYZE;
			case SAXON -> SAXON;
		};
	}

	private static class_2960 texture(String path) {
		return SwbbIds.id("textures/" + path);
	}
}
