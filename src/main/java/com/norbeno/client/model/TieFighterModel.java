/*
 * Builds a stateless mesh definition for the fighter and packs it with a 256 by 256 texture size.
 * The single factory creates a root part, hangs the cockpit and both wings off it as named
 * children, and nests further parts under those so that each inherits its parent's pivot and
 * rotation. The cockpit shell is made of 2-unit plates around a 16 by 16 opening, and each wing
 * carries a hub and a fan of flat sail panels. Part names are the keys callers look parts up by,
 * so renaming one changes what they find.
 */
package com.norbeno.client.model;

import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;

/**
 * TIE fighter model layer: the {@code helm} cockpit with its window, hatch and
 * empty anchor parts, plus the two wings with their sails.
 */
public final class TieFighterModel {

    /**
     * Private, so the class cannot be instantiated and only the static factory is reachable.
     */
    private TieFighterModel() {}

    /**
     * Builds a fresh mesh on every call. Each box takes a texture offset, an origin relative to
     * its part's pivot, a size and a zero inflation, and its unwrapped texture must fit the sheet.
     * For example, the 2x16x18 side plate at u=215 unwraps 2*(18+2)=40 texels wide, so it ends at
     * u=255.
     */
    public static class_5607 createBodyLayer() {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();

        // === helm ===
        class_5610 cockpit = root.method_32117("helm",
                class_5606.method_32108()
                        .method_32101(215, 29).method_32098(6.0F, -8.0F, -8.0F, 2.0F, 16.0F, 18.0F, new class_5605(0.0F))
                        .method_32101(220, 54).method_32098(-10.0F, -10.0F, 8.0F, 16.0F, 2.0F, 2.0F, new class_5605(0.0F))
                        .method_32101(208, 42).method_32098(-10.0F, -10.0F, -6.0F, 2.0F, 2.0F, 14.0F, new class_5605(0.0F))
                        .method_32101(222, 42).method_32098(4.0F, -10.0F, -6.0F, 2.0F, 2.0F, 14.0F, new class_5605(0.0F))
                        .method_32101(220, 54).method_32098(-10.0F, -10.0F, -8.0F, 16.0F, 2.0F, 2.0F, new class_5605(0.0F))
                        .method_32101(214, 29).method_32098(-12.0F, -8.0F, -8.0F, 2.0F, 16.0F, 18.0F, new class_5605(0.0F))
                        .method_32101(136, 204).method_32098(-10.0F, 8.0F, -8.0F, 16.0F, 2.0F, 18.0F, new class_5605(0.0F))
                        .method_32101(94, 194).method_32098(4.0F, 8.0F, -10.0F, 2.0F, 2.0F, 2.0F, new class_5605(0.0F))
                        .method_32101(94, 194).method_32098(-10.0F, 8.0F, -10.0F, 2.0F, 2.0F, 2.0F, new class_5605(0.0F))
                        .method_32101(213, 43).method_32098(-10.0F, -8.0F, 10.0F, 16.0F, 16.0F, 2.0F, new class_5605(0.0F)),
                class_5603.method_32090(2.0F, -10.0F, -1.0F));

        // Its pose is the identity, so the window shares the helm pivot and fills the front face
        // from z=-10 to -8.
        cockpit.method_32117("window",
                class_5606.method_32108()
                        .method_32101(6, 6).method_32098(-10.0F, -8.0F, -10.0F, 16.0F, 16.0F, 2.0F, new class_5605(0.0F)),
                class_5603.field_27701);

        // Empty anchor parts for the cannon outputs and the seat.
        cockpit.method_32117("output_1", class_5606.method_32108(),
                class_5603.method_32090(5.1329F, 9.2126F, -11.0F));
        // The two cannon anchors share the same height and depth and sit exactly 14 units apart on
        // X.
        cockpit.method_32117("output_2", class_5606.method_32108(),
                class_5603.method_32090(-8.8671F, 9.2126F, -11.0F));
        // Offsets are relative to the helm pivot (2, -10, -1), so the seat ends up at (0, 0, -1)
        // relative to the root.
        cockpit.method_32117("seat", class_5606.method_32108(),
                class_5603.method_32090(-2.0F, 10.0F, 0.0F));

        // Cockpit hatch.
        cockpit.method_32117("hatch",
                class_5606.method_32108()
                        .method_32101(92, 12).method_32098(-6.0F, -0.5F, -14.0F, 12.0F, 1.0F, 14.0F, new class_5605(0.0F)),
                class_5603.method_32090(-2.0F, -10.5F, 8.0F));

        // Attached to the root rather than to the helm, so transforms applied to the helm part do
        // not move it.
        root.method_32117("engine_output_1", class_5606.method_32108(),
                class_5603.method_32090(0.0F, -8.0F, 12.0F));

        // === right_wing ===
        class_5610 rightWing = root.method_32117("right_wing", class_5606.method_32108(),
                class_5603.method_32090(40.0F, 24.0F, -10.0F));

        // The hub is tilted -0.7854 rad (45 degrees) about X. The mirror flag flips the texture of
        // each box and is cleared right after it. Its 16-long box spans x=-16 to 0, the reverse of
        // the left hub's.
        rightWing.method_32117("cube_r1",
                class_5606.method_32108()
                        .method_32101(118, 148).method_32096().method_32098(-16.0F, -4.0F, -4.0F, 16.0F, 8.0F, 8.0F, new class_5605(0.0F)).method_32106(false)
                        .method_32101(124, 134).method_32096().method_32098(-16.0F, -2.0F, -2.0F, 32.0F, 4.0F, 4.0F, new class_5605(0.0F)).method_32106(false),
                class_5603.method_32091(-16.0F, -34.0F, 10.0F, -0.7854F, 0.0F, 0.0F));

        // A zero X size makes every box a flat panel. The panel here is 68 tall and 20 deep from
        // z=0, and the two 46-tall strips are shifted by -16.5 and +16.5 on Z.
        class_5610 sail2 = rightWing.method_32117("sail2",
                class_5606.method_32108()
                        .method_32101(68, 44).method_32098(0.0F, -68.0F, 0.0F, 0.0F, 68.0F, 20.0F, new class_5605(0.0F))
                        .method_32101(170, 50).method_32098(0.0F, -57.0F, -16.5F, 0.0F, 46.0F, 20.0F, new class_5605(0.0F))
                        .method_32101(34, 48).method_32098(0.0F, -57.0F, 16.5F, 0.0F, 46.0F, 20.0F, new class_5605(0.0F)),
                class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // A copy of the centre panel, pivoted at its far edge z=20 and tilted +0.5672 rad, so it
        // fans outward from that edge.
        sail2.method_32117("cube_r2",
                class_5606.method_32108()
                        .method_32101(68, 44).method_32098(0.0F, -68.0F, 0.0F, 0.0F, 68.0F, 20.0F, new class_5605(0.0F)),
                class_5603.method_32091(0.0F, 0.0F, 20.0F, 0.5672F, 0.0F, 0.0F));

        // The opposite fan blade: its box runs from z=-20 to 0, pivots at z=0 and uses the negated
        // tilt, so both blades open symmetrically about the centre panel.
        sail2.method_32117("cube_r3",
                class_5606.method_32108()
                        .method_32101(68, 44).method_32098(0.0F, -68.0F, -20.0F, 0.0F, 68.0F, 20.0F, new class_5605(0.0F)),
                class_5603.method_32091(0.0F, 0.0F, 0.0F, -0.5672F, 0.0F, 0.0F));

        // === left_wing ===
        class_5610 leftWing = root.method_32117("left_wing", class_5606.method_32108(),
                class_5603.method_32090(-40.0F, 24.0F, -10.0F));

        // Same boxes as the right hub, but unmirrored, with the 16-long box on x=0 to 16 and the
        // pivot at x=+16 instead of -16.
        leftWing.method_32117("cube_r4",
                class_5606.method_32108()
                        .method_32101(124, 134).method_32098(-16.0F, -2.0F, -2.0F, 32.0F, 4.0F, 4.0F, new class_5605(0.0F))
                        .method_32101(118, 148).method_32098(0.0F, -4.0F, -4.0F, 16.0F, 8.0F, 8.0F, new class_5605(0.0F)),
                class_5603.method_32091(16.0F, -34.0F, 10.0F, -0.7854F, 0.0F, 0.0F));

        // Identical to the right wing's sail, so any change must be made to both wings to keep
        // them matching.
        class_5610 sail = leftWing.method_32117("sail",
                class_5606.method_32108()
                        .method_32101(68, 44).method_32098(0.0F, -68.0F, 0.0F, 0.0F, 68.0F, 20.0F, new class_5605(0.0F))
                        .method_32101(170, 50).method_32098(0.0F, -57.0F, -16.5F, 0.0F, 46.0F, 20.0F, new class_5605(0.0F))
                        .method_32101(34, 48).method_32098(0.0F, -57.0F, 16.5F, 0.0F, 46.0F, 20.0F, new class_5605(0.0F)),
                class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // Same fan pair as cube_r2 and cube_r3 on the right wing.
        sail.method_32117("cube_r5",
                class_5606.method_32108()
                        .method_32101(68, 44).method_32098(0.0F, -68.0F, 0.0F, 0.0F, 68.0F, 20.0F, new class_5605(0.0F)),
                class_5603.method_32091(0.0F, 0.0F, 20.0F, 0.5672F, 0.0F, 0.0F));

        sail.method_32117("cube_r6",
                class_5606.method_32108()
                        .method_32101(68, 44).method_32098(0.0F, -68.0F, -20.0F, 0.0F, 68.0F, 20.0F, new class_5605(0.0F)),
                class_5603.method_32091(0.0F, 0.0F, 0.0F, -0.5672F, 0.0F, 0.0F));

        // Every texture offset above is in texels of this 256 by 256 size, so the size must match
        // the actual texture sheet.
        return class_5607.method_32110(mesh, 256, 256);
    }
}
