/*
 * Shows an NPC's line in a speech bubble with typewriter reveal, optional quest details below the
 * text, and a column of option buttons that fade and slide in on the right. open builds the screen
 * from an OpenDialoguePayload. Each tick turns the player toward the speaker entity, and the
 * screen closes itself once that entity is gone or out of range. A click on an enabled option
 * sends one ChooseDialogueOptionPayload. Any other close sends one LeaveDialoguePayload, unless
 * the server closed the screen or a choice was already sent. The flags choiceSent, leaveSent and
 * closingFromServer keep those messages to at most one each.
 */
package com.norbeno.client.dialogue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.dialogue.DialoguePresentation;
import com.norbeno.network.ChooseDialogueOptionPayload;
import com.norbeno.network.LeaveDialoguePayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.quest.FactionQuestReward;
import com.norbeno.util.SwbbIds;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

public final class DialogueScreen extends class_437 {
	private static final class_2960 BUBBLE_TOP = texture("chat_bubble_top.png");
	private static final class_2960 BUBBLE_MIDDLE = texture("chat_bubble_middle.png");
	private static final class_2960 BUBBLE_BOTTOM = texture("chat_bubble_bottom.png");
	private static final class_2960 OPTION = texture("dialogue_option.png");
	private static final class_2960 OPTION_LOCKED = texture("dialogue_option_locked.png");
	private static final int BUBBLE_WIDTH = 256;
	private static final int BUBBLE_TOP_HEIGHT = 8;
	private static final int BUBBLE_MIDDLE_HEIGHT = 16;
	private static final int BUBBLE_BOTTOM_HEIGHT = 8;
	private static final int BUBBLE_PADDING_X = 16;
	private static final int BUBBLE_PADDING_Y = 10;
	private static final int TEXT_WIDTH = 224;
	private static final int OPTION_WIDTH = 64;
	private static final int OPTION_HEIGHT = 16;
	private static final int OPTION_GAP = 4;
	private static final int OPTION_FADE_DELAY = 3;
	private static final int OPTION_FADE_TICKS = 6;
	/**
	 * A no-op until setSender supplies a real sender, so choices and leaves are dropped silently
	 * before then.
	 */
	private static Consumer<class_8710> sender = payload -> {
	};
	private final int entityId;
	private final DialoguePresentation presentation;
	private final long typewriterStartedAtNanos;
	private int sceneTicks;
	private boolean closingFromServer;
	private boolean choiceSent;
	private boolean leaveSent;

	private DialogueScreen(OpenDialoguePayload payload) {
		super(class_2561.method_43470(payload.presentation().speaker()));
		this.entityId = payload.entityId();
		this.presentation = payload.presentation();
		this.typewriterStartedAtNanos = System.nanoTime();
	}

	public static void setSender(Consumer<class_8710> value) {
		sender = value;
	}

	public static void open(OpenDialoguePayload payload) {
		class_310.method_1551().method_1507(new DialogueScreen(payload));
	}

	/**
	 * Only closes when the current screen shows the same entity, so a stale close for an earlier
	 * conversation does nothing. Setting closingFromServer first stops notifyLeave from sending a
	 * leave back.
	 */
	public static void closeFromServer(int entityId) {
		class_310 minecraft = class_310.method_1551();
		if (minecraft.field_1755 instanceof DialogueScreen screen && screen.entityId == entityId) {
			screen.closingFromServer = true;
			minecraft.method_1507(null);
		}
	}

	@Override
	public void method_25393() {
		sceneTicks++;
		class_310 minecraft = this.field_22787;
		if (minecraft == null || minecraft.field_1724 == null || minecraft.field_1687 == null) {
			method_25419();
			return;
		}
		class_1297 target = minecraft.field_1687.method_8469(entityId);
		// Closes when the speaker no longer exists, fails method_5805, or is more than 49 away as
		// measured by method_5858. Closing this way sends a leave.
		if (target == null || !target.method_5805() || minecraft.field_1724.method_5858(target) > 49.0D) {
			method_25419();
			return;
		}
		// Gradually turn the player's view towards the speaker
		float approach = class_3532.method_15363(sceneTicks / 10.0F, 0.0F, 1.0F);
		double dx = target.method_23317() - minecraft.field_1724.method_23317();
		double dy = target.method_23320() - minecraft.field_1724.method_23320();
		double dz = target.method_23321() - minecraft.field_1724.method_23321();
		// 57.2957763671875 converts radians to degrees. The -90 turns the atan2 angle, measured
		// from the X axis, into the player's yaw convention.
		float yaw = (float) (class_3532.method_15349(dz, dx) * 57.2957763671875D) - 90.0F;
		float pitch = (float) -(class_3532.method_15349(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875D);
		// Yaw moves by the wrapped difference, so the turn takes the short way: from 170 toward
		// -170, the raw difference is -340 and the wrapped one is 20.
		minecraft.field_1724.method_36456(minecraft.field_1724.method_36454()
				+ class_3532.method_15393(yaw - minecraft.field_1724.method_36454()) * approach);
		minecraft.field_1724.method_36457(class_3532.method_16439(approach, minecraft.field_1724.method_36455(), pitch));
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		// The bubble is sized from the full line, not the revealed part, so it does not grow while
		// the text types out.
		List<class_5481> fullLines = field_22793.method_1728(class_2561.method_43470(presentation.line()), TEXT_WIDTH);
		int questHeight = presentation.quest().map(this::questHeight).orElse(0);
		int bubbleHeight = bubbleHeight(fullLines.size(), questHeight);
		// Centres the 256-pixel bubble, then shifts it left by the padding so that the text, not
		// the bubble edge, lines up with the centre.
		int bubbleX = (field_22789 - BUBBLE_WIDTH) / 2 - BUBBLE_PADDING_X;
		int bubbleY = field_22790 - bubbleHeight - 38;
		drawBubble(graphics, bubbleX, bubbleY, bubbleHeight);
		graphics.method_51439(field_22793, field_22785, bubbleX + BUBBLE_PADDING_X, bubbleY - 12, 0xFFE5D9FF, true);

		// Each frame re-wraps the revealed prefix, so words may jump to the next line as they
		// finish typing.
		String visible = TypewriterText.reveal(presentation.line(), System.nanoTime() - typewriterStartedAtNanos);
		int textY = bubbleY + BUBBLE_PADDING_Y;
		for (class_5481 line : field_22793.method_1728(class_2561.method_43470(visible), TEXT_WIDTH)) {
			graphics.method_51430(field_22793, line, bubbleX + BUBBLE_PADDING_X, textY, 0xFF171322, false);
			textY += field_22793.field_2000 + 1;
		}
		// Quest details start below the full wrapped text, plus a gap, so they stay in place while
		// the text reveals.
		presentation.quest().ifPresent(quest -> renderQuestDetails(graphics, bubbleX + BUBBLE_PADDING_X,
				bubbleY + BUBBLE_PADDING_Y + fullLines.size() * (field_22793.field_2000 + 1) + OPTION_GAP, quest));

		float optionAlpha = class_3532.method_15363((sceneTicks - OPTION_FADE_DELAY) / (float) OPTION_FADE_TICKS, 0.0F,
				1.0F);
		int totalOptionsHeight = presentation.options().size() * OPTION_HEIGHT + Math.max(0,
				presentation.options().size() - 1) * OPTION_GAP;
		// The options start 8 pixels to the right and slide into place as alpha rises: at alpha
		// 0.5 the offset is round(4.0) = 4.
		int optionsX = field_22789 - OPTION_WIDTH - 28 + Math.round((1.0F - optionAlpha) * 8.0F);
		// The option column is bottom-anchored, so more options extend it upward. Its layout must
		// match the hit test in method_25402.
		int optionsY = field_22790 - totalOptionsHeight - 72;
		for (int index = 0; index < presentation.options().size(); index++) {
			int y = optionsY + index * (OPTION_HEIGHT + OPTION_GAP);
			drawOption(graphics, mouseX, mouseY, optionsX, y, presentation.options().get(index), optionAlpha);
		}
	}

	private void drawBubble(class_332 graphics, int x, int y, int height) {
		drawScaled(graphics, BUBBLE_TOP, x, y, BUBBLE_WIDTH / 2, BUBBLE_TOP_HEIGHT / 2);
		// The bubble height is 8 + n*16 + 8, so this loop draws exactly n middle tiles between the
		// top and bottom caps.
		for (int middleY = y + BUBBLE_TOP_HEIGHT; middleY < y + height - BUBBLE_BOTTOM_HEIGHT; middleY += BUBBLE_MIDDLE_HEIGHT) {
			drawScaled(graphics, BUBBLE_MIDDLE, x, middleY, BUBBLE_WIDTH / 2, BUBBLE_MIDDLE_HEIGHT / 2);
		}
		drawScaled(graphics, BUBBLE_BOTTOM, x, y + height - BUBBLE_BOTTOM_HEIGHT, BUBBLE_WIDTH / 2, BUBBLE_BOTTOM_HEIGHT / 2);
	}

	// Bubble textures are stored at half size and drawn at double scale
	private static void drawScaled(class_332 graphics, class_2960 texture, int x, int y, int textureWidth,
			int textureHeight) {
		// Push and pop keep the translate and the 2x scale from affecting later draws.
		graphics.method_51448().method_22903();
		graphics.method_51448().method_46416(x, y, 0.0F);
		graphics.method_51448().method_22905(2.0F, 2.0F, 1.0F);
		graphics.method_25290(texture, 0, 0, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);
		graphics.method_51448().method_22909();
	}

	private void drawOption(class_332 graphics, int mouseX, int mouseY, int x, int y,
			DialoguePresentation.Option option, float alpha) {
		// Locked options never count as hovered. Once a choice is sent, no option brightens.
		boolean hovered = option.enabled() && mouseX >= x && mouseX < x + OPTION_WIDTH && mouseY >= y
				&& mouseY < y + OPTION_HEIGHT;
		float brightness = hovered && !choiceSent ? 1.15F : 1.0F;
		RenderSystem.enableBlend();
		RenderSystem.setShaderColor(brightness, brightness, brightness, alpha);
		class_2960 texture = option.enabled() ? OPTION : OPTION_LOCKED;
		graphics.method_25290(texture, x, y, 0.0F, 0.0F, OPTION_WIDTH, OPTION_HEIGHT, OPTION_WIDTH, OPTION_HEIGHT);
		// Resets the shader colour so the label and later draws are not tinted or faded twice.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		// At alpha 0.5 the alpha byte is round(127.5) = 128. At alpha 0.01 it is 3, so the label
		// is skipped.
		int textAlpha = Math.round(alpha * 255.0F) << 24;
		int textColor = option.enabled() ? 0xFFFFFF : 0xB8B8B8;
		// The font renderer draws an alpha byte below 4 as opaque, so nearly transparent labels are skipped.
		if ((textAlpha & 0xFC000000) != 0) {
			graphics.method_27534(field_22793, class_2561.method_43470(option.label()), x + OPTION_WIDTH / 2, y + 4,
					textAlpha | textColor);
		}
		RenderSystem.disableBlend();
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Always returns true, so clicks never pass through the screen. Clicks are ignored until
		// the fade completes at sceneTicks 9, and after a choice is sent.
		if (button != 0 || choiceSent || optionFade() < 1.0F) {
			return true;
		}
		int totalOptionsHeight = presentation.options().size() * OPTION_HEIGHT + Math.max(0,
				presentation.options().size() - 1) * OPTION_GAP;
		// There is no slide offset here, since clicks only get this far once the fade is 1 and the
		// offset is 0.
		int x = field_22789 - OPTION_WIDTH - 28;
		int optionsY = field_22790 - totalOptionsHeight - 72;
		for (int index = 0; index < presentation.options().size(); index++) {
			int y = optionsY + index * (OPTION_HEIGHT + OPTION_GAP);
			if (mouseX >= x && mouseX < x + OPTION_WIDTH && mouseY >= y && mouseY < y + OPTION_HEIGHT) {
				if (!presentation.options().get(index).enabled()) {
					return true;
				}
				// Set before sending, so the following close does not also send a leave, and
				// further clicks are ignored.
				choiceSent = true;
				sender.accept(new ChooseDialogueOptionPayload(entityId, index));
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Closing with the key bound in option field_1822 goes through method_25419, so the leave
		// is still sent.
		if (field_22787 != null && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
			method_25419();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_25419() {
		// Notifies before the screen is cleared. It only clears the screen if this one is still
		// current, so it never closes a screen opened after it.
		notifyLeave();
		if (field_22787 != null && field_22787.field_1755 == this) {
			field_22787.method_1507(null);
		}
	}

	@Override
	public void method_25432() {
		// Also notifies when the screen is replaced without method_25419. leaveSent stops a second
		// send when both paths run.
		notifyLeave();
		super.method_25432();
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	private float optionFade() {
		return class_3532.method_15363((sceneTicks - OPTION_FADE_DELAY) / (float) OPTION_FADE_TICKS, 0.0F, 1.0F);
	}

	private void notifyLeave() {
		// Needs a non-null method_1562 on the client, so nothing is sent when that value is
		// absent.
		if (!leaveSent && !closingFromServer && !choiceSent && field_22787 != null
				&& field_22787.method_1562() != null) {
			leaveSent = true;
			sender.accept(new LeaveDialoguePayload(entityId));
		}
	}

	/**
	 * Example with font height 9, 3 lines and no quest: 20 + 30 = 50, ceil(50/16) = 4 tiles,
	 * height 8 + 64 + 8 = 80. With zero lines, one font height is still reserved.
	 */
	private int bubbleHeight(int lineCount, int extraHeight) {
		int contentHeight = BUBBLE_PADDING_Y * 2
				+ Math.max(field_22793.field_2000, lineCount * (field_22793.field_2000 + 1)) + extraHeight;
		int middleSections = Math.max(1, class_3532.method_15386(contentHeight / (float) BUBBLE_MIDDLE_HEIGHT));
		return BUBBLE_TOP_HEIGHT + middleSections * BUBBLE_MIDDLE_HEIGHT + BUBBLE_BOTTOM_HEIGHT;
	}

	/**
	 * Two text rows, 22 pixels for the 18-pixel objective row and spacing, 18 per reward, and 18
	 * more if there is a reputation reward. Font height 9 with 2 rewards and reputation gives 18 +
	 * 22 + 36 + 18 = 94.
	 */
	private int questHeight(DialoguePresentation.QuestDetails quest) {
		return field_22793.field_2000 * 2 + 22 + quest.rewards().size() * 18
				+ (quest.reputationReward() == 0 ? 0 : 18);
	}

	private void renderQuestDetails(class_332 graphics, int x, int y, DialoguePresentation.QuestDetails quest) {
		int dark = 0xFF171322;
		switch (quest.type()) {
			// Each objective row is 18 tall for a 16-pixel icon, and its text sits 4 pixels down
			// to line up with the icon.
			case KILL -> {
				class_2561 prefix = class_2561.method_43470("Eliminate " + quest.amount() + " ");
				graphics.method_51439(field_22793, prefix, x, y + 4, dark, false);
				int cursorX = x + field_22793.method_27525(prefix);
				renderItemIcon(graphics, quest.objectiveIcon(), cursorX, y);
				class_2561 target = class_7923.field_41177.method_10223(quest.target()).method_5897();
				graphics.method_51439(field_22793, target, cursorX + 18, y + 4, dark, false);
			}
			case DELIVER -> {
				class_2561 prefix = class_2561.method_43470("Deliver " + quest.amount() + " ");
				graphics.method_51439(field_22793, prefix, x, y + 4, dark, false);
				int cursorX = x + field_22793.method_27525(prefix);
				renderItemIcon(graphics, quest.objectiveIcon(), cursorX, y);
				class_2561 target = class_7923.field_41178.method_10223(quest.target()).method_7848();
				graphics.method_51439(field_22793, target, cursorX + 18, y + 4, dark, false);
			}
			case DISCOVER -> {
				class_2561 prefix = class_2561.method_43470("Discover a ");
				graphics.method_51439(field_22793, prefix, x, y + 4, dark, false);
				int cursorX = x + field_22793.method_27525(prefix);
				graphics.method_25290(quest.targetFaction().iconTexture(), cursorX, y, 0.0F, 0.0F, 16, 16, 16, 16);
				class_2561 target = class_2561.method_43471(quest.targetFaction().translationKey())
						.method_27693(" controlled settlement");
				graphics.method_51439(field_22793, target, cursorX + 18, y + 4, dark, false);
			}
			// Other quest types draw no objective row, but the row's 18 pixels are still skipped
			// below.
			default -> {
			}
		}
		y += 18;
		graphics.method_51439(field_22793, class_2561.method_43470("within " + formatQuestTime(quest.durationTicks())),
				x, y, dark, false);
		y += field_22793.field_2000 + 1;
		graphics.method_51439(field_22793, class_2561.method_43470("Rewards:"), x, y, dark, false);
		y += field_22793.field_2000 + 1;
		for (FactionQuestReward reward : quest.rewards()) {
			// Prints "- 3 " when the minimum equals the maximum, and "- 2-5 " for a range.
			class_2561 amount = class_2561.method_43470("- " + reward.minimum()
					+ (reward.maximum() == reward.minimum() ? "" : "-" + reward.maximum()) + " ");
			graphics.method_51439(field_22793, amount, x, y + 4, dark, false);
			int iconX = x + field_22793.method_27525(amount);
			renderItemIcon(graphics, reward.item(), iconX, y);
			graphics.method_51439(field_22793, class_7923.field_41178.method_10223(reward.item()).method_7848(),
					iconX + 18, y + 4, dark, false);
			y += 18;
		}
		if (quest.reputationReward() != 0) {
			class_2561 amount = class_2561.method_43470("- " + quest.reputationReward() + " ");
			graphics.method_51439(field_22793, amount, x, y + 4, dark, false);
			int iconX = x + field_22793.method_27525(amount);
			graphics.method_25290(quest.faction().iconTexture(), iconX, y, 0.0F, 0.0F, 16, 16, 16, 16);
			graphics.method_51439(field_22793, class_2561.method_43471(quest.faction().translationKey())
					.method_27693(" Reputation"), iconX + 18, y + 4, dark, false);
		}
	}

	private static void renderItemIcon(class_332 graphics, class_2960 itemId, int x, int y) {
		class_1792 item = class_7923.field_41178.method_10223(itemId);
		// Draws nothing when the lookup returns class_1802.field_8162, but the label after it
		// still leaves its 18-pixel gap.
		if (item != class_1802.field_8162) {
			graphics.method_51427(new class_1799(item), x, y);
		}
	}

	/**
	 * Whole multiples of 24000 ticks print as days: 48000 gives "2 days", and 0 gives "0 days".
	 * Other values round to 1200-tick minutes: 30000 gives 25 minutes, and anything under 600
	 * gives 1.
	 */
	private static String formatQuestTime(int durationTicks) {
		if (durationTicks % 24_000 == 0) {
			int days = durationTicks / 24_000;
			return days + (days == 1 ? " day" : " days");
		}
		int minutes = Math.max(1, Math.round(durationTicks / 1200.0F));
		return minutes + (minutes == 1 ? " minute" : " minutes");
	}

	private static class_2960 texture(String name) {
		return SwbbIds.id("textures/gui/dialogue/" + name);
	}
}
