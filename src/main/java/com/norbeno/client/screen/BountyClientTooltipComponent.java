/*
 * Renders a bounty's contract details inside an item tooltip: a target line, a location line, a
 * countdown or completion line, a rewards label, one icon row per reward preview and a final
 * faction reputation row. The constructor looks up the contract by id once, and when none is found
 * the size methods return zero and drawing does nothing. The height and width methods must stay in
 * step with the drawing method, because all three use the same constants and the same text
 * builders.
 */
package com.norbeno.client.screen;

import com.norbeno.item.FobItem;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.BountyTooltipData;
import com.norbeno.item.bounty.ReputationBountyCatalogs;
import com.norbeno.item.bounty.ReputationBountyContract;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;
import net.minecraft.class_7923;

public final class BountyClientTooltipComponent implements class_5684 {
	private static final int ICON_SIZE = 16;
	private static final int ICON_GAP = 5;
	/**
	 * Icon rows are taller than text lines so a 16-pixel icon fits; text in those rows is moved
	 * down by (18 - 9) / 2 = 4 pixels so it sits near the middle of the row.
	 */
	private static final int ROW_HEIGHT = 18;
	private static final int TEXT_LINE_HEIGHT = 9;

	private final BountyData bounty;
	private final ReputationBountyContract contract;

	public BountyClientTooltipComponent(BountyTooltipData data) {
		this.bounty = data.bounty();
		// Null when the catalog has no contract for this id; each method that uses contract checks
		// for null first.
		this.contract = ReputationBountyCatalogs.find(data.bounty().contractId()).orElse(null);
	}

	@Override
	public int method_32661() {
		// Four text lines plus one row per reward preview and one row for reputation; for example,
		// two rewards give 4 * 9 + 18 * 3 = 90.
		return contract == null ? 0 : 4 * TEXT_LINE_HEIGHT + ROW_HEIGHT * (contract.rewardPreviews().size() + 1);
	}

	@Override
	public int method_32664(class_327 font) {
		if (contract == null) {
			return 0;
		}
		// Width is the widest of all lines, and each icon row adds the icon and the gap, 16 + 5 =
		// 21, in front of its text.
		int width = Math.max(font.method_27525(targetText()), font.method_27525(locationText()));
		width = Math.max(width, font.method_27525(timeText()));
		width = Math.max(width,
				font.method_27525(class_2561.method_43471("tooltip.swbb.bounty_contract.rewards_label")));
		width = Math.max(width, ICON_SIZE + ICON_GAP + font.method_27525(reputationText()));
		for (ReputationBountyContract.RewardPreview reward : contract.rewardPreviews()) {
			width = Math.max(width, ICON_SIZE + ICON_GAP + font.method_27525(rewardText(reward)));
		}
		return width;
	}

	@Override
	public void method_32666(class_327 font, int x, int y, class_332 graphics) {
		if (contract == null) {
			return;
		}
		int rowY = y;
		graphics.method_51439(font, targetText(), x, rowY, -1, false);
		rowY += TEXT_LINE_HEIGHT;
		graphics.method_51439(font, locationText(), x, rowY, -1, false);
		rowY += TEXT_LINE_HEIGHT;
		graphics.method_51439(font, timeText(), x, rowY, -1, false);
		rowY += TEXT_LINE_HEIGHT;
		graphics.method_51439(font,
				class_2561.method_43471("tooltip.swbb.bounty_contract.rewards_label")
						.method_27692(class_124.field_1080),
				x, rowY, -1, false);
		rowY += TEXT_LINE_HEIGHT;

		for (ReputationBountyContract.RewardPreview reward : contract.rewardPreviews()) {
			// Resolves the reward's item id through the item registry to build a stack for the
			// icon.
			graphics.method_51427(new class_1799(class_7923.field_41178.method_10223(reward.itemId())), x, rowY);
			graphics.method_51439(font, rewardText(reward), x + ICON_SIZE + ICON_GAP, rowY
					+ (ROW_HEIGHT - TEXT_LINE_HEIGHT) / 2, -1, false);
			rowY += ROW_HEIGHT;
		}

		// The faction icon is drawn as a whole 16 by 16 texture below the last reward row, with
		// the reputation text centred beside it.
		graphics.method_25290(contract.faction().iconTexture(), x, rowY, 0.0F, 0.0F,
				ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
		graphics.method_51439(font, reputationText(), x + ICON_SIZE + ICON_GAP, rowY
				+ (ROW_HEIGHT - TEXT_LINE_HEIGHT) / 2, -1, false);
	}

	private class_2561 targetText() {
		return class_2561.method_43471(bounty.targetType().translationKey()).method_27692(class_124.field_1080);
	}

	private class_2561 locationText() {
		return class_2561.method_43471(FobItem.locationTranslationKey(contract, bounty))
				.method_27692(class_124.field_1080);
	}

	private class_2561 timeText() {
		// A completed bounty shows a fixed completion label; otherwise the remaining seconds are
		// formatted by FobItem into a countdown.
		return bounty.isComplete()
				? class_2561.method_43471("tooltip.swbb.bounty_completed").method_27692(class_124.field_1065)
				: class_2561.method_43470(FobItem.formatDuration(bounty.secondsRemaining()))
						.method_27692(class_124.field_1080);
	}

	private class_2561 reputationText() {
		return class_2561.method_43469("tooltip.swbb.bounty_contract.reputation_reward",
				contract.reputationReward()).method_27692(class_124.field_1080);
	}

	/**
	 * Builds "minx-maxx", colouring the minimum and the maximum differently; for example, minimum
	 * 2 and maximum 5 give "2x-5x".
	 */
	private static class_2561 rewardText(ReputationBountyContract.RewardPreview reward) {
		class_2561 amount = class_2561.method_43473()
				.method_10852(class_2561.method_43470(Integer.toString(reward.minimum()))
						.method_27692(class_124.field_1061))
				.method_10852(class_2561.method_43470("x-").method_27692(class_124.field_1080))
				.method_10852(class_2561.method_43470(Integer.toString(reward.maximum()))
						.method_27692(class_124.field_1060))
				.method_10852(class_2561.method_43470("x").method_27692(class_124.field_1080));
		// A chance below one is shown first as a rounded percentage, so 0.375 gives "38% 2x-5x"; a
		// chance of one or more shows only the amount.
		if (reward.chance() < 1.0F) {
			return class_2561.method_43470(Math.round(reward.chance() * 100.0F) + "% ")
					.method_27692(class_124.field_1080)
					.method_10852(amount);
		}
		return amount;
	}
}
