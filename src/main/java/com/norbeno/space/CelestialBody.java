package com.norbeno.space;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/**
 * A planet or moon as it stands in shared space at one moment: where it is, how large it is drawn,
 * how it is lit and the texture of each of its six cube faces.
 *
 * @param id           the body's id, the one hyperdrive system data names its bodies by
 * @param spacePosition centre of the body in the space dimension
 * @param visualSize   edge length of the body's cube, in blocks of space
 * @param ambientLight light on faces turned away from the sun
 * @param sunlight     light added on faces turned toward the sun
 * @param textures     one texture per cube face
 */
public record CelestialBody(
        class_2960 id,
        class_243 spacePosition,
        double visualSize,
        float ambientLight,
        float sunlight,
        FaceTextures textures
) {
    public record FaceTextures(
            class_2960 down,
            class_2960 up,
            class_2960 north,
            class_2960 south,
            class_2960 west,
            class_2960 east
    ) {
    }
}
