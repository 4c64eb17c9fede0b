/*
 * Draws a celestial body as a textured unit cube placed on a nearby sky shell, keeping the
 * direction and apparent size of the body's spacePosition as seen from the camera. Six static face
 * buffers are built on first use and reused on every call. For each face, a light level computed
 * from the face normal and the sun direction tints the shader colour before that face's texture is
 * bound and its buffer drawn. Culling and shader colour are restored after the faces are drawn.
 */
package com.norbeno.space.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.space.CelestialBody;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;

public final class CelestialBodyRenderer {
    /**
     * Floor for every face's brightness, so the side facing away from the sun stays visible.
     */
    private static final float MINIMUM_FACE_LIGHT = 0.42f;
    /**
     * Lets light wrap past the terminator: a face edge-on to the sun (incidence 0) still gets (0 +
     * 0.25) / 1.25 = 0.2 of the sunlight.
     */
    private static final float DIFFUSE_WRAP = 0.25f;
    /**
     * Empty until ensureBuffers fills all six entries. A non-empty map is taken to mean the
     * buffers already exist.
     */
    private static final Map<Face, class_291> FACE_BUFFERS = new EnumMap<>(Face.class);

    private CelestialBodyRenderer() {}

    public static void render(
            CelestialBody body,
            class_243 cameraPosition,
            class_243 directionToSunDisk,
            Matrix4f modelView,
            Matrix4f projection
    ) {
        ensureBuffers();
        class_243 cameraRelativePosition = body.spacePosition().method_1020(cameraPosition);
        double distance = cameraRelativePosition.method_1033();
        // Skips bodies the camera is inside or touching. The cube's half-extent is 0.5 ×
        // visualSize, so the 0.45 factor stops just short of the surface. The 0.001 floor guards
        // the divisions by distance below.
        if (distance < body.visualSize() * 0.45 || distance < 0.001) {
            return;
        }

        // Use the body's real solar-system scale, but clamp its visual sphere to a stable sky radius.
        double skyRadius = 70.0 + 24.0 * (1.0 - Math.exp(-distance / 450.0));
        // The shell radius grows from 70 toward 94 as distance grows; at distance 450 it is 70 +
        // 24 × (1 - e^-1) ≈ 85.2. Moving the body to that radius and scaling by skyRadius /
        // distance keeps its angular size. For example, visualSize 10 at distance 450 is drawn at
        // scale ≈ 1.89, about 85.2 units away.
        double scale = body.visualSize() * skyRadius / distance;
        class_243 cameraRelativeOffset = cameraRelativePosition.method_1021(skyRadius / distance);
        class_4587 pose = new class_4587();
        pose.method_34425(modelView);
        pose.method_22904(
                cameraRelativeOffset.field_1352,
                cameraRelativeOffset.field_1351,
                cameraRelativeOffset.field_1350
        );
        pose.method_22905((float) scale, (float) scale, (float) scale);

        // Depth writes let the body hide what is drawn after it. Culling is off so each quad shows
        // from either side whatever its vertex order, and it is switched back on after the loop.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34542);
        for (Face face : Face.values()) {
            // With a unit-length sun direction this dot product is the cosine between the face
            // normal and the sun. Example with ambient 0.1 and sunlight 0.8: a sun-facing face
            // gets 0.1 + 0.8 = 0.9, while an edge-on face gets 0.1 + 0.2 × 0.8 = 0.26, which is
            // raised to the 0.42 floor.
            float incidence = (float) face.normal.method_1026(directionToSunDisk);
            float wrapped = class_3532.method_15363((incidence + DIFFUSE_WRAP) / (1.0f + DIFFUSE_WRAP), 0.0f, 1.0f);
            float light = class_3532.method_15363(
                    Math.max(MINIMUM_FACE_LIGHT, body.ambientLight() + wrapped * body.sunlight()),
                    0.0f,
                    1.0f
            );
            RenderSystem.setShaderColor(light, light, light, 1.0f);
            RenderSystem.setShaderTexture(0, texture(body.textures(), face));
            class_291 buffer = FACE_BUFFERS.get(face);
            buffer.method_1353();
            buffer.method_34427(pose.method_23760().method_23761(), projection, class_757.method_34542());
        }
        class_291.method_1354();
        // Clears the tint left by the last face so later draws are not darkened.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableCull();
    }

    private static class_2960 texture(CelestialBody.FaceTextures textures, Face face) {
        return switch (face) {
            case DOWN -> textures.down();
            case UP -> textures.up();
            case NORTH -> textures.north();
            case SOUTH -> textures.south();
            case WEST -> textures.west();
            case EAST -> textures.east();
        };
    }

    /**
     * Builds one buffer per Face, each holding that face's quad with position and texture
     * coordinates, and stores it in FACE_BUFFERS. Later calls return at once.
     */
    private static void ensureBuffers() {
        if (!FACE_BUFFERS.isEmpty()) {
            return;
        }
        for (Face face : Face.values()) {
            class_287 builder = class_289.method_1348()
                    .method_60827(class_293.class_5596.field_27382, class_290.field_1585);
            addFace(builder, face);
            class_291 buffer = new class_291(class_291.class_8555.field_44793);
            buffer.method_1353();
            buffer.method_1352(builder.method_60800());
            FACE_BUFFERS.put(face, buffer);
        }
        class_291.method_1354();
    }

    /**
     * Each quad lies on the cube side whose fixed coordinate matches its Face normal, so lighting
     * and geometry agree; for example, DOWN sits at y = -0.5 with normal (0, -1, 0).
     */
    private static void addFace(class_287 builder, Face face) {
        switch (face) {
            case DOWN -> {
                quad(builder,
                        -0.5f, -0.5f, 0.5f,
                        0.5f, -0.5f, 0.5f,
                        0.5f, -0.5f, -0.5f,
                        -0.5f, -0.5f, -0.5f);
            }
            case UP -> {
                quad(builder,
                        -0.5f, 0.5f, -0.5f,
                        0.5f, 0.5f, -0.5f,
                        0.5f, 0.5f, 0.5f,
                        -0.5f, 0.5f, 0.5f);
            }
            case NORTH -> {
                quad(builder,
                        -0.5f, -0.5f, -0.5f,
                        0.5f, -0.5f, -0.5f,
                        0.5f, 0.5f, -0.5f,
                        -0.5f, 0.5f, -0.5f);
            }
            case SOUTH -> {
                quad(builder,
                        0.5f, -0.5f, 0.5f,
                        -0.5f, -0.5f, 0.5f,
                        -0.5f, 0.5f, 0.5f,
                        0.5f, 0.5f, 0.5f);
            }
            case WEST -> {
                quad(builder,
                        -0.5f, -0.5f, 0.5f,
                        -0.5f, -0.5f, -0.5f,
                        -0.5f, 0.5f, -0.5f,
                        -0.5f, 0.5f, 0.5f);
            }
            case EAST -> {
                quad(builder,
                        0.5f, -0.5f, -0.5f,
                        0.5f, -0.5f, 0.5f,
                        0.5f, 0.5f, 0.5f,
                        0.5f, 0.5f, -0.5f);
            }
        }
    }

    /**
     * The first two vertices get v = 1 and the last two v = 0. On the side faces the first two
     * vertices are at y = -0.5, so the texture's top row lands on the top edge.
     */
    private static void quad(class_287 builder,
            float x0, float y0, float z0,
            float x1, float y1, float z1,
            float x2, float y2, float z2,
            float x3, float y3, float z3
    ) {
        builder.method_22912(x0, y0, z0).method_22913(0.0f, 1.0f);
        builder.method_22912(x1, y1, z1).method_22913(1.0f, 1.0f);
        builder.method_22912(x2, y2, z2).method_22913(1.0f, 0.0f);
        builder.method_22912(x3, y3, z3).method_22913(0.0f, 0.0f);
    }

    private enum Face {
        DOWN(new class_243(0.0, -1.0, 0.0)),
        UP(new class_243(0.0, 1.0, 0.0)),
        NORTH(new class_243(0.0, 0.0, -1.0)),
        SOUTH(new class_243(0.0, 0.0, 1.0)),
        WEST(new class_243(-1.0, 0.0, 0.0)),
        EAST(new class_243(1.0, 0.0, 0.0));

        private final class_243 normal;

        Face(class_243 normal) {
            this.normal = normal;
        }
    }
}
