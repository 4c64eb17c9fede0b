/*
 * Renders one cube of a definition as a class_630.class_628, either through the inherited box
 * rendering or through its own quads. The constructor places the box with localX/localY/localZ.
 * When the cube has per-face UVs or is flat along exactly one axis, the constructor also
 * precomputes customFaces through faces or boxPlaneFaces, which both hand each quad to add.
 * method_32089 draws those quads itself, scaling pixel positions by 1/16 before the pose matrix,
 * and falls back to the superclass when customFaces is null.
 */
package com.norbeno.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_630;

import org.joml.Matrix4f;
import org.joml.Vector3f;

final class SwbbModelCube extends class_630.class_628 {

    /**
     * Null selects the inherited rendering; otherwise it holds one entry per quad that add
     * accepted.
     */
    private final Face[] customFaces;

    SwbbModelCube(SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 pivot,
            int textureWidth, int textureHeight, boolean nemCoordinates) {
        super(cube.uvX(), cube.uvY(), localX(cube, pivot, nemCoordinates),
                localY(cube, pivot, nemCoordinates), localZ(cube, pivot, nemCoordinates),
                cube.size().x(), cube.size().y(), cube.size().z(), cube.inflate(),
                cube.inflate(), cube.inflate(), cube.mirror(), textureWidth, textureHeight,
                java.util.EnumSet.allOf(net.minecraft.class_2350.class));
        // Per-face UVs take precedence over the plane case. A solid box without per-face UVs, or a
        // cube with two or three zero-size axes, keeps customFaces null.
        customFaces = !cube.faces().isEmpty()
                ? faces(cube, pivot, textureWidth, textureHeight, nemCoordinates)
                : isPlane(cube.size()) ? boxPlaneFaces(cube, pivot, textureWidth, textureHeight, nemCoordinates) : null;
    }

    @Override
    public void method_32089(class_4587.class_4665 pose, class_4588 consumer, int light, int overlay, int color) {
        if (customFaces == null) {
            super.method_32089(pose, consumer, light, overlay, color);
            return;
        }
        Matrix4f matrix = pose.method_23761();
        for (Face face : customFaces) {
            // Each face's normal is transformed once and shared by its four vertices.
            Vector3f normal = pose.method_56821(face.normal(), new Vector3f());
            for (int index = 0; index < 4; index++) {
                Position vertex = face.vertices()[index];
                // Pixel positions are scaled by 1/16 before the pose matrix is applied, so x 8
                // becomes 0.5.
                Vector3f transformed = matrix.transformPosition(
                        vertex.x() / 16.0F, vertex.y() / 16.0F, vertex.z() / 16.0F,
                        new Vector3f());
                consumer.method_23919(
                        transformed.x(), transformed.y(), transformed.z(), color,
                        face.u()[index], face.v()[index], overlay, light,
                        normal.x(), normal.y(), normal.z());
            }
        }
    }

    /**
     * Builds one quad for every face that has its own UV rectangle.
     */
    private static Face[] faces(SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 pivot,
            int textureWidth, int textureHeight, boolean nemCoordinates) {
        // The bounds grow by inflate on every side. Mirroring swaps the X bounds, which reflects
        // every corner below across the cube's centre in X while the UVs stay put, flipping the
        // texture horizontally.
        float minX = localX(cube, pivot, nemCoordinates) - cube.inflate();
        float minY = localY(cube, pivot, nemCoordinates) - cube.inflate();
        float minZ = localZ(cube, pivot, nemCoordinates) - cube.inflate();
        float maxX = localX(cube, pivot, nemCoordinates) + cube.size().x() + cube.inflate();
        float maxY = localY(cube, pivot, nemCoordinates) + cube.size().y() + cube.inflate();
        float maxZ = localZ(cube, pivot, nemCoordinates) + cube.size().z() + cube.inflate();
        if (cube.mirror()) {
            float swap = minX;
            minX = maxX;
            maxX = swap;
        }

        Position nWD = new Position(minX, minY, minZ);
        Position sWD = new Position(maxX, minY, minZ);
        Position nED = new Position(maxX, maxY, minZ);
        Position sED = new Position(minX, maxY, minZ);
        Position nWU = new Position(minX, minY, maxZ);
        Position sWU = new Position(maxX, minY, maxZ);
        Position nEU = new Position(maxX, maxY, maxZ);
        Position sEU = new Position(minX, maxY, maxZ);
        List<Face> faces = new ArrayList<>();
        // Each call is skipped when cube.faces() has no entry under that key. A face lying across
        // a zero-size axis is also dropped by add's degenerate-area check.
        add(faces, cube.faces(), "down", net.minecraft.class_2350.field_11033, cube.mirror(), textureWidth, textureHeight, sWU, nWU, nWD, sWD);
        add(faces, cube.faces(), "up", net.minecraft.class_2350.field_11036, cube.mirror(), textureWidth, textureHeight, nED, sED, sEU, nEU);
        add(faces, cube.faces(), "west", net.minecraft.class_2350.field_11039, cube.mirror(), textureWidth, textureHeight, nWD, nWU, sEU, sED);
        add(faces, cube.faces(), "north", net.minecraft.class_2350.field_11043, cube.mirror(), textureWidth, textureHeight, sWD, nWD, sED, nED);
        add(faces, cube.faces(), "east", net.minecraft.class_2350.field_11034, cube.mirror(), textureWidth, textureHeight, sWU, sWD, nED, nEU);
        add(faces, cube.faces(), "south", net.minecraft.class_2350.field_11035, cube.mirror(), textureWidth, textureHeight, nWU, sWU, nEU, sEU);
        return faces.toArray(Face[]::new);
    }

    /**
     * Builds two slightly separated opposite faces for a zero-thickness cube, taking
     * their UVs from the box UV layout.
     */
    private static Face[] boxPlaneFaces(SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 pivot,
                                        int textureWidth, int textureHeight,
                                        boolean nemCoordinates) {
        // The two quads sit 0.001 pixels on either side of the plane so that they do not share the
        // same depth.
        final float epsilon = 0.001F;
        float minX = localX(cube, pivot, nemCoordinates) - cube.inflate();
        float minY = localY(cube, pivot, nemCoordinates) - cube.inflate();
        float minZ = localZ(cube, pivot, nemCoordinates) - cube.inflate();
        float maxX = localX(cube, pivot, nemCoordinates) + cube.size().x() + cube.inflate();
        float maxY = localY(cube, pivot, nemCoordinates) + cube.size().y() + cube.inflate();
        float maxZ = localZ(cube, pivot, nemCoordinates) + cube.size().z() + cube.inflate();
        if (cube.mirror()) {
            float swap = minX;
            minX = maxX;
            maxX = swap;
        }
        float u = cube.uvX();
        float v = cube.uvY();
        float width = cube.size().x();
        float height = cube.size().y();
        float depth = cube.size().z();
        List<Face> faces = new ArrayList<>(2);
        // The zero axis decides which pair of faces is built and where their rectangles sit in the
        // box layout. Example: uv (0, 0) and size (0, 8, 4) give west the 4 by 8 rectangle at (0,
        // 4) and east the one at (4, 4).
        if (width == 0.0F) {
            float westX = minX - epsilon;
            float eastX = minX + epsilon;
            add(faces, Map.of("west", new SwbbModelDefinition.FaceUv(u, v + depth, depth, height)),
                    "west", net.minecraft.class_2350.field_11039, cube.mirror(),
                    textureWidth, textureHeight,
                    new Position(westX, minY, minZ), new Position(westX, minY, maxZ),
                    new Position(westX, maxY, maxZ), new Position(westX, maxY, minZ));
            add(faces, Map.of("east", new SwbbModelDefinition.FaceUv(u + depth, v + depth, depth, height)),
                    "east", net.minecraft.class_2350.field_11034, cube.mirror(),
                    textureWidth, textureHeight,
                    new Position(eastX, minY, maxZ), new Position(eastX, minY, minZ),
                    new Position(eastX, maxY, minZ), new Position(eastX, maxY, maxZ));
        } else if (height == 0.0F) {
            float bottomY = minY - epsilon;
            float topY = minY + epsilon;
            add(faces, Map.of("down", new SwbbModelDefinition.FaceUv(u + depth, v, width, depth)),
                    "down", net.minecraft.class_2350.field_11033, cube.mirror(),
                    textureWidth, textureHeight,
                    new Position(maxX, bottomY, maxZ), new Position(minX, bottomY, maxZ),
                    new Position(minX, bottomY, minZ), new Position(maxX, bottomY, minZ));
            // A negative height of -depth makes V run from v + depth back to v.
            add(faces, Map.of("up", new SwbbModelDefinition.FaceUv(u + depth + width,
                            v + depth, width, -depth)),
                    "up", net.minecraft.class_2350.field_11036, cube.mirror(),
                    textureWidth, textureHeight,
                    new Position(maxX, topY, minZ), new Position(minX, topY, minZ),
                    new Position(minX, topY, maxZ), new Position(maxX, topY, maxZ));
        } else {
            // Reached only when depth is the zero axis, because isPlane accepts exactly one zero
            // axis; north and south then sit 0.001 on either side of minZ.
            float frontZ = minZ - epsilon;
            float backZ = minZ + epsilon;
            add(faces, Map.of("north", new SwbbModelDefinition.FaceUv(u, v, width, height)),
                    "north", net.minecraft.class_2350.field_11043, cube.mirror(),
                    textureWidth, textureHeight,
                    new Position(maxX, minY, frontZ), new Position(minX, minY, frontZ),
                    new Position(minX, maxY, frontZ), new Position(maxX, maxY, frontZ));
            add(faces, Map.of("south", new SwbbModelDefinition.FaceUv(u + width, v, width, height)),
                    "south", net.minecraft.class_2350.field_11035, cube.mirror(),
                    textureWidth, textureHeight,
                    new Position(minX, minY, backZ), new Position(maxX, minY, backZ),
                    new Position(maxX, maxY, backZ), new Position(minX, maxY, backZ));
        }
        return faces.toArray(Face[]::new);
    }

    private static boolean isPlane(SwbbModelDefinition.Vec3 size) {
        // Exactly one zero axis counts as a plane: size (4, 0, 4) is a plane, but (4, 0, 0) is
        // not.
        int zeroAxes = (size.x() == 0.0F ? 1 : 0) + (size.y() == 0.0F ? 1 : 0)
                + (size.z() == 0.0F ? 1 : 0);
        return zeroAxes == 1;
    }

    private static void add(List<Face> target, Map<String, SwbbModelDefinition.FaceUv> uvs,
            String name, net.minecraft.class_2350 normalDirection, boolean mirror,
            int textureWidth, int textureHeight, Position... vertices) {
        SwbbModelDefinition.FaceUv uv = uvs.get(name);
        if (uv == null) {
            return;
        }
        // The cross product of the edges from vertex 0 to vertices 1 and 2 measures the quad's
        // area. The face is dropped when that area is near zero, as when the quad collapses onto a
        // zero-size axis, or when the UV area is near zero.
        float ux = vertices[1].x() - vertices[0].x();
        float uy = vertices[1].y() - vertices[0].y();
        float uz = vertices[1].z() - vertices[0].z();
        float vx = vertices[2].x() - vertices[0].x();
        float vy = vertices[2].y() - vertices[0].y();
        float vz = vertices[2].z() - vertices[0].z();
        float nx = uy * vz - uz * vy;
        float ny = uz * vx - ux * vz;
        float nz = ux * vy - uy * vx;
        if (nx * nx + ny * ny + nz * nz < 0.000001F
                || Math.abs(uv.width() * uv.height()) < 0.000001F) {
            return;
        }
        Position[] orderedVertices = vertices;
        if (mirror) {
            // Reverse the winding for mirrored cubes.
            orderedVertices = new Position[]{vertices[3], vertices[2], vertices[1], vertices[0]};
        }

        // UVs are normalised by texture size: u 8, width 4 and textureWidth 64 give u1 0.125 and
        // u2 0.1875.
        float u1 = uv.u() / textureWidth;
        float v1 = uv.v() / textureHeight;
        float u2 = (uv.u() + uv.width()) / textureWidth;
        float v2 = (uv.v() + uv.height()) / textureHeight;
        Vector3f normal = new Vector3f(normalDirection.method_10148(),
                normalDirection.method_10164(), normalDirection.method_10165());
        if (mirror) {
            // Negating the normal's X matches the X bounds that were swapped for mirroring.
            normal.mul(-1.0F, 1.0F, 1.0F);
        }
        // Vertex 0 gets (u2, v1), then (u1, v1), (u1, v2) and (u2, v2). With mirror the V array is
        // reversed along with the vertices, and the U pattern reads the same backwards, so each
        // corner keeps its UV and only the winding changes.
        target.add(new Face(orderedVertices,
                new float[]{u2, u1, u1, u2},
                mirror ? new float[]{v2, v2, v1, v1} : new float[]{v1, v1, v2, v2}, normal));
    }

    private static float localX(SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 pivot,
            boolean nemCoordinates) {
        // nem origins are used as written; other formats subtract the pivot.
        return nemCoordinates ? cube.origin().x() : cube.origin().x() - pivot.x();
    }

    private static float localY(SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 pivot,
            boolean nemCoordinates) {
        // Y is flipped and measured to the cube's top: pivot y 24, origin y 0 and size y 6 give
        // 18, so the box spans 18 to 24.
        return nemCoordinates ? cube.origin().y() : pivot.y() - cube.origin().y() - cube.size().y();
    }

    private static float localZ(SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 pivot,
            boolean nemCoordinates) {
        return nemCoordinates ? cube.origin().z() : cube.origin().z() - pivot.z();
    }

    private record Position(float x, float y, float z) {
    }

    /**
     * vertices, u and v are parallel four-element arrays, where index i of each describes one
     * corner.
     */
    private record Face(Position[] vertices, float[] u, float[] v, Vector3f normal) {
    }
}
