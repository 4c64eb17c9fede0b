/*
 * Draws a shop panel whose offer list scrolls three rows at a time, with a scrollbar, per-entry
 * tooltips, an empty-list message and a live portrait of the seller. Each frame, the render
 * override first clamps scrollOffset, then the superclass pass draws the background (panel,
 * visible entries and thumb), then the seller portrait, and finally the hovered entry's tooltip.
 * Mouse presses, drags, releases and wheel turns share scrollOffset and draggingThumb, and every
 * hit test goes through within() relative to the panel origin. isAvailable decides the entry
 * frame, the arrow sprite, whether a click buys, and which reason line the tooltip shows.
 */
package com.norbeno.client.screen;

import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.client.model.SwbbModelHeadFocus;
import com.norbeno.client.shop.ShopClient;
import com.norbeno.menu.ShopMenu;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_5481;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Client UI for {@link ShopMenu}: a textured panel with a scrollable list of offers (cost items,
 * arrow, result), per-entry tooltips, and a live render of the seller that follows the cursor.
 *
 * <p>Entries that can't be bought right now stay visible but are drawn as unavailable. Clicking an
 * entry buys it; holding shift buys in bulk ({@link ShopClient#buy}).
 */
public class ShopScreen<M extends ShopMenu> extends class_465<M> {
    private static final class_2960 TEXTURE = SwbbIds.id("textures/gui/shop/shop_ui.png");
    private static final int TEXTURE_SIZE = 256;

    // Seller model-render viewport (the inset cut into the panel's top-left).
    private static final int PORTRAIT_X = 9;
    private static final int PORTRAIT_Y = 15;
    private static final int PORTRAIT_SIZE = 54;
    private static final float PORTRAIT_FILL = 0.78f;
    /**
     * Divisor of the cursor offset before atan: a cursor 40 pixels left of the portrait centre
     * gives atan(1), about 0.785 radians, and the turn grows ever more slowly past that.
     */
    private static final float MOUSE_TRACKING_DISTANCE = 40.0f;

    // Trade list viewport (scrollable).
    private static final int ENTRIES_X = 85;
    private static final int ENTRIES_Y = 15;
    private static final int ENTRY_WIDTH = 64;
    private static final int ENTRY_HEIGHT = 18;
    /**
     * Three rows of ENTRY_HEIGHT 18 make 54 pixels, the same as TRACK_HEIGHT, so the entry hit
     * area, which reuses TRACK_HEIGHT, covers exactly the visible rows.
     */
    private static final int VISIBLE_ENTRIES = 3; // viewport rows
    private static final int ENTRY_U = 0;
    /**
     * The three entry frames are stacked 18 pixels apart in the texture, one ENTRY_HEIGHT each,
     * and renderEntries picks one by V alone.
     */
    private static final int ENTRY_V_AVAILABLE = 166;
    private static final int ENTRY_V_UNAVAILABLE = 184;
    private static final int ENTRY_V_HOVERED = 202;

    // Layout relative to an entry's origin. Item draws are inset +1 inside their boxes.
    // Offers cost up to two items (A and an optional B).
    protected static final int COST_A_X = 1;
    protected static final int COST_B_X = 18;
    protected static final int RESULT_X = 47;
    protected static final int ICON_Y = 1;
    private static final int ARROW_X = 36;
    private static final int ARROW_Y = 4;
    private static final int ARROW_WIDTH = 10;
    private static final int ARROW_HEIGHT = 9;
    private static final int ARROW_U = 201;
    private static final int ARROW_BLOCKED_U = 213;
    private static final int ARROW_V = 3;

    // Scrollbar.
    private static final int TRACK_X = 152;
    private static final int TRACK_Y = 15;
    private static final int TRACK_WIDTH = 12;
    private static final int TRACK_HEIGHT = 54;
    private static final int THUMB_WIDTH = 12;
    private static final int THUMB_HEIGHT = 14;
    private static final int THUMB_U = 176;
    private static final int THUMB_INACTIVE_U = 188;
    private static final int THUMB_V = 0;
    /**
     * 54 - 14 = 40 pixels: how far the thumb's top edge can move down from the track top.
     */
    private static final int THUMB_TRAVEL = TRACK_HEIGHT - THUMB_HEIGHT;

    /**
     * Kept within 0..maxScroll() by clampScroll at the start of every render, because the offer
     * list can shrink while the screen is open.
     */
    private int scrollOffset; // first visible entry index
    /**
     * Set only by a left press over the track while the list can scroll, and cleared by any
     * release that reaches this screen.
     */
    private boolean draggingThumb;

    public ShopScreen(M menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        this.field_25267 = 8;   // title top-left, inventory label along
        this.field_25268 = 4;   // the panel's lower edge
        this.field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25290(TEXTURE, this.field_2776, this.field_2800, 0, 0, this.field_2792, this.field_2779,
                TEXTURE_SIZE, TEXTURE_SIZE);
        renderEntries(graphics, mouseX, mouseY);
        renderScrollbar(graphics);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Clamping must come before any drawing or hit testing, since renderEntries and entryAt
        // add scrollOffset to row numbers and assume it still points into the list.
        clampScroll();
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Drawn after the superclass pass, so the portrait lies over the panel background; its
        // clipping keeps it inside the viewport.
        renderSeller(graphics, mouseX, mouseY);
        this.method_2380(graphics, mouseX, mouseY);
        // The entry tooltip comes last, so it is drawn over the portrait and everything else drawn
        // earlier in this frame.
        int hoveredIndex = entryAt(mouseX, mouseY);
        if (hoveredIndex >= 0) {
            renderEntryTooltip(graphics, hoveredIndex, offers().get(hoveredIndex), mouseX, mouseY);
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        super.method_2388(graphics, mouseX, mouseY);
        // The centred message is drawn only for an empty offer list; otherwise just the superclass
        // labels appear.
        if (!offers().isEmpty()) {
            return;
        }
        class_2561 empty = class_2561.method_43471("gui.swbb.shop.empty").method_27692(class_124.field_1080);
        List<class_5481> lines = this.field_22793.method_1728(empty, ENTRY_WIDTH - 4);
        // Centres the wrapped lines vertically in the 54-pixel list area: two lines with a 9-pixel
        // line height start at 15 + (54 - 18) / 2 = 33.
        int y = ENTRIES_Y + (TRACK_HEIGHT - lines.size() * this.field_22793.field_2000) / 2;
        for (class_5481 line : lines) {
            int width = this.field_22793.method_30880(line);
            // Unlike renderEntries, these coordinates are not offset by field_2776 or field_2800;
            // each line is centred within the 64-pixel entry column.
            graphics.method_51430(this.field_22793, line, ENTRIES_X + (ENTRY_WIDTH - width) / 2, y, 0xFFB9AC8C, false);
            y += this.field_22793.field_2000;
        }
    }

    private void renderEntries(class_332 graphics, int mouseX, int mouseY) {
        class_1916 view = offers();
        int hovered = entryAt(mouseX, mouseY);
        for (int row = 0; row < VISIBLE_ENTRIES; row++) {
            int offerIndex = scrollOffset + row;
            // Stops early when fewer offers remain than rows, leaving the lower rows blank.
            if (offerIndex >= view.size()) {
                break;
            }
            class_1914 offer = view.get(offerIndex);
            int x = this.field_2776 + ENTRIES_X;
            int y = this.field_2800 + ENTRIES_Y + row * ENTRY_HEIGHT;
            boolean available = isAvailable(offerIndex, offer);
            // Hover takes precedence over availability, so a hovered entry shows the hover frame
            // even when it cannot be bought; only the arrow then shows that state.
            int frameV = offerIndex == hovered ? ENTRY_V_HOVERED : available ? ENTRY_V_AVAILABLE : ENTRY_V_UNAVAILABLE;
            graphics.method_25290(TEXTURE, x, y, ENTRY_U, frameV, ENTRY_WIDTH, ENTRY_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);
            renderEntryRequirement(graphics, offerIndex, offer, x, y);
            renderEntryItem(graphics, offer.method_8250(), x + RESULT_X, y + ICON_Y);
            graphics.method_25290(TEXTURE, x + ARROW_X, y + ARROW_Y, available ? ARROW_U : ARROW_BLOCKED_U, ARROW_V,
                    ARROW_WIDTH, ARROW_HEIGHT, TEXTURE_SIZE, TEXTURE_SIZE);
        }
    }

    /** Draws one entry's cost items (A and B). Subclasses override to change the layout. */
    protected void renderEntryRequirement(class_332 graphics, int index, class_1914 offer, int x, int y) {
        renderEntryItem(graphics, offer.method_19272(), x + COST_A_X, y + ICON_Y);
        renderEntryItem(graphics, offer.method_8247(), x + COST_B_X, y + ICON_Y);
    }

    /** Draws one item stack at ({@code x}, {@code y}) with its count overlay. No-op for empty stacks. */
    protected void renderEntryItem(class_332 graphics, class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        graphics.method_51427(stack, x, y);
        graphics.method_51431(this.field_22793, stack, x, y);
    }

    private void renderScrollbar(class_332 graphics) {
        int maxScroll = maxScroll();
        // Maps the offset onto the 40-pixel travel: with 10 offers, maxScroll is 7, and offset 3
        // gives round(40 * 3 / 7) = 17. With nothing to scroll, the thumb stays at the top and
        // uses the inactive sprite.
        int travel = maxScroll == 0 ? 0 : Math.round((float) THUMB_TRAVEL * scrollOffset / maxScroll);
        graphics.method_25290(TEXTURE, this.field_2776 + TRACK_X, this.field_2800 + TRACK_Y + travel,
                maxScroll == 0 ? THUMB_INACTIVE_U : THUMB_U, THUMB_V, THUMB_WIDTH, THUMB_HEIGHT,
                TEXTURE_SIZE, TEXTURE_SIZE);
    }

    /** Draws the live seller render into the portrait viewport, turned toward the cursor and clipped
     * to the viewport. The seller's rotations are changed only for the draw and restored after. */
    private void renderSeller(class_332 graphics, int mouseX, int mouseY) {
        class_1309 seller = ShopClient.seller(this.field_2797);
        if (seller == null) {
            return;
        }
        int containerLeft = this.field_2776 + PORTRAIT_X;
        int containerTop = this.field_2800 + PORTRAIT_Y;
        float portraitCenterX = containerLeft + PORTRAIT_SIZE * 0.5f;
        float portraitCenterY = containerTop + PORTRAIT_SIZE * 0.5f;

        SwbbModelHeadFocus headFocus = headFocus(seller);
        // The 0.01 floor keeps the later divisions and products away from zero for an entity whose
        // scale reads as zero or less.
        float entityScale = Math.max(seller.method_55693(), 0.01f);
        float localCenterY = (headFocus != null ? headFocus.centre() : seller.method_5751())
                * entityScale;
        // Without a head focus, the entity's method_17681 value with a 0.25 floor sets the framed
        // height, so the whole entity is framed instead of the head.
        float localFocusHeight = (headFocus != null
                ? headFocus.size()
                : Math.max(seller.method_17681(), 0.25f)) * entityScale;
        // Scale so that the head (or the whole entity, without a head focus) fills the viewport.
        float scale = 42.12f / Math.max(localFocusHeight, 0.01f) * 0.75f;

        // Holds an angle in radians between -π/2 and π/2, not a tangent; a cursor to the right of
        // the centre makes it negative.
        float tanX = (float) Math.atan((portraitCenterX - mouseX) / MOUSE_TRACKING_DISTANCE);
        float tanY = (float) Math.atan((portraitCenterY - mouseY) / MOUSE_TRACKING_DISTANCE);

        Quaternionf entityRotation = new Quaternionf().rotateZ((float) Math.PI);
        // Tilts the view by up to 20 degrees times the vertical angle, converted to radians, and
        // the same rotation is combined into the entity rotation.
        Quaternionf cameraRotation = new Quaternionf().rotateX(tanY * 20.0f * ((float) Math.PI / 180.0f));
        entityRotation.mul(cameraRotation);

        // The seller is a live entity, so all five rotation values are saved before being
        // overwritten and written back after the draw, leaving its normal rendering unaffected.
        float bodyRotation = seller.field_6283;
        float yaw = seller.method_36454();
        float pitch = seller.method_36455();
        float renderYawO = seller.field_6259;
        float renderYaw = seller.field_6241;
        // With tanX = -0.785, the body turns to about 164.3 degrees and the yaw to about 148.6, so
        // the head turns twice as far as the body.
        seller.field_6283 = 180.0f + tanX * 20.0f;
        seller.method_36456(180.0f + tanX * 40.0f);
        seller.method_36457(-tanY * 20.0f);
        // Both saved fields are set to the new yaw, so they agree for this single draw.
        seller.field_6241 = seller.method_36454();
        seller.field_6259 = seller.method_36454();

        Vector3f lookup = new Vector3f(0.0f, localCenterY, 0.0f);
        // The clip set here is removed by method_44380 after the entity draw; the two calls must
        // stay paired, or later drawing would stay clipped.
        graphics.method_44379(containerLeft, containerTop,
                containerLeft + PORTRAIT_SIZE, containerTop + PORTRAIT_SIZE);
        class_490.method_48472(graphics, portraitCenterX, portraitCenterY, scale, lookup, entityRotation,
                cameraRotation, seller);
        graphics.method_44380();

        seller.field_6283 = bodyRotation;
        seller.method_36456(yaw);
        seller.method_36457(pitch);
        seller.field_6259 = renderYawO;
        seller.field_6241 = renderYaw;
    }

    private SwbbModelHeadFocus headFocus(class_1309 entity) {
        // Returning null here makes renderSeller fall back to sizing from the entity's own
        // dimensions.
        if (this.field_22787 == null) {
            return null;
        }
        class_897<?> renderer = this.field_22787.method_1561().method_3953(entity);
        // A head focus exists only when the living renderer's model is a SwbbEntityModel; any
        // other renderer or model yields null.
        if (renderer instanceof class_922<?, ?> livingRenderer
                && (Object) livingRenderer.method_4038() instanceof SwbbEntityModel<?> model) {
            return model.headFocus();
        }
        return null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left press on the track starts a drag and jumps the list at once, so a single click
        // without dragging also scrolls.
        if (button == 0 && maxScroll() > 0 && isOverTrack(mouseX, mouseY)) {
            draggingThumb = true;
            scrollTo(mouseY);
            return true;
        }
        // A click on an entry buys it whatever the button, and method_25442 chooses bulk buying,
        // as the class comment describes for shift.
        int index = entryAt((int) mouseX, (int) mouseY);
        if (index >= 0) {
            buy(index, method_25442());
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingThumb) {
            scrollTo(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        draggingThumb = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = maxScroll();
        if (maxScroll > 0 && (isOverEntries(mouseX, mouseY) || isOverTrack(mouseX, mouseY))) {
            // Moves one row per wheel event whatever its magnitude, because only the sign is used:
            // a positive scrollY moves the list up, and the result is clamped to 0..maxScroll.
            scrollOffset = class_3532.method_15340(scrollOffset - (int) Math.signum(scrollY), 0, maxScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /** Buys offer {@code index}: plays a deny sound if it can't be bought right now, otherwise plays
     * a confirm sound and sends the purchase. */
    private void buy(int index, boolean bulk) {
        class_1916 view = offers();
        // Guards against an index that no longer fits the current offer list.
        if (index < 0 || index >= view.size()) {
            return;
        }
        // An entry that is not available only plays the deny sound and sends nothing.
        if (!isAvailable(index, view.get(index))) {
            playUiSound(class_3417.field_15008);
            return;
        }
        playUiSound(class_3417.field_15015.comp_349());
        ShopClient.buy(this.field_2797, index, bulk);
    }

    private void playUiSound(class_3414 sound) {
        if (this.field_22787 == null) {
            return;
        }
        this.field_22787.method_1483().method_4873(class_1109.method_4758(sound, 1.0f));
    }

    private void scrollTo(double mouseY) {
        int maxScroll = maxScroll();
        if (maxScroll <= 0) {
            return;
        }
        // The cursor is matched to the thumb's centre: with the thumb at the top, that centre lies
        // 7 pixels below the track top. A cursor 20 pixels further down with 10 offers gives
        // fraction 0.5 and offset round(3.5) = 4.
        double thumbTop = this.field_2800 + TRACK_Y + THUMB_HEIGHT / 2.0;
        double fraction = (mouseY - thumbTop) / THUMB_TRAVEL;
        scrollOffset = class_3532.method_15340((int) Math.round(fraction * maxScroll), 0, maxScroll);
    }

    private class_1916 offers() {
        return this.field_2797.method_17438();
    }

    private int maxScroll() {
        // Ten offers allow offsets 0 to 7, and three or fewer give 0, which turns off scrolling
        // and dragging.
        return Math.max(0, offers().size() - VISIBLE_ENTRIES);
    }

    private void clampScroll() {
        scrollOffset = class_3532.method_15340(scrollOffset, 0, maxScroll());
    }

    private int entryAt(int mouseX, int mouseY) {
        if (!isOverEntries(mouseX, mouseY)) {
            return -1;
        }
        // A local y of 40 gives row (40 - 15) / 18 = 1, so the second visible row.
        int row = (mouseY - (this.field_2800 + ENTRIES_Y)) / ENTRY_HEIGHT;
        int index = scrollOffset + row;
        // A row below the last offer counts as no entry.
        return index < offers().size() ? index : -1;
    }

    private boolean isOverEntries(double mouseX, double mouseY) {
        return within(mouseX, mouseY, ENTRIES_X, ENTRIES_Y, ENTRY_WIDTH, TRACK_HEIGHT);
    }

    private boolean isOverTrack(double mouseX, double mouseY) {
        return within(mouseX, mouseY, TRACK_X, TRACK_Y, TRACK_WIDTH, TRACK_HEIGHT);
    }

    private boolean within(double mouseX, double mouseY, int leftEdge, int topEdge, int width, int height) {
        double localX = mouseX - this.field_2776;
        double localY = mouseY - this.field_2800;
        // The right and bottom edges are excluded, so x = 85 + 64 = 149 is already outside the
        // entry column.
        return localX >= leftEdge && localX < leftEdge + width && localY >= topEdge && localY < topEdge + height;
    }

    /** True when the entry can actually be bought right now: not sold out, you can afford the
     * cost item(s), and there's room for the result. Drives the entry frame and arrow. */
    protected boolean isAvailable(int index, class_1914 offer) {
        // The checks run in order and stop at the first failure, the same order entryTooltip uses
        // for its reason line.
        return !offer.method_8255() && canAfford(index, offer) && hasRoomFor(offer);
    }

    /** Whether the player holds enough of both cost items (matching stacks across inventory slots
     * count together). */
    protected boolean canAfford(int index, class_1914 offer) {
        return holdsAtLeast(offer.method_19272()) && holdsAtLeast(offer.method_8247());
    }

    private boolean holdsAtLeast(class_1799 wanted) {
        if (wanted.method_7960()) {
            return true;
        }
        // With no client or player, every non-empty cost counts as unaffordable, so each such
        // entry is drawn as unavailable.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return false;
        }
        // Counts down across the slots of field_7547 and stops as soon as the matching stacks
        // cover the wanted count: wanting 5 with matching stacks of 3 and 4 returns true at the
        // second stack.
        int remaining = wanted.method_7947();
        for (class_1799 stack : this.field_22787.field_1724.method_31548().field_7547) {
            if (class_1799.method_31577(stack, wanted)) {
                remaining -= stack.method_7947();
                if (remaining <= 0) {
                    return true;
                }
            }
        }
        return remaining <= 0;
    }

    /** Whether the result fits in the player's inventory ({@link ShopMenu#canFullyAccept}). */
    protected boolean hasRoomFor(class_1914 offer) {
        // With no client or player, nothing is treated as fitting.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return false;
        }
        return ShopMenu.canFullyAccept(this.field_22787.field_1724.method_31548(), offer.method_8250());
    }

    /** The hovered entry's tooltip lines (subclasses add offer-specific lines). */
    protected List<class_2561> entryTooltip(int index, class_1914 offer) {
        List<class_2561> lines = new ArrayList<>();
        class_1799 result = offer.method_8250();
        lines.add(class_2561.method_43469("gui.swbb.shop.entry", result.method_7947(), result.method_7964())
                .method_27692(class_124.field_1068));

        // The first cost line is added even when cost A is empty; the second appears only for a
        // non-empty cost B.
        lines.add(class_2561.method_43469("gui.swbb.shop.price", describe(offer.method_19272())).method_27692(class_124.field_1080));
        if (!offer.method_8247().method_7960()) {
            lines.add(class_2561.method_43469("gui.swbb.shop.price_extra", describe(offer.method_8247()))
                    .method_27692(class_124.field_1080));
        }

        // Only the first failing reason is shown, and the buy and bulk hints appear only when the
        // entry can be bought.
        if (offer.method_8255()) {
            lines.add(class_2561.method_43471("gui.swbb.shop.out_of_stock").method_27692(class_124.field_1061));
        } else if (!canAfford(index, offer)) {
            lines.add(class_2561.method_43471("gui.swbb.shop.cannot_afford").method_27692(class_124.field_1061));
        } else if (!hasRoomFor(offer)) {
            lines.add(class_2561.method_43471("gui.swbb.shop.inventory_full").method_27692(class_124.field_1061));
        } else {
            lines.add(class_2561.method_43471("gui.swbb.shop.buy_hint").method_27692(class_124.field_1063));
            lines.add(class_2561.method_43471("gui.swbb.shop.bulk_hint").method_27692(class_124.field_1063));
        }
        return lines;
    }

    protected void renderEntryTooltip(class_332 graphics, int index, class_1914 offer, int mouseX, int mouseY) {
        graphics.method_51434(this.field_22793, entryTooltip(index, offer), mouseX, mouseY);
    }

    private static class_2561 describe(class_1799 stack) {
        return class_2561.method_43469("gui.swbb.shop.stack", stack.method_7947(), stack.method_7964());
    }
}
