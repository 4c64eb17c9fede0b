/*
 * Builds the speeder bike's part tree and returns it as a layer definition. A seat and a front
 * group hang off the root, the front group holds two mirrored fork halves, and the main chassis
 * carries four angled sub-groups. Each child is added to a parent with a pose, so its boxes are
 * placed relative to that parent's offset and rotation. Nothing is kept between calls, and each
 * call builds a fresh mesh.
 */
package com.norbeno.client.model;

import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;

/**
 * Layer definition for the speeder bike: seat, front forks and main chassis on a 512x512 texture.
 */
public final class SpeederBikeModel {
    /**
     * Private, so the class is only used through its static builder.
     */
    private SpeederBikeModel() {}

    /**
     * Builds a new mesh on every call; nothing here is cached.
     */
    public static class_5607 createBodyLayer() {
        class_5609 mesh = new class_5609();
        // Parts added to root sit at the top of the tree. Adding a child whose name already exists
        // under the same parent replaces the earlier one, so the names under each parent here are
        // all distinct.
        class_5610 root = mesh.method_32111();

        // Rider seat.
        root.method_32117("seat", class_5606.method_32108()
                        .method_32101(0, 424)
                        .method_32098(-3.0F, -2.5F, -4.5F, 6.0F, 4.0F, 9.0F, new class_5605(0.0F)),
                class_5603.method_32090(0.0F, 8.5F, 3.5F));

        // Front section with its two tilted fork halves.
        class_5610 front = root.method_32117("front", class_5606.method_32108(),
                class_5603.method_32090(-5.0F, 10.0F, -37.5F));
        // This fork half is rolled 0.3927 radians (22.5 degrees) about Z around the front group's
        // origin. A box with a zero size on one axis, like the 0-wide, 16-long strip, renders as a
        // flat plane.
        front.method_32117("cube_r1", class_5606.method_32108()
                        .method_32101(72, 313).method_32098(-1.0F, 0.0F, -0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(72, 313).method_32098(-1.0F, -1.0F, 15.5F, 1.0F, 2.0F, 10.0F, new class_5605(0.0F))
                        .method_32101(72, 313).method_32098(0.0F, 0.0F, -0.5F, 0.0F, 1.0F, 16.0F, new class_5605(0.0F))
                        .method_32101(171, 303).method_32098(-1.0F, -3.0F, -4.5F, 0.0F, 4.0F, 5.0F, new class_5605(0.0F)),
                class_5603.method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.3927F));
        // Mirror of cube_r1 about x 5 of the front group, which is x 0 of the model after the
        // front offset of -5. The pivot sits at x 10, z -4 with the opposite roll, and each box
        // moves by +1 in X and +4 in Z. For example, cube_r1's box at x -1..0, z -0.5 reappears at
        // x 0..1, z 3.5. Adding the pivot gives x 10..11, z -0.5, the mirror of -1..0 about 5.
        front.method_32117("cube_r2", class_5606.method_32108()
                        .method_32101(171, 303).method_32098(1.0F, -3.0F, -0.5F, 0.0F, 4.0F, 5.0F, new class_5605(0.0F))
                        .method_32101(72, 313).method_32098(0.0F, 0.0F, 3.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(72, 313).method_32098(0.0F, -1.0F, 19.5F, 1.0F, 2.0F, 10.0F, new class_5605(0.0F))
                        .method_32101(72, 313).method_32098(0.0F, 0.0F, 3.5F, 0.0F, 1.0F, 16.0F, new class_5605(0.0F)),
                class_5603.method_32091(10.0F, 0.0F, -4.0F, 0.0F, 0.0F, -0.3927F));

        // Main chassis.
        class_5610 body = root.method_32117("bb_main", class_5606.method_32108()
                        .method_32101(76, 17).method_32098(-5.0F, -17.0F, -8.0F, 10.0F, 4.0F, 16.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(5.0F, -17.0F, 2.0F, 1.0F, 4.0F, 6.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(-6.0F, -17.0F, -8.0F, 1.0F, 4.0F, 6.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(5.0F, -17.0F, -8.0F, 1.0F, 4.0F, 6.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(6.0F, -17.0F, 4.0F, 1.0F, 4.0F, 4.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(-6.0F, -17.0F, 2.0F, 1.0F, 4.0F, 6.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(6.0F, -17.0F, -8.0F, 1.0F, 4.0F, 4.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(-6.0F, -17.0F, -12.0F, 12.0F, 4.0F, 4.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(-8.0F, -18.0F, 8.0F, 16.0F, 5.0F, 4.0F, new class_5605(0.0F))
                        .method_32101(224, 72).method_32098(-6.0F, -19.0F, -8.0F, 1.0F, 2.0F, 2.0F, new class_5605(0.0F))
                        .method_32101(224, 72).method_32098(5.0F, -19.0F, -8.0F, 1.0F, 2.0F, 2.0F, new class_5605(0.0F))
                        .method_32101(224, 72).method_32098(-7.0F, -18.5F, -7.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(224, 72).method_32098(6.0F, -18.5F, -7.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(-7.0F, -17.0F, -8.0F, 1.0F, 4.0F, 4.0F, new class_5605(0.0F))
                        .method_32101(76, 17).method_32098(-7.0F, -17.0F, 4.0F, 1.0F, 4.0F, 4.0F, new class_5605(0.0F)),
                class_5603.method_32090(0.0F, 24.0F, 0.0F));
        // Two 3x4 panels with zero depth, tilted 0.7854 radians (45 degrees) about X around a
        // pivot at y -18, z 12. Adding the 6.5 pivot to their X starts of -1.5 and -14.5 puts them
        // at x 5..8 and x -8..-5.
        body.method_32117("cube_r3", class_5606.method_32108()
                        .method_32101(126, 210).method_32098(-1.5F, 0.0F, 0.0F, 3.0F, 4.0F, 0.0F, new class_5605(0.0F))
                        .method_32101(126, 210).method_32098(-14.5F, 0.0F, 0.0F, 3.0F, 4.0F, 0.0F, new class_5605(0.0F)),
                class_5603.method_32091(6.5F, -18.0F, 12.0F, 0.7854F, 0.0F, 0.0F));
        // Flat strips of zero height on both sides, pitched 22.5 degrees. With the pivot at x
        // -7.5, the strips starting at -0.5 and 14.5 land at x -8..-7 and x 7..8. The short pieces
        // at 15.5 and -2.5 land at x 8..10 and x -10..-8.
        body.method_32117("cube_r4", class_5606.method_32108()
                        .method_32101(238, 72).method_32098(-0.5F, 0.0F, -8.0F, 1.0F, 0.0F, 8.0F, new class_5605(0.0F))
                        .method_32101(238, 72).method_32098(14.5F, 0.0F, -8.0F, 1.0F, 0.0F, 8.0F, new class_5605(0.0F))
                        .method_32101(258, 72).method_32098(15.5F, 0.0F, -8.0F, 2.0F, 0.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(258, 72).method_32098(-2.5F, 0.0F, -8.0F, 2.0F, 0.0F, 1.0F, new class_5605(0.0F)),
                class_5603.method_32091(-7.5F, -13.0F, 5.0F, 0.3927F, 0.0F, 0.0F));
        // Side rails pitched 22.5 degrees around a pivot at x 7. The zero-width planes at 0 and
        // -14 land at x 7 and x -7, and the two 4-long bars at z 7 of the pivot frame close their
        // far ends.
        body.method_32117("cube_r5", class_5606.method_32108()
                        .method_32101(224, 69).method_32098(0.0F, -0.5F, 0.0F, 0.0F, 1.0F, 8.0F, new class_5605(0.0F))
                        .method_32101(224, 72).method_32098(-14.0F, -0.5F, 7.0F, 4.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(224, 69).method_32098(-14.0F, -0.5F, 0.0F, 0.0F, 1.0F, 8.0F, new class_5605(0.0F))
                        .method_32101(224, 72).method_32098(-4.0F, -0.5F, 7.0F, 4.0F, 1.0F, 1.0F, new class_5605(0.0F)),
                class_5603.method_32091(7.0F, -18.0F, -7.5F, 0.3927F, 0.0F, 0.0F));
        // A single 10x4x10 block pitched 22.5 degrees around a pivot at y -21, z -4 in chassis
        // space. Because the chassis itself sits at y 24, that pivot is at y 3.
        body.method_32117("cube_r6", class_5606.method_32108()
                        .method_32101(76, 17).method_32098(-5.0F, 0.0F, -11.0F, 10.0F, 4.0F, 10.0F, new class_5605(0.0F)),
                class_5603.method_32091(0.0F, -21.0F, -4.0F, 0.3927F, 0.0F, 0.0F));

        // 512 by 512 is the texture size used to turn each texture offset above into texture
        // coordinates. Every offset used, up to (0, 424) and (258, 72), lies inside it.
        return class_5607.method_32110(mesh, 512, 512);
    }
}
