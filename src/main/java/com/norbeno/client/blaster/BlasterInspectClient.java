/*
 * Runs a client-side inspect mode for held blasters: a key toggles it, tick eases a 0 to 1
 * progress value, and while progress is above zero the first-person blaster is turned toward the
 * camera and mouse input is captured. Each first-person item render calls beginItemRender to pose
 * the model, then captureModelPose projects the model's part boxes into per-hand screen
 * rectangles, and endItemRender clears the rendering hand. updateHovered picks the rectangle under
 * the cursor, handleAttack sends a modify payload for it, and renderHud shows a tooltip or a hint.
 * All state is static and shared by the tick, render and input paths.
 */
package com.norbeno.client.blaster;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterPart;
import com.norbeno.item.blaster.BlasterParts;
import com.norbeno.item.blaster.BlasterSkins;
import com.norbeno.network.ModifyBlasterPayload;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Client-only orchestration for the blaster inspect mode. */
public final class BlasterInspectClient {

    /** Sends the serverbound modify request. */
    public interface ModifySender { void send(ModifyBlasterPayload payload); }

    /** Screen-space rectangle for one supported interactive blaster part. */
    private record HitRegion(class_1268 hand, BlasterPart part, class_1799 stack,
                             float minX, float minY, float maxX, float maxY) {
        /**
         * Bounds are inclusive on every edge and are in scaled GUI pixels, the same space that
         * mouseGuiX and mouseGuiY produce.
         */
        boolean contains(double x, double y) {
            return x >= minX && x <= maxX && y >= minY && y <= maxY;
        }

        /**
         * Used only to break ties between overlapping regions of the same kind; a 10 by 4
         * rectangle gives 40.
         */
        float area() { return (maxX - minX) * (maxY - minY); }
    }

    /**
     * Starts as a no-op, so clicks made before setSender is called send nothing.
     */
    private static ModifySender sender = payload -> { };
    /**
     * Latest hit rectangles per hand, replaced as a whole by captureModelPose each time that
     * hand's blaster is rendered in first person.
     */
    private static final EnumMap<class_1268, List<HitRegion>> REGIONS =
            new EnumMap<>(class_1268.class);
    private static boolean active;
    /**
     * Set when inspect mode releases the cursor, so tick relocks only a cursor that this class
     * released.
     */
    private static boolean cursorReleased;
    /**
     * Eases between 0 (off) and 1 (fully inspecting); previousProgress keeps the prior tick's
     * value for per-frame interpolation.
     */
    private static float progress;
    private static float previousProgress;
    private static HitRegion hovered;
    /**
     * Hand whose blaster is being drawn between beginItemRender and endItemRender, or null outside
     * those calls.
     */
    private static class_1268 renderingHand;

    private BlasterInspectClient() { }

    public static void setSender(ModifySender sender) { BlasterInspectClient.sender = sender; }

    /**
     * Drains every queued press of the inspect key, and each press toggles the mode; starting
     * releases the cursor so the pointer can move over the model.
     */
    public static void tick(class_310 minecraft) {
        while (SwbbKeyMappings.INSPECT_BLASTER.method_1436()) {
            if (active) active = false;
            else if (canStart(minecraft)) {
                active = true;
                cursorReleased = true;
                minecraft.field_1729.method_1610();
            }
        }
        // Leaving first person, opening a screen or emptying both hands ends the mode at once, and
        // progress then fades out.
        if (active && !canContinue(minecraft)) active = false;
        previousProgress = progress;
        float target = active ? 1.0F : 0.0F;
        // Moves 32% of the remaining distance each tick, e.g. 0 to 0.32 to 0.5376. The gap shrinks
        // by a factor of 0.68 per tick and falls below 0.01 after 12 ticks, when the next line
        // snaps it to the target.
        progress = class_3532.method_16439(0.32F, progress, target);
        if (Math.abs(progress - target) < 0.01F) progress = target;

        if (active) {
            // The cursor may have been locked again while the mode is active, so it is released
            // again on each tick.
            if (minecraft.field_1729.method_1613()) minecraft.field_1729.method_1610();
            // Drops the regions of a hand that no longer holds a blaster, because captureModelPose
            // only refreshes hands that are still being rendered.
            REGIONS.keySet().removeIf(hand -> BlasterClient.blasterIn(minecraft.field_1724, hand).method_7960());
            updateHovered(minecraft);
        } else {
            hovered = null;
            // The cursor is relocked only after the fade-out has finished and no screen is open,
            // so an open screen keeps its free cursor.
            if (progress == 0.0F && cursorReleased && minecraft.field_1755 == null) {
                cursorReleased = false;
                minecraft.field_1729.method_1612();
            }
        }
    }

    /**
     * Requires a player, no open screen, a first-person camera and a blaster in at least one hand;
     * canContinue checks the same conditions on every tick.
     */
    private static boolean canStart(class_310 minecraft) {
        return minecraft.field_1724 != null && minecraft.field_1755 == null
                && minecraft.field_1690.method_31044().method_31034() && hasInspectableBlaster(minecraft.field_1724);
    }

    private static boolean canContinue(class_310 minecraft) {
        return minecraft.field_1724 != null && minecraft.field_1755 == null
                && minecraft.field_1690.method_31044().method_31034() && hasInspectableBlaster(minecraft.field_1724);
    }

    private static boolean hasInspectableBlaster(class_746 player) {
        return !BlasterClient.blasterIn(player, class_1268.field_5808).method_7960()
                || !BlasterClient.blasterIn(player, class_1268.field_5810).method_7960();
    }

    /**
     * Returns true, consuming the attack, whenever input is captured, including during the
     * fade-out. A payload is sent only while active with a hovered part, and for the core only
     * when the item offers more than one skin. The payload's flag is true for the main hand.
     */
    public static boolean handleAttack() {
        if (!capturesInput()) return false;
        if (active && hovered != null) {
            var part = hovered.part();
            if (part != BlasterPart.CORE
                    || BlasterSkins.available(hovered.stack().method_7909()).size() > 1) {
                sender.send(new ModifyBlasterPayload(hovered.hand() == class_1268.field_5808, part));
            }
        }
        return true;
    }

    /**
     * Swallows every mouse button while input is captured, but only a left press acts on the
     * hovered part.
     */
    public static boolean handleMouseButton(int button, int action) {
        if (!capturesInput()) return false;
        // Left button press.
        if (button == 0 && action == 1) handleAttack();
        return true;
    }

    /**
     * Stays true through the fade-out after the mode is turned off, until progress reaches 0.
     */
    public static boolean capturesInput() { return active || progress > 0.0F; }

    public static float progress(float partialTick) {
        return class_3532.method_16439(partialTick, previousProgress, progress);
    }

    /** Applies camera-relative freelook after reload pose, without changing logical selected hand. */
    public static void applyPose(class_4587 poseStack, class_1268 hand, float partialTick) {
        // Smooth once here so camera tilt, center framing and depth share the same curve.
        float eased = smooth(progress(partialTick));
        if (eased <= 0.0F) return;
        var minecraft = class_310.method_1551();
        // Turns the mouse position into a fraction of the scaled window, then maps it to the range
        // -1 to 1 around the centre. The max(1, ...) guards avoid division by zero.
        double screenX = mouseGuiX(minecraft) / Math.max(1, minecraft.method_22683().method_4486());
        double screenY = mouseGuiY(minecraft) / Math.max(1, minecraft.method_22683().method_4502());
        float x = class_3532.method_15363((float) ((screenX - 0.5D) * 2.0D), -1.0F, 1.0F);
        float y = class_3532.method_15363((float) ((screenY - 0.5D) * 2.0D), -1.0F, 1.0F);
        float side = hand == class_1268.field_5808 ? 1.0F : -1.0F;
        class_746 player = minecraft.field_1724;
        boolean inspectBoth = player != null
                && !BlasterClient.blasterIn(player, class_1268.field_5808).method_7960()
                && !BlasterClient.blasterIn(player, class_1268.field_5810).method_7960();
        // At full progress the model pitches by up to 1.25° with the vertical mouse offset and
        // yaws 70° toward its hand's side. The yaw is positive for the main hand and negative for
        // the off hand, and the mouse adds up to 1.25°. The model is scaled up to 1.02.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(y * 1.25F * eased));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees((side * 70.0F - x * 1.25F) * eased));
        float distanceScale = 1.0F + 0.02F * eased;
        poseStack.method_22905(distanceScale, distanceScale, distanceScale);

        // With both hands holding blasters each one is pulled toward the center;
        // a single blaster gets a hand-specific offset.
        float screenCentering = inspectBoth ? -side * 0.26F
                : hand == class_1268.field_5808 ? -0.54F : 0.64F;
        // The mouse shifts the pan by at most 0.012 either way. For example, with the cursor at
        // the right edge (x = 1) and both hands filled, the main hand gets -0.26 + 0.012 = -0.248.
        float screenPanX = screenCentering + x * 0.012F;
        float screenPanY = 0.10F - y * 0.012F;
        float screenPanZ = -0.12F;

        // Pan along the camera axes by pre-multiplying the translation expressed in view space.
        var pose = new org.joml.Matrix4f(poseStack.method_23760().method_23761());
        var modelView = new org.joml.Matrix4f(RenderSystem.getModelViewMatrix());
        BlasterInspectPoseMath.translateInViewSpace(pose, modelView, screenPanX * eased, screenPanY * eased, screenPanZ * eased);
        // Writes the panned matrix back into the pose stack's top entry in place, so later
        // transforms build on it.
        poseStack.method_23760().method_23761().set(pose);
    }

    /**
     * Only the local player's first-person renders get a hand. The reload pose is applied first
     * and the inspect pose is multiplied onto it.
     */
    public static void beginItemRender(class_1309 entity, class_1799 stack,
                                       class_811 display, class_4587 poseStack) {
        renderingHand = entity instanceof class_746 player ? handForContext(player, display) : null;
        if (renderingHand != null && BlasterItem.isBlaster(stack)) {
            float partialTick = class_310.method_1551().method_60646().method_60637(false);
            BlasterReloadClient.applyPose(poseStack, stack, partialTick);
            applyPose(poseStack, renderingHand, partialTick);
        }
    }

    /**
     * Must follow each beginItemRender, so that modelConfiguration stops highlighting once that
     * render ends.
     */
    public static void endItemRender() { renderingHand = null; }

    /**
     * Highlights the hovered part only when the hand being rendered is the hovered hand. The
     * configuration index is divided by 128, so index 5 gives 0.0390625.
     */
    public static float modelConfiguration(class_1799 stack) {
        var highlighted = hovered == null || renderingHand != hovered.hand() ? null : hovered.part();
        return BlasterParts.configurationIndex(stack, highlighted) / 128.0F;
    }

    /**
     * Composes projection × model view × the model's pose to map model coordinates to clip space.
     * It does nothing unless input is captured and this is a first-person blaster render.
     */
    public static void captureModelPose(class_1799 stack, class_811 display, Matrix4f modelPose) {
        var minecraft = class_310.method_1551();
        var player = minecraft.field_1724;
        var hand = player == null ? null : handForContext(player, display);
        if (!capturesInput() || hand == null || !BlasterItem.isBlaster(stack)) return;
        var transform = new Matrix4f(RenderSystem.getProjectionMatrix())
                .mul(RenderSystem.getModelViewMatrix()).mul(modelPose);
        var regions = new ArrayList<HitRegion>();
        for (var entry : BlasterModelParts.of(stack).entrySet()) {
            var part = entry.getKey();
            if (!BlasterParts.supports(BlasterItem.idOf(stack), part)) continue;
            var minX = Float.POSITIVE_INFINITY;
            var minY = Float.POSITIVE_INFINITY;
            var maxX = Float.NEGATIVE_INFINITY;
            var maxY = Float.NEGATIVE_INFINITY;
            // Bits of the counter pick each of a box's 8 corners: bit 0 selects toX, bit 1 toY and
            // bit 2 toZ, so corner 5 is (toX, fromY, toZ). Dividing by 16 turns model units into
            // block units.
            for (var box : entry.getValue()) {
                for (int corner = 0; corner < 8; corner++) {
                    float x = ((corner & 1) == 0 ? box.fromX() : box.toX()) / 16.0F;
                    float y = ((corner & 2) == 0 ? box.fromY() : box.toY()) / 16.0F;
                    float z = ((corner & 4) == 0 ? box.fromZ() : box.toZ()) / 16.0F;
                    var clip = transform.transform(new Vector4f(x, y, z, 1.0F));
                    // Corners at or behind the camera plane have no valid screen position and are
                    // left out.
                    if (clip.w <= 0.0F) continue;
                    // Maps clip space to GUI pixels with Y flipped: a normalized x of 0 lands at
                    // half the scaled width, and a normalized y of 1 lands at the top edge.
                    float screenX = (clip.x / clip.w * 0.5F + 0.5F)
                            * minecraft.method_22683().method_4486();
                    float screenY = (0.5F - clip.y / clip.w * 0.5F)
                            * minecraft.method_22683().method_4502();
                    minX = Math.min(minX, screenX);
                    minY = Math.min(minY, screenY);
                    maxX = Math.max(maxX, screenX);
                    maxY = Math.max(maxY, screenY);
                }
            }
            // The bounds stay infinite when every corner was skipped, so such a part gets no
            // region.
            if (!Float.isFinite(minX)) continue;
            // Non-core parts get a 5 px margin instead of the core's 2 px, which makes small parts
            // easier to hit.
            float padding = part == BlasterPart.CORE ? 2.0F : 5.0F;
            regions.add(new HitRegion(hand, part, stack,
                    minX - padding, minY - padding, maxX + padding, maxY + padding));
        }
        // Replaces this hand's regions as a whole, and recomputes hover at once so it follows the
        // current frame's pose.
        REGIONS.put(hand, List.copyOf(regions));
        if (active) updateHovered(minecraft);
    }

    /**
     * Maps the right-hand or left-hand first-person display to an arm, then to the main hand if
     * that is the player's main arm, otherwise to the off hand. For a left-handed player, the
     * right-hand display gives the off hand; any other display gives null.
     */
    private static class_1268 handForContext(class_746 player, class_811 display) {
        var arm = display == class_811.field_4322
                ? class_1306.field_6183
                : display == class_811.field_4321 ? class_1306.field_6182 : null;
        if (arm == null) return null;
        return arm == player.method_6068()
                ? class_1268.field_5808 : class_1268.field_5810;
    }

    /**
     * Searches every hand's regions under the cursor. Boolean keys sort false before true, so
     * non-core parts come first, and among equals the smallest area wins.
     */
    private static void updateHovered(class_310 minecraft) {
        double x = mouseGuiX(minecraft);
        double y = mouseGuiY(minecraft);
        // Detailed parts beat the full-body hit area; ties use the tighter region.
        hovered = REGIONS.values().stream().flatMap(Collection::stream).filter(region -> region.contains(x, y))
                .min(Comparator.<HitRegion, Boolean>comparing(region -> region.part() == BlasterPart.CORE)
                        .thenComparing(HitRegion::area)).orElse(null);
    }

    public static void renderHud(class_332 graphics) {
        if (!active || class_310.method_1551().field_1690.field_1842) return;
        var minecraft = class_310.method_1551();
        int x = (int) Math.round(mouseGuiX(minecraft));
        int y = (int) Math.round(mouseGuiY(minecraft));
        // With no hovered part, a key hint is centred 48 px above the bottom; otherwise a tooltip
        // at the cursor names the item and the part.
        if (hovered == null) {
            var hint = class_2561.method_43469("hud.swbb.blaster_inspect.hint",
                    SwbbKeyMappings.INSPECT_BLASTER.method_16007());
            graphics.method_27534(minecraft.field_1772, hint, graphics.method_51421() / 2,
                    graphics.method_51443() - 48, 0xD8D8D8);
            return;
        }
        var lines = new ArrayList<class_2561>();
        lines.add(class_2561.method_43473().method_10852(hovered.stack().method_7964()).method_27693(" ")
                .method_10852(class_2561.method_43471(hovered.part().translationKey())));
        // The core of a multi-skin item shows its current skin in green; any other case shows
        // enabled in green or disabled in red.
        if (hovered.part() == BlasterPart.CORE && BlasterSkins.available(hovered.stack().method_7909()).size() > 1) {
            lines.add(class_2561.method_43469("hud.swbb.blaster_inspect.skin",
                    class_2561.method_43471("skin.swbb." + BlasterSkins.of(hovered.stack())))
                    .method_27692(class_124.field_1060));
        } else {
            boolean on = BlasterParts.isEnabled(hovered.stack(), hovered.part());
            lines.add(class_2561.method_43471(on ? "hud.swbb.blaster_inspect.enabled"
                    : "hud.swbb.blaster_inspect.disabled")
                    .method_27692(on ? class_124.field_1060 : class_124.field_1061));
        }
        graphics.method_51434(minecraft.field_1772, lines, x, y);
    }

    private static double mouseGuiX(class_310 minecraft) {
        // Converts the raw cursor x into scaled GUI pixels. For example, 800 with a scaled width
        // of 960 over 1920 gives 400.
        return minecraft.field_1729.method_1603() * minecraft.method_22683().method_4486()
                / Math.max(1, minecraft.method_22683().method_4480());
    }

    private static double mouseGuiY(class_310 minecraft) {
        return minecraft.field_1729.method_1604() * minecraft.method_22683().method_4502()
                / Math.max(1, minecraft.method_22683().method_4507());
    }

    /**
     * Applies smoothstep 3v² − 2v³ to the clamped input: 0.25 gives 0.15625, 0.5 stays 0.5, and 0
     * and 1 stay fixed.
     */
    private static float smooth(float value) {
        value = class_3532.method_15363(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }
}
