/*
 * Converts an astromech entity into a stack and back. fromEntity writes variant, health, owner and
 * command mode into a custom-data tag and copies any custom name. method_7884 spawns a new entity
 * beside the clicked face on the server and replays that tag through restore. Placement stops with
 * a no-drop sound if the entity's box is blocked. One item is used up unless
 * method_31549().field_7477 is set for the player.
 */
package com.norbeno.item;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.sound.SwbbSounds;

import net.minecraft.class_1266;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class AstromechItem extends class_1792 {
	/**
	 * Keys shared by fromEntity, variant and restore; renaming one stops existing stacks from
	 * restoring that value.
	 */
	private static final String NBT_VARIANT = "Variant";
	private static final String NBT_HEALTH = "Health";
	private static final String NBT_OWNER = "Owner";
	private static final String NBT_COMMAND_MODE = "CommandMode";

	public AstromechItem(class_1792.class_1793 properties) {
		super(properties);
	}

	public class_1269 method_7884(class_1838 context) {
		// On the client it returns field_5812 without spawning; the server-side path below does
		// the real work.
		if (!(context.method_8045() instanceof class_3218 level)) {
			return class_1269.field_5812;
		}
		AstromechEntity astromech = SwbbEntities.ASTROMECH.get().method_5883(level);
		if (astromech == null) {
			return class_1269.field_5814;
		}
		// The spawn position comes from the block next to the clicked face, not from the clicked
		// block itself.
		class_243 position = class_243.method_24955(context.method_8037().method_10093(context.method_8038()));
		astromech.method_33574(position);
		// Faces opposite the placing player's yaw, for example 90 becomes 270 before method_15393.
		// With no player, the yaw is 0.
		astromech.method_36456(context.method_8036() == null ? 0.0F
				: class_3532.method_15393(context.method_8036().method_36454() + 180.0F));
		// A blocked spot fails before the entity is added, and the stack is left untouched.
		if (!level.method_8587(astromech, astromech.method_5829())) {
			level.method_43128(null, position.field_1352, position.field_1351, position.field_1350,
					SwbbSounds.ASTROMECH_ITEM_NO_DROP.get(), class_3419.field_15248, 0.8F, 1.0F);
			return class_1269.field_5814;
		}
		class_1266 difficulty = level.method_8404(astromech.method_24515());
		// Initialization runs before restore, so the stored variant, health and owner override
		// whatever it set.
		astromech.method_5943(level, difficulty, class_3730.field_16471, null);
		restore(context.method_8041(), astromech);
		// An item that carried no owner is bound to the player who placed it.
		if (astromech.getOwnerUUID() == null && context.method_8036() != null) {
			astromech.assignOwner(context.method_8036());
		}
		astromech.method_5971();
		// If the level refuses the entity, the method fails without consuming the item or playing
		// the drop sound.
		if (!level.method_8649(astromech)) {
			return class_1269.field_5814;
		}
		level.method_43128(null, position.field_1352, position.field_1351, position.field_1350,
				SwbbSounds.ASTROMECH_ITEM_DROP.get(), class_3419.field_15248, 0.8F, 1.0F);
		if (context.method_8036() == null || !context.method_8036().method_31549().field_7477) {
			context.method_8041().method_7934(1);
		}
		return class_1269.field_21466;
	}

	/**
	 * The owner and command mode are written only for owned droids, so an unowned droid
	 * round-trips without an owner.
	 */
	public static class_1799 fromEntity(AstromechEntity astromech) {
		class_1799 stack = new class_1799(SwbbItems.ASTROMECH.get());
		class_2487 tag = new class_2487();
		tag.method_10569(NBT_VARIANT, astromech.getVariant());
		tag.method_10548(NBT_HEALTH, astromech.method_6032());
		if (astromech.getOwnerUUID() != null) {
			tag.method_25927(NBT_OWNER, astromech.getOwnerUUID());
			tag.method_10582(NBT_COMMAND_MODE, astromech.getCommandMode().serializedName());
		}
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
		if (astromech.method_16914()) {
			stack.method_57379(class_9334.field_49631, astromech.method_5797());
		}
		return stack;
	}

	/**
	 * floorMod keeps any stored value in 0..5: -1 gives 5 and 7 gives 1. A missing key gives 0.
	 */
	public static int variant(class_1799 stack) {
		class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
		return tag.method_10545(NBT_VARIANT) ? Math.floorMod(tag.method_10550(NBT_VARIANT), 6) : 0;
	}

	/**
	 * Health is clamped between 1 and method_6063(), so a stored 0 revives the droid at 1. Each
	 * field is restored only when its key is present.
	 */
	private static void restore(class_1799 stack, AstromechEntity astromech) {
		class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
		if (tag.method_10545(NBT_VARIANT)) {
			astromech.setVariant(tag.method_10550(NBT_VARIANT));
		}
		if (tag.method_10545(NBT_HEALTH)) {
			astromech.method_6033(class_3532.method_15363(tag.method_10583(NBT_HEALTH), 1.0F, astromech.method_6063()));
		}
		if (tag.method_25928(NBT_OWNER)) {
			astromech.restoreOwnership(tag.method_25926(NBT_OWNER),
					AstromechEntity.CommandMode.byName(tag.method_10558(NBT_COMMAND_MODE)));
		}
		class_2561 customName = stack.method_57824(class_9334.field_49631);
		if (customName != null) {
			astromech.method_5665(customName);
		}
	}
}
