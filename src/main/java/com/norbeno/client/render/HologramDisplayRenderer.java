/*
 * Draws a spinning, translucent preview model and a widening eight-sided beam above a
 * HologramDisplayBlockEntity. Nothing is drawn unless the entity has "wanted" set, reports its
 * projection space clear, and sits in a class_638 level. One preview entity of each kind is
 * created lazily for that level and reused until the level changes. Every 80 ticks the subject
 * advances through a Rodian, a player model and an astromech, each drawn at its own scale with
 * fixed full-bright light.
 */
package com.norbeno.client.render;

import com.mojang.authlib.GameProfile;
import com.norbeno.block.HologramDisplayBlockEntity;
import com.norbeno.client.model.SwbbEntityModel;
import com.norbeno.client.model.SwbbModelBaker;
import com.norbeno.client.model.SwbbModelDefinition;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.util.SwbbIds;

import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_583;
import net.minecraft.class_591;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;

public final class HologramDisplayRenderer implements class_827<HologramDisplayBlockEntity> {
    private static final class_2960 WHITE_TEXTURE = class_2960.method_60656("textures/misc/white.png");
    private static final class_2960 RODIAN_MODEL = model("rodian");
    private static final class_2960 ASTROMECH_MODEL = model("astromech");
    private static final class_2960 RODIAN_BASE = texture("entity/rodian/rodian_base_1.png");
    private static final class_2960 RODIAN_CLOTHES = texture("entity/rodian/rodian_clothes_1.png");
    private static final class_2960 ASTROMECH_TEXTURE = texture("entity/astromech.png");
    /**
     * The fixed UUID and name give each preview class_745 built by ensurePreviewEntities the same
     * profile.
     */
    private static final GameProfile DEFAULT_PLAYER_PROFILE =
            new GameProfile(UUID.fromString("6ec14a84-8f27-4f7e-b2d5-7bc0e6b42940"), "Hologram");

    /**
     * Each subject stays for this many ticks, so one full pass through the three subjects lasts
     * 240 ticks.
     */
    private static final int CYCLE_TICKS = 80;
    /**
     * The 0x80 alpha byte makes the model draw roughly half transparent with untinted white color.
     */
    private static final int HOLOGRAM_COLOR = 0x80FFFFFF;
    /**
     * beamVertex reads only the low 24 bits as RGB; each vertex's alpha comes from the beamQuad
     * arguments instead.
     */
    private static final int BEAM_COLOR = 0x00A7B0D2;
    private static final float SPIN_DEGREES_PER_TICK = 1.5F;
    /**
     * The beam's base ring sits at block-local height 0.5, the entity origin at 0.625, and the
     * widest ring at BEAM_TOP.
     */
    private static final float ORIGIN_Y = 0.5F;
    private static final float ENTITY_ORIGIN_Y = 0.625F;
    private static final float BEAM_TOP = 1.7F;

    private final SwbbEntityModel<RodianEntity> rodianModel;
    private final SwbbEntityModel<AstromechEntity> astromechModel;
    private final class_591<class_745> playerModel;
    private final HologramTextureCache textureCache = new HologramTextureCache();
    /**
     * This is the level the three preview entities were created in; when it differs,
     * ensurePreviewEntities rebuilds all three.
     */
    private class_638 previewLevel;
    private RodianEntity rodian;
    private AstromechEntity astromech;
    private class_745 player;

    public HologramDisplayRenderer(class_5614.class_5615 context) {
        // The Rodian model is baked with humanoidFallback true and the astromech with false.
        this.rodianModel = customModel(RODIAN_MODEL, true);
        this.astromechModel = customModel(ASTROMECH_MODEL, false);
        this.playerModel = new class_591<>(context.method_32140(class_5602.field_27577), false);
        // These part flags are set only here and never reset during rendering, so every frame
        // draws the player model with these six parts' field_3665 false.
        this.playerModel.method_2805(true);
        this.playerModel.field_3394.field_3665 = false;
        this.playerModel.field_3483.field_3665 = false;
        this.playerModel.field_3484.field_3665 = false;
        this.playerModel.field_3486.field_3665 = false;
        this.playerModel.field_3482.field_3665 = false;
        this.playerModel.field_3479.field_3665 = false;
    }

    @Override
    public void method_3569(
            HologramDisplayBlockEntity display,
            float partialTick,
            class_4587 poseStack,
            class_4597 buffers,
            int packedLight,
            int packedOverlay
    ) {
        // If any guard fails, both the beam and the entity are skipped for this frame.
        if (!display.hasSet("wanted") || !display.isProjectionSpaceClear() || !(display.method_10997() instanceof class_638 level)) {
            return;
        }
        // This must run before the switch below, because the preview fields are null until the
        // first call.
        ensurePreviewEntities(level);
        // time carries the fractional tick for animation and spin; for example, tick 100 with
        // partialTick 0.5 gives 100.5, or 150.75 degrees before wrapping.
        float time = level.method_8510() + partialTick;
        renderBeam(poseStack, buffers);
        float spin = class_3532.method_15341(time * SPIN_DEGREES_PER_TICK, 360.0F);
        // cycle uses the whole tick count, so the subject changes only on tick boundaries; for
        // example, tick 170 gives 170/80=2 (astromech), and tick 250 gives 3, floorMod 0 (Rodian).
        int cycle = (int) Math.floorMod(level.method_8510() / CYCLE_TICKS, 3L);
        switch (cycle) {
            // The scales differ per subject: 0.48 for the Rodian, 0.55 for the player, 0.88 for
            // the astromech.
            case 0 -> renderEntity(rodianModel, rodian, textureCache.texture(RODIAN_BASE, RODIAN_CLOTHES),
                    0.48F, time, spin, partialTick, poseStack, buffers);
            case 1 -> renderEntity(playerModel, player, textureCache.texture(class_1068.method_4649()),
                    0.55F, time, spin, partialTick, poseStack, buffers);
            default -> renderEntity(astromechModel, astromech, textureCache.texture(ASTROMECH_TEXTURE),
                    0.88F, time, spin, partialTick, poseStack, buffers);
        }
    }

    @Override
    public boolean method_3563(HologramDisplayBlockEntity display) {
        // The projection extends well past the block's own bounds.
        return true;
    }

    private void ensurePreviewEntities(class_638 level) {
        // The three entities are reused only while the level matches and none is null; otherwise
        // all three are recreated together.
        if (previewLevel == level && rodian != null && astromech != null && player != null) {
            return;
        }
        previewLevel = level;
        // A null result is stored as is; renderEntity then skips that subject, and the next frame
        // retries because the reuse check fails.
        rodian = SwbbEntities.RODIAN.get().method_5883(level);
        astromech = SwbbEntities.ASTROMECH.get().method_5883(level);
        player = new class_745(level, DEFAULT_PLAYER_PROFILE);
    }

    private static <T extends class_1309> void renderEntity(
            class_583<T> model,
            T entity,
            class_2960 texture,
            float scale,
            float time,
            float spin,
            float partialTick,
            class_4587 poseStack,
            class_4597 buffers
    ) {
        if (entity == null) {
            return;
        }
        // The same entity and model instances are reused on every call, so these writes overwrite
        // any state left by an earlier draw.
        entity.field_6012 = (int) time;
        model.field_3447 = 0.0F;
        model.field_3449 = false;
        model.field_3448 = false;
        // Apart from entity, partialTick and time, every argument is zero, so the pose varies only
        // with time.
        model.method_2816(entity, 0.0F, 0.0F, partialTick);
        model.method_2819(entity, 0.0F, 0.0F, time, 0.0F, 0.0F);

        poseStack.method_22903();
        // The transform moves to the block centre at ENTITY_ORIGIN_Y, turns by spin, flips X and Y
        // while scaling, then shifts by -1.501 in the scaled space. That is a real upward lift of
        // 1.501 times scale; for example, scale 0.48 lifts about 0.72.
        poseStack.method_46416(0.5F, ENTITY_ORIGIN_Y, 0.5F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(spin));
        poseStack.method_22905(-scale, -scale, scale);
        poseStack.method_46416(0.0F, -1.501F, 0.0F);

        // Light is fixed at 0xF000F0, so packedLight never affects the hologram.
        class_4588 consumer = buffers.getBuffer(class_1921.method_29379(texture));
        model.method_2828(poseStack, consumer, 0xF000F0, class_4608.field_21444, HOLOGRAM_COLOR);
        poseStack.method_22909();
    }

    /**
     * Two bands of eight quads each run from the base ring to the shoulder and from the shoulder
     * to the top. Alpha goes 0.055 at the base, 0.12 at the shoulder and 0 at the top, so the beam
     * fades out at its widest edge.
     */
    private static void renderBeam(class_4587 poseStack, class_4597 buffers) {
        class_4588 consumer = buffers.getBuffer(class_1921.method_42600(WHITE_TEXTURE));
        Matrix4f matrix = poseStack.method_23760().method_23761();

        float[][] base = ring(ORIGIN_Y, 0.035F);
        float[][] shoulder = ring(0.7F, 0.14F);
        float[][] top = ring(BEAM_TOP, 0.55F);
        for (int side = 0; side < base.length; side++) {
            // next wraps index 7 back to 0, which closes the ring.
            int next = (side + 1) % base.length;
            beamQuad(consumer, matrix, base[side], base[next], shoulder[next], shoulder[side], 0.055F, 0.12F);
            beamQuad(consumer, matrix, shoulder[side], shoulder[next], top[next], top[side], 0.12F, 0.0F);
        }
    }

    /**
     * Eight points sit around (0.5, 0.5) on XZ, offset by PI/8 so flat edges face the axes; for
     * example, index 0 at radius 0.14 is about (0.629, y, 0.554).
     */
    private static float[][] ring(float y, float radius) {
        float[][] points = new float[8][3];
        for (int index = 0; index < points.length; index++) {
            double angle = index * Math.PI * 2.0 / points.length + Math.PI / 8.0;
            points[index][0] = 0.5F + (float) Math.cos(angle) * radius;
            points[index][1] = y;
            points[index][2] = 0.5F + (float) Math.sin(angle) * radius;
        }
        return points;
    }

    // Emits the quad in both windings so it is visible from either side.
    private static void beamQuad(
            class_4588 consumer,
            Matrix4f matrix,
            float[] a,
            float[] b,
            float[] c,
            float[] d,
            float alphaA,
            float alphaB
    ) {
        // Points a and b take alphaA and c and d take alphaB, which gives a vertical fade across
        // each band.
        beamVertex(consumer, matrix, a, alphaA);
        beamVertex(consumer, matrix, b, alphaA);
        beamVertex(consumer, matrix, c, alphaB);
        beamVertex(consumer, matrix, d, alphaB);
        beamVertex(consumer, matrix, d, alphaB);
        beamVertex(consumer, matrix, c, alphaB);
        beamVertex(consumer, matrix, b, alphaA);
        beamVertex(consumer, matrix, a, alphaA);
    }

    private static void beamVertex(class_4588 consumer, Matrix4f matrix, float[] point, float alpha) {
        // Alpha is rounded to a byte, so 0.12 becomes 31 and 0.055 becomes 14; the UV is constant
        // and the normal points straight up.
        consumer.method_22918(matrix, point[0], point[1], point[2])
                .method_1336((BEAM_COLOR >> 16) & 0xFF, (BEAM_COLOR >> 8) & 0xFF, BEAM_COLOR & 0xFF, Math.round(alpha * 255.0F))
                .method_22913(0.0F, 0.0F)
                .method_22922(class_4608.field_21444)
                .method_60803(0xF000F0)
                .method_22914(0.0F, 1.0F, 0.0F);
    }

    /**
     * The definition is looked up by id and its root baked once, when the renderer is constructed.
     */
    private static <T extends class_1309> SwbbEntityModel<T> customModel(class_2960 resource, boolean humanoidFallback) {
        SwbbModelDefinition definition = SwbbModelRepository.get(resource);
        return new SwbbEntityModel<>(SwbbModelBaker.bakeRoot(definition), definition, humanoidFallback);
    }

    /**
     * For example, "rodian" becomes the SwbbIds id for models/custom/rodian.model.json.
     */
    private static class_2960 model(String name) {
        return SwbbIds.id("models/custom/" + name + ".model.json");
    }

    private static class_2960 texture(String path) {
        return SwbbIds.id("textures/" + path);
    }
}
