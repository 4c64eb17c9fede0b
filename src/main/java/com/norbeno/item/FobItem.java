/*
 * Carries BountyData in a stack component and passes the bounty's lifecycle to BountyContracts. A
 * pending bounty is issued from method_54465, every server inventory tick calls
 * BountyContracts.tick, and using the item calls BountyContracts.use. Each of these runs only on
 * the server and only for class_3222 players. A tooltip image appears only for contract ids that
 * ReputationBountyCatalogs knows. Static helpers build pending stacks and format locations and
 * durations.
 */
package com.norbeno.item;

import com.norbeno.component.SwbbDataComponents;
import com.norbeno.item.bounty.BountyContracts;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.BountyTooltipData;
import com.norbeno.item.bounty.MandalorianBountyContracts;
import com.norbeno.item.bounty.ReputationBountyCatalogs;
import com.norbeno.item.bounty.ReputationBountyContract;
import com.norbeno.space.SpaceDimensions;

import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5632;

public class FobItem extends class_1792 {
	public FobItem(class_1792.class_1793 properties) {
		super(properties);
	}

	/**
	 * Defaults to the standard Mandalorian contract.
	 */
	public static class_1799 pendingBounty() {
		return pendingBounty(MandalorianBountyContracts.STANDARD_ID);
	}

	public static class_1799 pendingBounty(class_2960 contractId) {
		class_1799 stack = new class_1799(SwbbItems.FOB.get());
		setBounty(stack, BountyData.pending(contractId));
		return stack;
	}

	/**
	 * Stores the preview exactly as given, instead of building a pending record from an id.
	 */
	public static class_1799 pendingBounty(BountyData preview) {
		class_1799 stack = new class_1799(SwbbItems.FOB.get());
		setBounty(stack, preview);
		return stack;
	}

	public static BountyData getBounty(class_1799 stack) {
		return stack.method_57824(SwbbDataComponents.BOUNTY.get());
	}

	public static void setBounty(class_1799 stack, BountyData data) {
		stack.method_57379(SwbbDataComponents.BOUNTY.get(), data);
	}

	@Override
	public void method_54465(class_1799 stack, class_1937 level, class_1657 player) {
		super.method_54465(stack, level, player);
		if (level.field_9236 || !(player instanceof class_3222 serverPlayer)) {
			return;
		}
		BountyData data = getBounty(stack);
		if (data != null && data.isPending()) {
			BountyContracts.issue(serverPlayer, stack);
		}
	}

	/**
	 * Runs for any stack holding bounty data, in any slot, on every server tick.
	 */
	public void method_7888(
			class_1799 stack,
			class_1937 level,
			class_1297 entity,
			int slot,
			boolean selected) {
		if (level.field_9236 || !(entity instanceof class_3222 player)) {
			return;
		}
		BountyData data = getBounty(stack);
		if (data != null) {
			BountyContracts.tick(player, stack, data);
		}
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		BountyData data = getBounty(stack);
		if (data == null) {
			return class_1271.method_22430(stack);
		}
		if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
			BountyContracts.use(serverPlayer, stack, data);
		}
		return class_1271.method_29237(stack, level.field_9236);
	}

	@Override
	public Optional<class_5632> method_32346(class_1799 stack) {
		BountyData data = getBounty(stack);
		return data == null || ReputationBountyCatalogs.find(data.contractId()).isEmpty()
				? Optional.empty()
				: Optional.of(new BountyTooltipData(data));
	}

	/**
	 * The Tusken camp rule takes priority over the dimension. Any dimension other than Nevarro or
	 * Tatooine, including a null one, gives the overworld village.
	 */
	public static String locationTranslationKey(ReputationBountyContract contract, BountyData data) {
		if (contract.locationRule() == ReputationBountyContract.LocationRule.TUSKEN_CAMP) {
			return "bounty.swbb.location.tusken_village";
		}
		if (SpaceDimensions.NEVARRO_ID.equals(data.targetDimension())) {
			return "bounty.swbb.location.nevarro_city";
		}
		if (SpaceDimensions.TATOOINE_ID.equals(data.targetDimension())) {
			return "bounty.swbb.location.tatooine_village";
		}
		return "bounty.swbb.location.overworld_village";
	}

	/**
	 * Negative input clamps to 0, giving "0:00"; 125 seconds gives "2:05".
	 */
	public static String formatDuration(int totalSeconds) {
		int clamped = Math.max(0, totalSeconds);
		return "%d:%02d".formatted(clamped / 60, clamped % 60);
	}
}
