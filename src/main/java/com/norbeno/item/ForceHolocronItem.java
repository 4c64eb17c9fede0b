/*
 * Single-use item bound to one Force power id. On the server, using it calls
 * ForcePowerService.learn. A LEARNED result consumes one item, names the power in chat and plays a
 * sound. NOT_SENSITIVE, ALREADY_LEARNED and UNKNOWN_POWER each send a colored message and leave
 * the stack as it is. The client returns the same result type without trying to learn.
 */
package com.norbeno.item;

import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.force.ForcePowerService;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class ForceHolocronItem extends class_1792 {
	private final class_2960 power;

	public ForceHolocronItem(class_1792.class_1793 properties, class_2960 power) {
		super(properties);
		this.power = power;
	}

	public class_2960 power() {
		return power;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (level.field_9236 || !(player instanceof class_3222 serverPlayer)) {
			return class_1271.method_29237(stack, level.field_9236);
		}
		ForcePowerService.LearnResult result = ForcePowerService.learn(serverPlayer, power);
		switch (result) {
			case LEARNED -> {
				stack.method_7934(1);
				// When no definition is found, the message falls back to the raw id text.
				class_2561 name = ForcePowerDataManager.find(power)
						.map(definition -> class_2561.method_43471(definition.translationKey()))
						.orElse(class_2561.method_43470(power.toString()));
				serverPlayer.method_43496(class_2561.method_43469("message.swbb.force.learned", name));
				level.method_8396(null, player.method_24515(), class_3417.field_15119,
						class_3419.field_15248, 1.0F, 0.85F);
			}
			case NOT_SENSITIVE -> serverPlayer.method_43496(class_2561
					.method_43471("message.swbb.force.holocron_not_sensitive")
					.method_27692(class_124.field_1061));
			case ALREADY_LEARNED -> serverPlayer.method_43496(class_2561
					.method_43471("message.swbb.force.holocron_already_learned")
					.method_27692(class_124.field_1054));
			case UNKNOWN_POWER -> serverPlayer.method_43496(class_2561
					.method_43471("message.swbb.force.holocron_unknown")
					.method_27692(class_124.field_1061));
			// Any other result sends nothing and keeps the stack.
			default -> {
			}
		}
		return class_1271.method_29237(stack, level.field_9236);
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
		tooltip.add(class_2561.method_43471("tooltip.swbb.force_holocron").method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43471("tooltip.swbb.force_holocron.consume")
				.method_27695(class_124.field_1063, class_124.field_1056));
	}
}
