/*
 * Draws a hyperspace streak effect while the hyperdrive sequence is active, either in the world
 * through render or as a flat overlay on a black screen through renderTransition. Both entry
 * points turn the sequence phase and progress into a Scene (darkness, intensity, speed, length,
 * flash), then advance a shared travel phase by the elapsed frame time. Each streak's depth comes
 * from its fixed random offset plus that shared travel, so all 720 streaks move at one speed but
 * staggered, cycling from far to near. The per-streak tables are built lazily on first use, the
 * shell and streak buffers only by render, which also undoes the render state it changes.
 */
package com.norbeno.space.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.client.vehicle.HyperdriveSequenceClient;
import com.norbeno.space.hyperdrive.HyperdrivePhase;

import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

/**
 * Renders the hyperspace streak field during a hyperdrive sequence: a field of bright
 * ribbons rushing towards the camera, with darkness and flash overlays drawn on a shell
 * around the camera. Inert unless the hyperdrive sequence is active.
 */
public final class HyperspaceRenderer {
    /** Number of streaks in the field. */
    private static final int STREAK_COUNT = 720;
    /** Maximum distance of a streak from the view axis. */
    private static final float FIELD_RADIUS = 14.0F;
    /** Farthest depth a streak starts its cycle at. */
    private static final float FIELD_DEPTH = 13.0F;
    /** How far past the camera a streak's cycle runs before it wraps around. */
    private static final float FIELD_BEHIND = 0.5F;
    /** Closest depth a streak head is drawn at. */
    private static final float NEAR_LIMIT = 0.1F;
    /** Depth ranges over which streaks fade out near the camera and fade in at the far end. */
    private static final float FADE_NEAR = 2.0F;
    /**
     * FADE_NEAR and FADE_FAR feed the depth envelope in both draw loops: at a head depth of -1 the
     * near factor is 1/2 = 0.5 and the far factor (13 - 1)/3 is held at 1, so the streak shows at
     * half its alpha.
     */
    private static final float FADE_FAR = 3.0F;
    /** Half-size of the cube drawn around the camera for the darkness and flash overlays. */
    private static final float SHELL_RADIUS = 10.0F;

    /** Streak half-width as a fraction of its depth (perspective: thicker up close). */
    private static final float RIBBON_WIDTH = 0.0028F;

    /** Streak length range. */
    private static final float MIN_LENGTH = 0.22F;
    private static final float MAX_LENGTH = 5.5F;
    /** Streak travel advance per tick, from the start of the warmup to full speed. */
    private static final float SLOW_RATE = 0.01F;
    private static final float FAST_RATE = 0.085F;
    /**
     * One colour for every streak in both paths; only alpha varies per streak and per end.
     */
    private static final float RED = 0.8F;
    private static final float GREEN = 0.88F;
    private static final float BLUE = 1.0F;

    /** Identity model-view transform: streaks are built directly in eye space. */
    private static final Matrix4f EYE_SPACE = new Matrix4f();

    /**
     * Parallel per-streak tables indexed 0 to STREAK_COUNT - 1, all filled together by
     * buildStreakTable; a null cosAngle means none are built yet.
     */
    private static float[] cosAngle;
    private static float[] sinAngle;
    private static float[] radius;
    private static float[] offset;
    private static float[] brightness;
    private static float[] lengthScale;

    /**
     * Created on the first render call and kept afterwards; the shell holds a fixed cube, the
     * streak buffer is refilled every frame.
     */
    private static class_291 shellBuffer;
    private static class_291 streakBuffer;

    /**
     * Phase shared by all streaks, kept wrapped by advanceTravel; each streak adds its own offset
     * to it.
     */
    private static float travel;
    /**
     * Zero means there is no previous frame, so the next advance counts as one tick instead of a
     * long gap.
     */
    private static long lastFrameNanos;

    private HyperspaceRenderer() {
    }

    /** Draws the streak field into the current framebuffer. */
    public static void render(Matrix4f projectionMatrix, float tickDelta) {
        // Clearing the timestamp while inactive stops the first frame of the next sequence from
        // seeing the whole idle time as elapsed.
        if (!HyperdriveSequenceClient.isActive()) {
            lastFrameNanos = 0L;
            return;
        }
        Scene scene = scene(HyperdriveSequenceClient.phase(), HyperdriveSequenceClient.progress(tickDelta));

        advanceTravel(scene.rate());
        ensureResources();

        // Depth writes stay off so these translucent layers hide nothing drawn later; culling is
        // off because the camera sits inside the shell cube.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Layers below 0.002 are skipped; darkness goes first, flash over it, streaks on top.
        if (scene.darkness() > 0.002F) {
            drawShell(projectionMatrix, 0.0F, 0.0F, 0.0F, scene.darkness());
        }
        if (scene.flash() > 0.002F) {
            drawShell(projectionMatrix, 1.0F, 1.0F, 1.0F, scene.flash());
        }
        if (scene.intensity() > 0.002F) {
            drawStreaks(projectionMatrix, scene);
        }
        resetState();
    }

    /**
     * Draws the streak field as a flat screen-space overlay on a black background,
     * projecting each streak's head and tail onto the screen.
     */
    public static void renderTransition(class_332 graphics, int width, int height, float tickDelta) {
        // The black fill happens even when inactive, so this overlay always covers the screen.
        graphics.method_25294(0, 0, width, height, 0xFF000000);
        if (!HyperdriveSequenceClient.isActive()) {
            return;
        }
        Scene scene = scene(HyperdriveSequenceClient.phase(), HyperdriveSequenceClient.progress(tickDelta));

        advanceTravel(scene.rate());
        // Only the streak tables are needed here; this path draws through the GUI buffers and
        // never creates the shell or streak buffers.
        if (cosAngle == null) {
            buildStreakTable();
        }

        if (scene.flash() > 0.002F) {
            // For example a flash of 0.5 gives alpha 127, a half-transparent white fill over the
            // black.
            int alpha = class_3532.method_15340((int) (scene.flash() * 255.0F), 0, 255);
            graphics.method_25294(0, 0, width, height, (alpha << 24) | 0xFFFFFF);
        }
        if (scene.intensity() <= 0.002F) {
            return;
        }
        Matrix4f matrix = graphics.method_51448().method_23760().method_23761();
        class_4588 consumer = graphics.method_51450().getBuffer(class_1921.method_51784());

        float cx = width * 0.5F;
        float cy = height * 0.5F;
        // Screen scale grows with height only; a point at x = 2 and head depth -4 on a
        // 1000-pixel-high screen lands 2 / 4 * 720 = 360 pixels right of centre.
        float scale = height * 0.72F;
        float margin = Math.max(width, height) * 0.40F;

        for (int index = 0; index < STREAK_COUNT; index++) {
            // With the wrapped phase between 0 and 1, a phase of 0 puts the head at -13 and values
            // near 1 would reach 0.5, but it is held at -0.1, so the divisions below never hit
            // zero.
            float anchor = Math.min(-FIELD_DEPTH + class_3532.method_22450(offset[index] + travel) * (FIELD_DEPTH + FIELD_BEHIND), -NEAR_LIMIT);
            // The tail lies further from the camera than the head, so its projection sits closer
            // to the screen centre.
            float tail = anchor - scene.length() * lengthScale[index];
            float envelope = class_3532.method_15363(-anchor / FADE_NEAR, 0.0F, 1.0F)
                    * class_3532.method_15363((FIELD_DEPTH + anchor) / FADE_FAR, 0.0F, 1.0F);
            float alpha = scene.intensity() * brightness[index] * envelope;
            if (alpha <= 0.004F) {
                continue;
            }
            float x = cosAngle[index] * radius[index];
            float y = sinAngle[index] * radius[index];
            float hx = cx + x / -anchor * scale;
            float hy = cy + y / -anchor * scale;
            float tx = cx + x / -tail * scale;
            float ty = cy + y / -tail * scale;
            // Skip streaks lying entirely beyond one side of the screen margin.
            if ((hx < -margin && tx < -margin) || (hx > width + margin && tx > width + margin)
                    || (hy < -margin && ty < -margin) || (hy > height + margin && ty > height + margin)) {
                continue;
            }
            float sx = hx - tx;
            float sy = hy - ty;
            // The perpendicular (-sy, sx) is scaled by this factor and halfWidth; the 1.0E-4 keeps
            // the argument above zero when head and tail project to one point.
            float inverse = class_3532.method_48119(sx * sx + sy * sy + 1.0E-4F);
            // Brightness between 0.45 and 1.0 gives a half-width from 0.6975 to 1.0 screen units,
            // so brighter streaks are also wider.
            float halfWidth = 0.45F + brightness[index] * 0.55F;
            float px = -sy * inverse * halfWidth;
            float py = sx * inverse * halfWidth;
            float tailAlpha = alpha * 0.30F;

            // Vertex order tail+, tail-, head-, head+ walks the quad's outline; the tail carries
            // 30% of the head alpha.
            consumer.method_22918(matrix, tx + px, ty + py, 0.0F).method_22915(RED, GREEN, BLUE, tailAlpha);
            consumer.method_22918(matrix, tx - px, ty - py, 0.0F).method_22915(RED, GREEN, BLUE, tailAlpha);
            consumer.method_22918(matrix, hx - px, hy - py, 0.0F).method_22915(RED, GREEN, BLUE, alpha);
            consumer.method_22918(matrix, hx + px, hy + py, 0.0F).method_22915(RED, GREEN, BLUE, alpha);
        }
        graphics.method_51452();
    }

    private static Scene scene(HyperdrivePhase phase, float phaseProgress) {
        return switch (phase) {
            case WARMUP -> {
                // Warmup darkens first and brightens streaks more slowly (intensity p squared);
                // rate is keyed on progress squared and length on progress cubed, so streaks stay
                // short until late in the warmup.
                float p = (float) class_3532.method_16435(phaseProgress);
                yield new Scene(
                        p,
                        p * p,
                        class_3532.method_16439(phaseProgress * phaseProgress, SLOW_RATE, FAST_RATE),
                        class_3532.method_16439(phaseProgress * phaseProgress * phaseProgress, MIN_LENGTH, MAX_LENGTH),
                        0.0F);
            }
            case ALIGNING -> new Scene(1.0F, 1.0F, FAST_RATE, MAX_LENGTH, 0.0F);
            // The flash starts at 0.5 and drops by 2.4 per unit of progress, reaching zero at
            // about 0.21; at progress 0.1 it is 0.26.
            case JUMP -> new Scene(1.0F, 1.0F, FAST_RATE, MAX_LENGTH,
                    Math.max(0.0F, 0.5F - phaseProgress * 2.4F));
            case EXIT -> {
                // Exit reverses the effect: darkness, intensity, rate and length all fall with q;
                // the rate's low end is 0.02 rather than SLOW_RATE.
                float q = 1.0F - (float) class_3532.method_16435(phaseProgress);
                yield new Scene(q,
                        q,
                        class_3532.method_16439(q, 0.02F, FAST_RATE),
                        class_3532.method_16439(q, MIN_LENGTH, MAX_LENGTH),
                        0.0F);
            }
            // Any other phase yields an empty scene, so render draws no layer and travel does not
            // move.
            default -> new Scene(0.0F, 0.0F, 0.0F, MIN_LENGTH, 0.0F);
        };
    }

    /** Advances the shared streak phase by the frame time (in ticks, capped at two ticks). */
    private static void advanceTravel(float rate) {
        long now = class_156.method_648();
        // Elapsed seconds are limited to 0..0.1 and turned into 20 ticks per second: a 16.7 ms
        // frame gives 0.333 ticks, which at FAST_RATE moves travel by about 0.028.
        float ticks = lastFrameNanos == 0L ? 1.0F : class_3532.method_15363((now - lastFrameNanos) / 1_000_000_000.0F, 0.0F, 0.1F) * 20.0F;
        lastFrameNanos = now;
        travel = class_3532.method_22450(travel + rate * ticks);
    }

    /**
     * The shell's vertices carry only positions, so its colour and alpha come entirely from the
     * shader colour set here.
     */
    private static void drawShell(Matrix4f projectionMatrix, float red, float green, float blue, float alpha) {
        RenderSystem.setShader(class_757::method_34539);
        RenderSystem.setShaderColor(red, green, blue, alpha);
        shellBuffer.method_1353();
        // The model-view is just the scale, so the cube spans -10 to 10 around the camera whatever
        // way it faces.
        shellBuffer.method_34427(new Matrix4f().scale(SHELL_RADIUS), projectionMatrix, class_757.method_34539());
        class_291.method_1354();
    }

    /** Builds the streaks as camera-facing quads in eye space and draws them additively. */
    private static void drawStreaks(Matrix4f projectionMatrix, Scene scene) {
        class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        for (int index = 0; index < STREAK_COUNT; index++) {
            float anchor = Math.min(-FIELD_DEPTH + class_3532.method_22450(offset[index] + travel) * (FIELD_DEPTH + FIELD_BEHIND), -NEAR_LIMIT);
            float tail = anchor - scene.length() * lengthScale[index];
            float envelope = class_3532.method_15363(-anchor / FADE_NEAR, 0.0F, 1.0F)
                    * class_3532.method_15363((FIELD_DEPTH + anchor) / FADE_FAR, 0.0F, 1.0F);
            float alpha = scene.intensity() * brightness[index] * envelope;
            if (alpha <= 0.004F) {
                continue;
            }
            float x = cosAngle[index] * radius[index];
            float y = sinAngle[index] * radius[index];
            // The ribbon's width runs along (-sin, cos), tangent to the circle around the view
            // axis, so each streak stays a flat band facing the camera.
            float px = -sinAngle[index];
            float py = cosAngle[index];
            // Half-width scales with distance: 0.028 at depth -10, 0.00028 at the -0.1 limit.
            float headWidth = RIBBON_WIDTH * -anchor;
            float tailWidth = RIBBON_WIDTH * -tail;
            float tailAlpha = alpha * 0.30F;

            builder.method_22912(x + px * tailWidth, y + py * tailWidth, tail).method_22915(RED, GREEN, BLUE, tailAlpha);
            builder.method_22912(x - px * tailWidth, y - py * tailWidth, tail).method_22915(RED, GREEN, BLUE, tailAlpha);
            builder.method_22912(x - px * headWidth, y - py * headWidth, anchor).method_22915(RED, GREEN, BLUE, alpha);
            builder.method_22912(x + px * headWidth, y + py * headWidth, anchor).method_22915(RED, GREEN, BLUE, alpha);
        }
        class_9801 mesh = builder.method_60794();
        // A null mesh means no streak passed the alpha test, so nothing is uploaded and the blend
        // setting is left untouched.
        if (mesh == null) {
            return;
        }
        // Additive colour so overlapping streaks brighten each other.
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The streak buffer is reused: each frame's mesh replaces the previous upload before
        // drawing.
        streakBuffer.method_1353();
        streakBuffer.method_1352(mesh);
        streakBuffer.method_34427(EYE_SPACE, projectionMatrix, class_757.method_34540());
        class_291.method_1354();
        RenderSystem.defaultBlendFunc();
    }

    private static void ensureResources() {
        // Each resource is created only when still null, so repeated calls cost nothing after the
        // first frame.
        if (cosAngle == null) {
            buildStreakTable();
        }
        if (shellBuffer == null) {
            shellBuffer = uploadShell();
        }
        if (streakBuffer == null) {
            streakBuffer = new class_291(class_291.class_8555.field_44794);
        }
    }

    private static void buildStreakTable() {
        cosAngle = new float[STREAK_COUNT];
        sinAngle = new float[STREAK_COUNT];
        radius = new float[STREAK_COUNT];
        offset = new float[STREAK_COUNT];
        brightness = new float[STREAK_COUNT];
        lengthScale = new float[STREAK_COUNT];
        // A fixed seed makes every build produce the same field.
        class_5819 random = class_5819.method_43049(5213286302322217025L);
        for (int index = 0; index < STREAK_COUNT; index++) {
            float angle = random.method_43057() * (float) (Math.PI * 2.0);
            cosAngle[index] = class_3532.method_15362(angle);
            sinAngle[index] = class_3532.method_15374(angle);
            // Power-biased spread concentrates streaks towards the view axis.
            radius[index] = 0.06F + FIELD_RADIUS * (float) Math.pow(random.method_43057(), 1.7);
            offset[index] = random.method_43057();
            // Brightness falls in 0.45..1.0 and length scale in 0.55..1.45.
            brightness[index] = 0.45F + random.method_43057() * 0.55F;
            lengthScale[index] = 0.55F + random.method_43057() * 0.9F;
        }
    }

    private static class_291 uploadShell() {
        class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1592);
        float s = -1.0F;
        float l = 1.0F;
        // Unit cube, scaled to the shell radius when drawn.
        quad(builder, s, s, s, l, s, s, l, l, s, s, l, s);
        // Six quads, one per face of the unit cube from -1 to 1.
        quad(builder, l, s, l, s, s, l, s, l, l, l, l, l);
        quad(builder, s, s, l, s, s, s, s, l, s, s, l, l);
        quad(builder, l, s, s, l, s, l, l, l, l, l, l, s);
        quad(builder, s, s, l, l, s, l, l, s, s, s, s, s);
        quad(builder, s, l, s, l, l, s, l, l, l, s, l, l);
        class_291 buffer = new class_291(class_291.class_8555.field_44793);
        buffer.method_1353();
        buffer.method_1352(builder.method_60800());
        class_291.method_1354();
        return buffer;
    }

    private static void quad(class_287 builder, float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        builder.method_22912(ax, ay, az);
        builder.method_22912(bx, by, bz);
        builder.method_22912(cx, cy, cz);
        builder.method_22912(dx, dy, dz);
    }

    private static void resetState() {
        // Undoes what render set: shader colour back to white, blending off, culling and depth
        // writes back on; the depth test is left enabled.
        class_291.method_1354();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
    }

    /**
     * Positional order matters: darkness, intensity, rate, length, flash, which is how every scene
     * case builds it.
     */
    private record Scene(float darkness, float intensity, float rate, float length, float flash) {
    }
}
