/*
 * Checks that the custom model definitions served by SwbbModelRepository still match fixed
 * expectations: entity rigs, armor rigs and three vehicle collision meshes. Each definition is
 * fetched by the path "models/custom/<name>.model.json". Its bones, cubes, pivots, rotations, UVs,
 * texture sizes and animation clips are compared with fixed values, and floats are matched within
 * small tolerances. Any mismatch throws IllegalStateException at once, so a run either passes
 * every check or stops at the first failure. The three public entry points share only the
 * immutable constant tables, and main runs them in order.
 */
package com.norbeno.client.model;

import com.norbeno.util.SwbbIds;
import com.norbeno.vehicle.mesh.VehicleCollisionMesh;
import com.norbeno.vehicle.mesh.VehicleMeshes;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1304;

public final class SwbbModelValidation {
    /**
     * Maps each model name to a bone that must exist (matched against lowercased names) and to the
     * exact number of animations it must have. For example, astromech needs a "droid" bone and
     * exactly 7 clips, and jawa must have none. Map.ofEntries rejects duplicate keys, and its
     * iteration order is unspecified, so which model fails first is not fixed.
     */
    private static final Map<String, Expected> ENTITY_MODELS = Map.ofEntries(
        Map.entry("bith", new Expected("body", 5)),
        Map.entry("astromech", new Expected("droid", 7)),
        Map.entry("b1_droid", new Expected("body", 3)),
        Map.entry("bantha", new Expected("body", 4)),
        Map.entry("scurrier", new Expected("body", 1)),
        Map.entry("c3po", new Expected("body", 5)),
        Map.entry("gonk_droid", new Expected("body", 1)),
        Map.entry("jawa", new Expected("body", 0)),
        Map.entry("rodian", new Expected("body", 0)),
        Map.entry("trandoshan", new Expected("body", 0)),
        Map.entry("tusken_raider", new Expected("body", 0)),
        Map.entry("tusken_raider_elder", new Expected("body", 0)),
        Map.entry("zabrak", new Expected("body", 0)),
        Map.entry("mouse_droid", new Expected("body", 2)),
        Map.entry("mando", new Expected("body", 0))
    );
    /**
     * Names checked by validateArmorModels. "mando" is also in ENTITY_MODELS, so it goes through
     * both the entity path and the armor path.
     */
    private static final Set<String> ARMOR_MODELS = Set.of(
        "mando",
        "jedi",
        "robes",
        "rebel_fleet",
        "rebel_fleet_captain",
        "rebel_pilot",
        "green_rebel_pilot",
        "white_rebel_pilot",
        "stormtrooper",
        "vader",
        "vader_old"
    );
    /**
     * Every model in ARMOR_BONES must contain all of these bones. The entries are lowercase
     * because only the model's bone names are lowercased before comparing, so a bone named
     * "Right_Arm" satisfies "right_arm".
     */
    private static final Set<String> ARMOR_BONES = Set.of(
        "head",
        "body",
        "right_arm",
        "left_arm",
        "right_leg",
        "left_leg",
        "right_pants",
        "left_pants",
        "right_arm_default",
        "left_arm_default",
        "right_arm_slim",
        "left_arm_slim"
    );

    /**
     * Not instantiable; all behaviour is static.
     */
    private SwbbModelValidation() {
    }

    /**
     * First runs the table-driven checks for every ENTITY_MODELS entry, then hand-written checks
     * on individual models. Whichever check fails first ends the method.
     */
    public static void validateEntityModels() {
        ENTITY_MODELS.forEach((name, expected) -> {
            var model = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
            // Lowercasing here makes both the required-bone check and the animation-track check
            // below case-insensitive, unlike requireBone.
            var bones = model.bones().stream()
                .map(bone -> bone.name().toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
            // The count must match exactly, so adding a clip fails as surely as losing one.
            if (!bones.contains(expected.requiredBone()) || model.animations().size() != expected.animationCount()) {
                throw new IllegalStateException("Entity model " + name + " failed expected bone/animation validation");
            }
            // The baked result is not kept. Here the call matters only in that any exception
            // thrown during baking stops validation.
            SwbbModelBaker.bakeRoot(model);
            // Each clip's track keys must name an existing bone, ignoring case. Blank keys are
            // skipped. Only the first unknown bone of a clip is reported, and the throw inside
            // ifPresent propagates out of both forEach loops.
            model.animations().forEach((animationName, animation) ->
                animation.bones().keySet().stream()
                    .filter(bone -> !bone.isBlank() && !bones.contains(bone.toLowerCase(Locale.ROOT)))
                    .findFirst()
                    .ifPresent(bone -> {
                        throw new IllegalStateException(name + " animation " + animationName + " references missing bone " + bone);
                    }));
        });
        // requireBone matches case-sensitively, so "Head" must keep its capital letter even though
        // the table check above ignores case.
        var astromech = SwbbModelRepository.get(SwbbIds.id("models/custom/astromech.model.json"));
        var astromechBody = requireBone(astromech, "body");
        var astromechTorso = requireBone(astromech, "torso");
        var astromechHead = requireBone(astromech, "Head");
        if (!"droid".equals(astromechBody.parent())
            || !"body".equals(astromechTorso.parent())
            || !"torso".equals(astromechHead.parent())) {
            throw new IllegalStateException("Astromech model must preserve droid -> body -> torso -> Head");
        }
        // The head pivot must be (0, 14.5, 0), with each axis within 0.01.
        if (Math.abs(astromechHead.pivot().x()) > 0.01F
            || Math.abs(astromechHead.pivot().y() - 14.5F) > 0.01F
            || Math.abs(astromechHead.pivot().z()) > 0.01F) {
            throw new IllegalStateException("Astromech head pivot must remain centered on the neck axis");
        }
        // The null guards let a missing "move.walk" clip and a missing "body" track fall into the
        // same failure. Otherwise the first rotation keyframe of the body track must have x = 17.5
        // ± 0.01.
        var astromechWalk = astromech.animations().get("move.walk");
        var astromechWalkBody = astromechWalk == null ? null : astromechWalk.bones().get("body");
        if (astromechWalkBody == null
            || astromechWalkBody.rotation().keyframes().isEmpty()
            || Math.abs(astromechWalkBody.rotation().keyframes().getFirst().value().x() - 17.5F) > 0.01F) {
            throw new IllegalStateException("Astromech Bedrock X rotations were not reflected into Java signs");
        }
        // Arguments are texture width, texture height and the exact total cube count across all
        // bones.
        validateReplacementSpecies("rodian", 64, 64, 20);
        validateReplacementSpecies("trandoshan", 128, 128, 12);
        validateReplacementSpecies("zabrak", 64, 64, 12);
        // Set.of iteration order is unspecified, so these three run in no fixed order.
        Set.of("rodian", "bith", "zabrak").forEach(SwbbModelValidation::validateHumanoidEquipmentRig);
        validateB1Droid();
        validateBantha();
        validateScurrier();
        validateGonkDroid();
    }

    /**
     * Pins the gonk droid's exact rig layout and its walk clip.
     */
    private static void validateGonkDroid() {
        var model = SwbbModelRepository.get(SwbbIds.id("models/custom/gonk_droid.model.json"));
        requireBone(model, "body");
        requireBone(model, "torso");
        requireBone(model, "bone");
        requireBone(model, "legLeft");
        requireBone(model, "legRight");
        var leftLeg = requireBone(model, "legLeft");
        var rightLeg = requireBone(model, "legRight");
        // Requires a 64x64 texture, exactly 5 bones holding 15 cubes in total, and exactly two
        // cubes per leg, the first unmirrored and the last mirrored. The left leg's UVs run (4,32)
        // then (5,48), and the right leg's run in the reverse order.
        if (model.textureWidth() != 64 || model.textureHeight() != 64
            || model.bones().size() != 5
            || model.bones().stream().mapToInt(bone -> bone.cubes().size()).sum() != 15
            || leftLeg.cubes().size() != 2 || rightLeg.cubes().size() != 2
            || leftLeg.cubes().getFirst().mirror() || !leftLeg.cubes().getLast().mirror()
            || rightLeg.cubes().getFirst().mirror() || !rightLeg.cubes().getLast().mirror()
            || leftLeg.cubes().getFirst().uvX() != 4 || leftLeg.cubes().getFirst().uvY() != 32
            || leftLeg.cubes().getLast().uvX() != 5 || leftLeg.cubes().getLast().uvY() != 48
            || rightLeg.cubes().getFirst().uvX() != 5 || rightLeg.cubes().getFirst().uvY() != 48
            || rightLeg.cubes().getLast().uvX() != 4 || rightLeg.cubes().getLast().uvY() != 32) {
            throw new IllegalStateException("GNK droid must preserve its authored 64x64, five-bone/15-cube UV rig");
        }
        var walk = model.animations().get("walk");
        // The walk clip must exist, loop, and be 1.5 ± 0.001 long.
        if (walk == null || !walk.loop() || Math.abs(walk.length() - 1.5F) > 0.001F) {
            throw new IllegalStateException("GNK droid is missing its authored walk animation");
        }
    }

    /**
     * Checks that every ARMOR_MODELS entry has the render bones and can be baked whole and per
     * slot, then runs model-specific checks.
     */
    public static void validateArmorModels() {
        ARMOR_MODELS.forEach(name -> {
            var model = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
            var bones = model.bones().stream()
                .map(bone -> bone.name().toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
            // The missing set is built only on failure, so the message lists every absent bone at
            // once rather than just the first.
            if (!bones.containsAll(ARMOR_BONES)) {
                var missing = ARMOR_BONES.stream().filter(bone -> !bones.contains(bone)).collect(Collectors.toSet());
                throw new IllegalStateException("Armor model " + name + " is missing render bones " + missing);
            }
            SwbbModelBaker.bakeRoot(model);
            // Also bakes the slot-specific geometry that ArmorModelSlotGeometry derives for the
            // two class_1304 constants used here.
            SwbbModelBaker.bakeRoot(ArmorModelSlotGeometry.forSlot(model, class_1304.field_6172));
            SwbbModelBaker.bakeRoot(ArmorModelSlotGeometry.forSlot(model, class_1304.field_6166));
        });
        var vader = SwbbModelRepository.get(SwbbIds.id("models/custom/vader.model.json"));
        // Exact-case lookup. The rotation must be y = 90 and z = -17.5; the second test adds 17.5
        // because the expected value is negative.
        var vaderPanel = requireBone(vader, "Headmain_r2");
        if (Math.abs(vaderPanel.rotation().y() - 90.0F) > 0.01F || Math.abs(vaderPanel.rotation().z() + 17.5F) > 0.01F) {
            throw new IllegalStateException("Vader helmet rotations were not decoded from NEM");
        }
        // The five models checked here are the same ones whose names are tested with endsWith
        // inside validateSkinOverlayArmor.
        validateSkinOverlayArmor("rebel_fleet");
        validateSkinOverlayArmor("rebel_fleet_captain");
        validateSkinOverlayArmor("rebel_pilot");
        validateSkinOverlayArmor("green_rebel_pilot");
        validateSkinOverlayArmor("white_rebel_pilot");
        validateRobeArmor("robes");
        validatePilotChestPack("rebel_pilot");
        validatePilotChestPack("green_rebel_pilot");
        validatePilotChestPack("white_rebel_pilot");
        // Arguments are the expected U for the right arm, left arm, right leg and left leg
        // overlays. For example, rebel_pilot needs U 1 on the right arm and 49 on the left.
        validateRebelPilotOverlayUvs("rebel_pilot", 1, 49, 0, 40);
        validateRebelPilotOverlayUvs("green_rebel_pilot", 1, 1, 0, 0);
    }

    /**
     * Runs the library-wide mesh check first, then the stricter single-part rules for the three
     * meshes listed.
     */
    public static void validateVehicleMeshes() {
        VehicleMeshes.validateAll();
        for (VehicleCollisionMesh mesh : Set.of(
            VehicleMeshes.tieFighter(),
            VehicleMeshes.jediStarfighter(),
            VehicleMeshes.speederBike()
        )) {
            // Each mesh must have exactly one part, and that part's id must be "hull".
            if (mesh.parts().size() != 1 || !"hull".equals(mesh.hull().id())) {
                throw new IllegalStateException(mesh.id() + " does not expose exactly one hull mesh");
            }
            if (mesh.hull().sourceBones().isEmpty() || mesh.hull().cells().isEmpty()) {
                throw new IllegalStateException(mesh.id() + " did not retain its authored bones and cubes");
            }
            // Every corner of every cell must hold finite values in all three double fields; a
            // single NaN or infinity fails the whole mesh.
            mesh.hull().cells().forEach(cell -> cell.corners().forEach(corner -> {
                if (!Double.isFinite(corner.field_1352)
                    || !Double.isFinite(corner.field_1351)
                    || !Double.isFinite(corner.field_1350)) {
                    throw new IllegalStateException(mesh.id() + " contains non-finite collision geometry");
                }
            }));
        }
    }

    /**
     * Returns the first bone whose name equals the given one exactly, with case significant. If
     * bone names repeat, later duplicates are never seen. The failure message names the bone but
     * not the model.
     */
    private static SwbbModelDefinition.Bone requireBone(SwbbModelDefinition definition, String name) {
        return definition.bones().stream()
            .filter(bone -> bone.name().equals(name))
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("Missing required model bone " + name));
    }

    private static void validateHumanoidEquipmentRig(String name) {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
        // Wraps the freshly baked root and its definition in an SwbbEntityModel so that the
        // model's own pose-anchor check can run against them.
        SwbbEntityModel<?> model = new SwbbEntityModel<>(SwbbModelBaker.bakeRoot(definition), definition, true);
        model.validateHumanoidPoseAnchors(name);
    }

    private static void validateSkinOverlayArmor(String name) {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
        // Every listed bone must have at least one cube, and every one of its cubes must inflate
        // strictly beyond 0.25, so a cube at exactly 0.25 fails. Slim arms and the head are not in
        // this list.
        for (var boneName : Set.of("body", "right_arm_default", "left_arm_default", "right_leg", "right_pants", "left_leg", "left_pants")) {
            var bone = requireBone(definition, boneName);
            if (bone.cubes().isEmpty()
                || bone.cubes().stream().anyMatch(cube -> cube.inflate() <= 0.25F)) {
                throw new IllegalStateException("Skin-overlay armor " + name + " bone " + boneName
                    + " must render beyond the player's 0.25-inflated skin layer");
            }
        }
        // Matches rebel_pilot, green_rebel_pilot and white_rebel_pilot, but not rebel_fleet or
        // rebel_fleet_captain.
        if (name.endsWith("rebel_pilot")) {
            validateFullHelmetShell(definition, name);
        }
        // Default arms must be 4 wide and slim arms 3 wide.
        validatePlayerArmAlignment(definition, name, "right_arm", "right_arm_default", true, 4F);
        validatePlayerArmAlignment(definition, name, "right_arm", "right_arm_slim", true, 3F);
        validatePlayerArmAlignment(definition, name, "left_arm", "left_arm_default", false, 4F);
        validatePlayerArmAlignment(definition, name, "left_arm", "left_arm_slim", false, 3F);
    }

    /**
     * Same inflate rule as the skin-overlay check, but the list includes the slim arms and leaves
     * out the pants bones.
     */
    private static void validateRobeArmor(String name) {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
        for (var boneName : Set.of(
            "body", "right_arm_default", "right_arm_slim", "left_arm_default",
            "left_arm_slim", "right_leg", "left_leg"
        )) {
            var bone = requireBone(definition, boneName);
            if (bone.cubes().isEmpty()
                || bone.cubes().stream().anyMatch(cube -> cube.inflate() <= 0.25F)) {
                throw new IllegalStateException("Robe armor " + name + " bone " + boneName
                    + " must render beyond the player's skin layer");
            }
        }
        validateFullHelmetShell(definition, name);
        validatePlayerArmAlignment(definition, name, "right_arm", "right_arm_default", true, 4F);
        validatePlayerArmAlignment(definition, name, "right_arm", "right_arm_slim", true, 3F);
        validatePlayerArmAlignment(definition, name, "left_arm", "left_arm_default", false, 4F);
        validatePlayerArmAlignment(definition, name, "left_arm", "left_arm_slim", false, 3F);
    }

    /**
     * At least one helmet cube must be 8x8x8 (each side within 0.01) and inflate strictly more
     * than 0.5. Other helmet cubes are not constrained.
     */
    private static void validateFullHelmetShell(SwbbModelDefinition definition, String name) {
        var helmet = requireBone(definition, "helmet");
        var shellClearsHatLayer = helmet.cubes().stream().anyMatch(cube ->
            Math.abs(cube.size().x() - 8F) < 0.01F
                && Math.abs(cube.size().y() - 8F) < 0.01F
                && Math.abs(cube.size().z() - 8F) < 0.01F
                && cube.inflate() > 0.5F);
        if (!shellClearsHatLayer) {
            throw new IllegalStateException("Skin-overlay armor " + name
                + " helmet must render beyond the player's 0.5-inflated hat layer");
        }
    }

    private static void validatePilotChestPack(String name) {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
        var frontPack = requireBone(definition, "front_pack");
        // The centre piece is a 4x3x2 cube at UV (20,20).
        var hasCenter = frontPack.cubes().stream().anyMatch(cube ->
            Math.abs(cube.size().x() - 4.0F) < 0.01F
                && Math.abs(cube.size().y() - 3.0F) < 0.01F
                && Math.abs(cube.size().z() - 2.0F) < 0.01F
                && cube.uvX() == 20 && cube.uvY() == 20);
        // Top bevel: a 4x1x1 cube at origin y 21, rotated -45 on x, using UV (21,25).
        var hasTopBevel = frontPack.cubes().stream().anyMatch(cube ->
            Math.abs(cube.size().x() - 4.0F) < 0.01F
                && Math.abs(cube.size().y() - 1.0F) < 0.01F
                && Math.abs(cube.size().z() - 1.0F) < 0.01F
                && Math.abs(cube.origin().y() - 21.0F) < 0.01F
                && Math.abs(cube.rotation().x() + 45.0F) < 0.01F
                && cube.uvX() == 21 && cube.uvY() == 25);
        // Bottom bevel: the same size and UV as the top one, but at origin y 17 with +45 on x. The
        // differing y values keep one cube from satisfying both bevel checks.
        var hasBottomBevel = frontPack.cubes().stream().anyMatch(cube ->
            Math.abs(cube.size().x() - 4.0F) < 0.01F
                && Math.abs(cube.size().y() - 1.0F) < 0.01F
                && Math.abs(cube.size().z() - 1.0F) < 0.01F
                && Math.abs(cube.origin().y() - 17.0F) < 0.01F
                && Math.abs(cube.rotation().x() - 45.0F) < 0.01F
                && cube.uvX() == 21 && cube.uvY() == 25);
        // The pivot z uses a tighter tolerance of 0.0001 so that -1.89645 is held to five
        // decimals.
        var pivotMatches = Math.abs(frontPack.pivot().x()) < 0.01F
            && Math.abs(frontPack.pivot().y() - 20.25F) < 0.01F
            && Math.abs(frontPack.pivot().z() + 1.89645F) < 0.0001F;
        // Combined with the three anyMatch checks, an exact count of three means the pack contains
        // only the centre and the two bevels.
        if (!"body".equals(frontPack.parent())
            || frontPack.cubes().size() != 3
            || !pivotMatches
            || !hasCenter || !hasTopBevel || !hasBottomBevel) {
            throw new IllegalStateException("Pilot armor " + name + " must preserve the authored three-cube beveled front_pack under body");
        }
    }

    private static void validateRebelPilotOverlayUvs(
        String name,
        int rightArmU,
        int leftArmU,
        int rightLegU,
        int leftLegU
    ) {
        // Arm overlays must sit at V 48 and pants overlays at V 32. Right arms are mirrored and
        // left arms are not; for pants the mirroring is reversed, with left mirrored and right
        // not.
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
        validateOverlayUv(definition, name, "right_arm_default", rightArmU, 48, true);
        validateOverlayUv(definition, name, "right_arm_slim", rightArmU, 48, true);
        validateOverlayUv(definition, name, "left_arm_default", leftArmU, 48, false);
        validateOverlayUv(definition, name, "left_arm_slim", leftArmU, 48, false);
        validateOverlayUv(definition, name, "right_pants", rightLegU, 32, false);
        validateOverlayUv(definition, name, "left_pants", leftLegU, 32, true);
    }

    private static void validateOverlayUv(
        SwbbModelDefinition definition,
        String modelName,
        String boneName,
        int expectedU,
        int expectedV,
        boolean expectedMirror
    ) {
        // The most inflated cube on the bone is treated as the overlay layer
        var overlay = requireBone(definition, boneName).cubes().stream()
            .max((first, second) -> Float.compare(first.inflate(), second.inflate()))
            .orElseThrow(() -> new IllegalStateException("Missing overlay cube on " + boneName));
        // U, V and mirror must all match, and a bone with no cubes already failed in the
        // orElseThrow above.
        if (overlay.uvX() != expectedU || overlay.uvY() != expectedV || overlay.mirror() != expectedMirror) {
            throw new IllegalStateException("Rebel Pilot armor " + modelName + " " + boneName
                + " must preserve its authored overlay UV orientation");
        }
    }

    /**
     * Checks that an arm anchor sits at the standard shoulder x and that every cube of the
     * matching geometry bone has the given width, offset 1 unit from that bone's pivot.
     */
    private static void validatePlayerArmAlignment(
        SwbbModelDefinition definition,
        String modelName,
        String anchorName,
        String geometryName,
        boolean right,
        float expectedWidth
    ) {
        var anchor = requireBone(definition, anchorName);
        var geometry = requireBone(definition, geometryName);
        // The anchor pivot x must be -5 for the right arm and +5 for the left.
        var expectedAnchorX = right ? -5F : 5F;
        // Right side: the cube's far edge, origin.x + size.x, must equal geometry pivot x + 1.
        // With a pivot of -5 and width 4, origin x must be -8, so the cube spans -8 to -4. Left
        // side: origin.x must equal pivot x - 1, so a pivot of 5 gives a cube spanning 4 to 8.
        var aligned = Math.abs(anchor.pivot().x() - expectedAnchorX) < 0.01F
            && geometry.cubes().stream().allMatch(cube ->
                Math.abs(cube.size().x() - expectedWidth) < 0.01F
                    && (right
                        ? Math.abs(cube.origin().x() + cube.size().x() - geometry.pivot().x() - 1F) < 0.01F
                        : Math.abs(cube.origin().x() - geometry.pivot().x() + 1F) < 0.01F));
        // allMatch is true on an empty stream, so the separate isEmpty test is what rejects a
        // geometry bone with no cubes.
        if (geometry.cubes().isEmpty() || !aligned) {
            throw new IllegalStateException("Skin-overlay armor " + modelName + " " + geometryName
                + " must use the Mandalorian/player arm alignment");
        }
    }

    private static void validateReplacementSpecies(String name, int textureWidth, int textureHeight, int cubeCount) {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/" + name + ".model.json"));
        // Names are not lowercased here, so "rightArm" and its siblings must match case exactly.
        // containsAll allows extra bones, but the cube count must be exact.
        var bones = definition.bones().stream().map(SwbbModelDefinition.Bone::name).collect(Collectors.toSet());
        var requiredBones = Set.of(
            "root", "waist", "body", "head", "rightArm", "leftArm",
            "rightLeg", "leftLeg", "rightItem", "leftItem"
        );
        var actualCubeCount = definition.bones().stream().mapToInt(bone -> bone.cubes().size()).sum();
        // sourceFormat must be "modded_entity".
        if (!"modded_entity".equals(definition.sourceFormat())
            || definition.textureWidth() != textureWidth
            || definition.textureHeight() != textureHeight
            || !bones.containsAll(requiredBones)
            || actualCubeCount != cubeCount) {
            throw new IllegalStateException("Entity model " + name + " is not the canonical replacement model");
        }
        if ("trandoshan".equals(name)) {
            // Both eye cubes must have explicit face data and no mirroring, and they must hang
            // under "helmet".
            var eyes = requireBone(definition, "eyes");
            if (!"helmet".equals(eyes.parent())
                || eyes.cubes().size() != 2
                || eyes.cubes().stream().anyMatch(cube -> cube.faces().isEmpty() || cube.mirror())) {
                throw new IllegalStateException("Trandoshan eyes must preserve two explicit, non-mirrored face UVs");
            }
        }
        if ("zabrak".equals(name)) {
            var horns = requireBone(definition, "horns");
            // The horns are compared by position in the cube list, so the same angles in a
            // different order fail. Each horn may rotate only around y.
            var expectedYRotations = new float[] {-45F, 22.5F, -22.5F, 45F, -22.5F, 22.5F};
            if (!"head".equals(horns.parent()) || horns.cubes().size() != expectedYRotations.length) {
                throw new IllegalStateException("Zabrak horns must remain attached to the head");
            }
            for (var index = 0; index < expectedYRotations.length; index++) {
                var horn = horns.cubes().get(index);
                if (Math.abs(horn.rotation().x()) > 0.01F
                    || Math.abs(horn.rotation().y() - expectedYRotations[index]) > 0.01F
                    || Math.abs(horn.rotation().z()) > 0.01F) {
                    throw new IllegalStateException("Zabrak horn rotations must preserve Blockbench signs");
                }
            }
        }
    }

    private static void validateB1Droid() {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/b1_droid.model.json"));
        // Unlike validateReplacementSpecies, equals is used here, so the rig must have exactly
        // these 23 bone names and no others.
        var bones = definition.bones().stream().map(SwbbModelDefinition.Bone::name).collect(Collectors.toSet());
        var requiredBones = Set.of(
            "head", "bone10", "bone11", "bone12", "body", "torso", "backpack",
            "bone13", "bone14", "bone9", "pelvis", "bone5", "bone6",
            "rightArm", "rightForearm", "rightItem",
            "leftArm", "leftForearm", "leftItem",
            "rightLeg", "rightLowerLeg", "leftLeg", "leftLowerLeg"
        );
        var cubeCount = definition.bones().stream().mapToInt(bone -> bone.cubes().size()).sum();
        if (!"modded_entity".equals(definition.sourceFormat())
            || definition.textureWidth() != 80
            || definition.textureHeight() != 80
            || !bones.equals(requiredBones)
            || cubeCount != 57) {
            throw new IllegalStateException("B1 droid must preserve its renewed 23-bone, 57-cube rig");
        }
        var rightItem = requireBone(definition, "rightItem");
        var leftItem = requireBone(definition, "leftItem");
        // Item anchors must hang from their arms, with pivots mirrored across x (5.8 on the right,
        // -5.8 on the left) and sharing y 12.7 and z -0.75.
        if (!"rightArm".equals(rightItem.parent())
            || !"leftArm".equals(leftItem.parent())
            || Math.abs(rightItem.pivot().x() - 5.8F) > 0.001F
            || Math.abs(leftItem.pivot().x() + 5.8F) > 0.001F
            || Math.abs(rightItem.pivot().y() - 12.7F) > 0.001F
            || Math.abs(leftItem.pivot().y() - 12.7F) > 0.001F
            || Math.abs(rightItem.pivot().z() + 0.75F) > 0.001F
            || Math.abs(leftItem.pivot().z() + 0.75F) > 0.001F) {
            throw new IllegalStateException("B1 droid item anchors must preserve their renewed hand positions");
        }
        // Cubes flat along exactly one axis are planes
        var planeCount = definition.bones().stream()
            .flatMap(bone -> bone.cubes().stream())
            .filter(cube -> (cube.size().x() == 0 ? 1 : 0)
                + (cube.size().y() == 0 ? 1 : 0)
                + (cube.size().z() == 0 ? 1 : 0) == 1)
            .count();
        var head = requireBone(definition, "head");
        // No plane cubes are allowed. The head must have exactly two cubes, a pivot of y 32.5 and
        // z 1, and an x rotation of -42.5.
        if (planeCount != 0 || head.cubes().size() != 2
            || Math.abs(head.pivot().y() - 32.5F) > 0.001F
            || Math.abs(head.pivot().z() - 1F) > 0.001F
            || Math.abs(head.rotation().x() + 42.5F) > 0.001F) {
            throw new IllegalStateException("B1 droid must preserve its renewed head transform and cuboid geometry");
        }
        var wakeUp = definition.animations().get("wake_up");
        var walk = definition.animations().get("walk");
        var greeting = definition.animations().get("rogerroger");
        // wake_up and rogerroger must not loop, and walk must loop. Lengths are about 1.01626, 0.5
        // and 0.75. Each clip needs tracks for at least the listed bones, and extra tracks are
        // allowed.
        if (wakeUp == null || wakeUp.loop() || Math.abs(wakeUp.length() - 1.01626F) > 0.001F
            || !wakeUp.bones().keySet().containsAll(Set.of(
                "head", "body", "torso", "pelvis",
                "rightArm", "rightForearm", "leftArm", "leftForearm",
                "rightLeg", "rightLowerLeg", "leftLeg", "leftLowerLeg"
            ))
            || walk == null || !walk.loop() || Math.abs(walk.length() - 0.5F) > 0.001F
            || !walk.bones().keySet().containsAll(Set.of("rightArm", "leftArm", "rightLeg", "leftLeg"))
            || greeting == null || greeting.loop() || Math.abs(greeting.length() - 0.75F) > 0.001F
            || !greeting.bones().keySet().containsAll(Set.of("head", "leftArm"))) {
            throw new IllegalStateException("B1 droid must preserve its wake-up, walk, and rogerroger clips");
        }
        for (var texture : Set.of(
            "b1_droid.png", "b1_droid_command.png", "b1_droid_pilot.png", "b1_droid_security.png")) {
            // The lookup uses an absolute classpath path; a null result means that texture is not
            // packaged.
            if (SwbbModelValidation.class.getResource("/assets/swbb/textures/entity/" + texture) == null) {
                throw new IllegalStateException("B1 droid is missing rank texture " + texture);
            }
        }
    }

    private static void validateBantha() {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/bantha.model.json"));
        var body = requireBone(definition, "body");
        // The body must be rotated -90 on x, with its pivot at (0, 19, 2).
        if (Math.abs(body.rotation().x() + 90F) > 0.001F
            || Math.abs(body.pivot().x()) > 0.001F
            || Math.abs(body.pivot().y() - 19F) > 0.001F
            || Math.abs(body.pivot().z() - 2F) > 0.001F) {
            throw new IllegalStateException("Bantha body transform no longer matches its authored rig");
        }
        // The three seat markers differ only in pivot y: 22, 11 and -2.
        validateBanthaSeat(definition, "main_seat", 22F);
        validateBanthaSeat(definition, "seat_2", 11F);
        validateBanthaSeat(definition, "seat_3", -2F);
        // These parent links pin the head chain and both horn chains bone by bone.
        validateBanthaParent(definition, "head", "neck");
        validateBanthaParent(definition, "mouth", "head");
        validateBanthaParent(definition, "horns", "head");
        validateBanthaParent(definition, "bone", "horns");
        validateBanthaParent(definition, "bone2", "bone");
        validateBanthaParent(definition, "bone3", "bone2");
        validateBanthaParent(definition, "horns2", "head");
        validateBanthaParent(definition, "bone4", "horns2");
        validateBanthaParent(definition, "bone5", "bone4");
        validateBanthaParent(definition, "bone6", "bone5");
        var cubeCount = definition.bones().stream().mapToInt(bone -> bone.cubes().size()).sum();
        // The animation names must equal exactly these four, so both a missing clip and an extra
        // clip fail.
        if (!"modded_entity".equals(definition.sourceFormat())
            || definition.textureWidth() != 256
            || definition.textureHeight() != 256
            || definition.bones().size() != 20
            || cubeCount != 27
            || !definition.animations().keySet().equals(Set.of("idle", "walk", "attack", "hurt"))) {
            throw new IllegalStateException("Bantha must preserve its canonical 20-bone, 27-cube rig");
        }
    }

    private static void validateBanthaParent(
        SwbbModelDefinition definition,
        String child,
        String parent
    ) {
        // requireBone fails first if the child is absent, and calling equals on the expected name
        // also copes with a child that has a null parent.
        if (!parent.equals(requireBone(definition, child).parent())) {
            throw new IllegalStateException("Bantha bone " + child + " must remain attached to " + parent);
        }
    }

    private static void validateScurrier() {
        var definition = SwbbModelRepository.get(SwbbIds.id("models/custom/scurrier.model.json"));
        var cubeCount = definition.bones().stream().mapToInt(bone -> bone.cubes().size()).sum();
        var move = definition.animations().get("animation.scurrier.move");
        // The source format must be "bedrock_geo" with a 64x32 texture. The move clip must loop,
        // be 0.5 long, and carry a JUMP marker at 0.375; the default of -1 makes a missing marker
        // fail.
        if (!"bedrock_geo".equals(definition.sourceFormat())
            || definition.textureWidth() != 64
            || definition.textureHeight() != 32
            || definition.bones().size() != 13
            || cubeCount != 22
            || move == null
            || !move.loop()
            || Math.abs(move.length() - 0.5F) > 0.001F
            || Math.abs(move.markers().getOrDefault("JUMP", -1F) - 0.375F) > 0.001F
            || !move.bones().keySet().containsAll(Set.of(
                "frontLegLeft", "frontLegRight", "haunchRight", "haunchLeft",
                "torso", "head", "body"))) {
            throw new IllegalStateException("Scurrier must preserve its authored 13-bone, 22-cube movement rig");
        }
    }

    private static void validateBanthaSeat(
        SwbbModelDefinition definition,
        String name,
        float pivotY
    ) {
        var seat = requireBone(definition, name);
        // A seat marker must be an empty bone under "body", with pivot x 0, z 15 and the given y.
        if (!"body".equals(seat.parent())
            || !seat.cubes().isEmpty()
            || Math.abs(seat.pivot().x()) > 0.001F
            || Math.abs(seat.pivot().y() - pivotY) > 0.001F
            || Math.abs(seat.pivot().z() - 15F) > 0.001F) {
            throw new IllegalStateException("Bantha seat marker " + name + " drifted from the authored saddle");
        }
    }

    /**
     * Runs entity, armor and vehicle checks in that order. Any exception ends the run before the
     * summary is printed.
     */
    public static void main(String[] args) {
        validateEntityModels();
        validateArmorModels();
        validateVehicleMeshes();
        // The two counts come from the constant tables; the number of meshes is a fixed literal in
        // the text.
        System.out.println("Validated " + ENTITY_MODELS.size() + " entity and " + ARMOR_MODELS.size() + " armor model definitions plus 3 one-part vehicle collision meshes");
    }

    /**
     * One ENTITY_MODELS entry: a bone name compared after lowercasing, and the exact number of
     * animations.
     */
    private record Expected(String requiredBone, int animationCount) {
    }
}
