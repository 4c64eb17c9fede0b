/*
 * Holds one player's Force state as an immutable value: sensitivity, banked FTE points, Training
 * XP toward the next point, ranks of learned powers and one selected power. Every change goes
 * through a wither or spend method. That method returns this when nothing differs and otherwise
 * builds a new record, so the compact constructor's normalization runs on every new value,
 * including those decoded by CODEC. A value that is not Force-sensitive always collapses to zero
 * points, no XP, no powers and no selection, which is why most mutators first demand sensitivity.
 */
package com.norbeno.force;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.class_2960;

/**
 * Immutable Force progression state.
 *
 * <p>The compact constructor normalizes every instance: non-sensitive players hold nothing,
 * Training XP overflow is folded into FTE points, and only positive ranks are kept.</p>
 */
public record ForceProgression(
        boolean forceSensitive,
        int ftePoints,
        int trainingXp,
        Map<class_2960, Integer> learnedPowers,
        Optional<class_2960> selectedPower
) {
    /**
     * Amount of Training XP converted into one FTE point, so the stored remainder stays in 0..99.
     */
    public static final int XP_PER_FTE = 100;
    public static final int DEFAULT_FTE_POINTS = 0;
    public static final int DEFAULT_TRAINING_XP = 0;

    /** Persistence schema for the Force progression state. */
    public static final Codec<ForceProgression> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("sensitive", false).forGetter(ForceProgression::forceSensitive),
            Codec.INT.optionalFieldOf("fte_points", DEFAULT_FTE_POINTS).forGetter(ForceProgression::ftePoints),
            Codec.INT.optionalFieldOf("training_xp", DEFAULT_TRAINING_XP).forGetter(ForceProgression::trainingXp),
            // Legacy field: read as the FTE total when fte_points is absent or zero, always written as zero.
            Codec.INT.optionalFieldOf("training_experience", DEFAULT_TRAINING_XP)
                    .forGetter(progression -> DEFAULT_TRAINING_XP),
            Codec.unboundedMap(class_2960.field_25139, Codec.INT)
                    .optionalFieldOf("learned_powers", Map.of())
                    .forGetter(ForceProgression::learnedPowers),
            class_2960.field_25139.optionalFieldOf("selected_power").forGetter(ForceProgression::selectedPower)
    ).apply(instance, (
            sensitive,
            fte,
            xp,
            legacyFte,
            learned,
            selected
    ) -> new ForceProgression(sensitive,
            fte > 0 ? fte : legacyFte,
            xp,
            learned,
            selected)));

    /**
     * Shared inactive value; the compact constructor would reduce any non-sensitive input to these
     * same fields anyway.
     */
    private static final ForceProgression NOT_SENSITIVE = new ForceProgression(
            false, 0, 0, Map.of(), Optional.empty()
    );

    /** Creates progression with no Training XP and no learned powers. */
    public ForceProgression(boolean forceSensitive, int ftePoints) {
        this(forceSensitive, ftePoints, DEFAULT_TRAINING_XP, Map.of(), Optional.empty());
    }

    /** Creates progression with no Training XP. */
    public ForceProgression(
            boolean forceSensitive,
            int ftePoints,
            Map<class_2960, Integer> learnedPowers,
            Optional<class_2960> selectedPower
    ) {
        this(forceSensitive, ftePoints, DEFAULT_TRAINING_XP, learnedPowers, selectedPower);
    }

    /**
     * Nulls are rejected before anything else, so a null map or Optional fails fast even on a
     * non-sensitive value whose fields are then discarded.
     */
    public ForceProgression {
        learnedPowers = Objects.requireNonNull(learnedPowers, "learnedPowers");
        selectedPower = Objects.requireNonNull(selectedPower, "selectedPower");

        // Non-sensitive input is wiped whatever was passed, so decoding a save with sensitive set
        // to false drops any stored progress.
        if (!forceSensitive) {
            ftePoints = 0;
            trainingXp = 0;
            learnedPowers = Map.of();
            selectedPower = Optional.empty();
        } else {
            // The sums are done in long so that points plus folded XP cannot overflow before the
            // cap, and negative inputs count as zero. Example: 3 points and 250 XP become 5 points
            // and 50 XP.
            long normalizedFte = Math.max(0, ftePoints);
            long normalizedXp = Math.max(0, trainingXp);
            normalizedFte = Math.min(Integer.MAX_VALUE, normalizedFte + (normalizedXp / XP_PER_FTE));
            ftePoints = (int) normalizedFte;
            // Once points reach Integer.MAX_VALUE, the extra whole points are lost and only the
            // remainder below 100 survives.
            trainingXp = ftePoints == Integer.MAX_VALUE
                    ? Math.min(XP_PER_FTE - 1, (int) (normalizedXp % XP_PER_FTE))
                    : (int) (normalizedXp % XP_PER_FTE);
            // Entries with a null id, a null rank or a rank of zero or less are dropped. The
            // TreeMap also supplies the key order used below to pick a default selection.
            TreeMap<class_2960, Integer> normalized = new TreeMap<>();
            learnedPowers.forEach((id, rank) -> {
                if (id != null && rank != null && rank > 0) {
                    normalized.put(id, rank);
                }
            });
            // Reassigned before the selection check so that a selected power whose rank was
            // dropped here no longer counts as learned.
            learnedPowers = Map.copyOf(normalized);

            // If the selection is missing or unlearned while powers exist, the lowest id in
            // TreeMap order becomes selected. As a result, a sensitive value with any learned
            // power always has a selection.
            selectedPower = selectedPower.filter(learnedPowers::containsKey);
            if (selectedPower.isEmpty() && !normalized.isEmpty()) {
                selectedPower = Optional.of(normalized.firstKey());
            }
        }
    }

    /** Returns the shared immutable inactive state. */
    public static ForceProgression notSensitive() {
        return NOT_SENSITIVE;
    }

    /**
     * Never carries progress across a toggle: enabling starts from an empty sensitive state, and
     * disabling returns the shared inactive value.
     */
    public ForceProgression withForceSensitivity(boolean sensitive) {
        if (forceSensitive == sensitive) {
            return this;
        }

        return sensitive
                ? new ForceProgression(true, DEFAULT_FTE_POINTS, DEFAULT_TRAINING_XP, Map.of(), Optional.empty())
                : NOT_SENSITIVE;
    }

    /**
     * Negative points clamp to zero. Zero is still allowed on a non-sensitive value, where it
     * matches the stored zero and returns this. Training XP is kept as is.
     */
    public ForceProgression withFtePoints(int points) {
        int normalizedPoints = Math.max(0, points);
        if (!forceSensitive && normalizedPoints != 0) {
            throw new IllegalStateException("A player must be Force-sensitive to hold FTE points");
        }

        if (ftePoints == normalizedPoints) {
            return this;
        }

        return new ForceProgression(
                forceSensitive,
                normalizedPoints,
                trainingXp,
                learnedPowers,
                selectedPower
        );
    }

    /**
     * Replaces the Training XP. Values of {@link #XP_PER_FTE} or more are folded into FTE
     * points by normalization.
     */
    public ForceProgression withTrainingXp(int experience) {
        // The comparison uses the clamped value before folding, so passing the current XP returns
        // this. Passing 250 with 2 points yields 4 points and 50 XP through the constructor.
        int normalizedExperience = Math.max(0, experience);
        if (!forceSensitive && normalizedExperience != 0) {
            throw new IllegalStateException("A player must be Force-sensitive to hold Force Training XP");
        }

        if (trainingXp == normalizedExperience) {
            return this;
        }

        return new ForceProgression(forceSensitive, ftePoints, normalizedExperience, learnedPowers, selectedPower);
    }

    /**
     * Adds earned Training XP to the bounded FTE point tracker.
     *
     * <p>Every complete multiple of {@link #XP_PER_FTE} awards one FTE. The remainder stays
     * in the Training XP field.</p>
     */
    public ForceProgression earnTrainingXp(int experience) {
        requireSensitive();
        if (experience < 0) {
            throw new IllegalArgumentException("Force Training XP rewards cannot be negative: " + experience);
        }
        // A reward on a saturated point total is discarded outright rather than stored as XP.
        if (experience == 0 || ftePoints == Integer.MAX_VALUE) {
            return this;
        }

        // Example: 80 stored XP plus a 45 reward gives 125, so one point is added and 25 XP
        // remains.
        long totalXp = (long) trainingXp + experience;
        long earnedFte = totalXp / XP_PER_FTE;
        int updatedFte = (int) Math.min(Integer.MAX_VALUE, ftePoints + earnedFte);
        int updatedXp = updatedFte == Integer.MAX_VALUE
                ? Math.min(XP_PER_FTE - 1, (int) (totalXp % XP_PER_FTE))
                : (int) (totalXp % XP_PER_FTE);
        return new ForceProgression(true, updatedFte, updatedXp, learnedPowers, selectedPower);
    }

    /**
     * Unlearned powers report rank 0, and a null id throws.
     */
    public int rank(class_2960 power) {
        return learnedPowers.getOrDefault(Objects.requireNonNull(power, "power"), 0);
    }

    public boolean hasLearned(class_2960 power) {
        return rank(power) > 0;
    }

    /** Marks a power as learned at rank one. */
    public ForceProgression learn(class_2960 power) {
        requireSensitive();
        Objects.requireNonNull(power, "power");
        // Any existing rank counts as learned, not only rank one, so learn never lowers a rank.
        if (hasLearned(power)) {
            return this;
        }

        Map<class_2960, Integer> updated = new HashMap<>(learnedPowers);
        updated.put(power, 1);
        // The constructor guarantees a selection whenever something is learned, so this only
        // auto-selects when the new power is the first one.
        Optional<class_2960> selection = selectedPower.isPresent() ? selectedPower : Optional.of(power);
        return new ForceProgression(true, ftePoints, trainingXp, updated, selection);
    }

    /**
     * Sets the rank of a power; ranks below one forget it. Raising a rank never spends
     * FTE by itself.
     */
    public ForceProgression withRank(class_2960 power, int rank) {
        requireSensitive();
        Objects.requireNonNull(power, "power");
        // Ranks below one skip the equality check and go to forget, which returns this if the
        // power was not learned.
        if (rank < 1) {
            return forget(power);
        }
        if (rank(power) == rank) {
            return this;
        }

        Map<class_2960, Integer> updated = new HashMap<>(learnedPowers);
        updated.put(power, rank);
        Optional<class_2960> selection = selectedPower.isPresent() ? selectedPower : Optional.of(power);
        return new ForceProgression(true, ftePoints, trainingXp, updated, selection);
    }

    /** Removes one learned power and clears it from the selected slot. */
    public ForceProgression forget(class_2960 power) {
        Objects.requireNonNull(power, "power");
        // Sensitivity is not required here: nothing is learned on a non-sensitive value, so this
        // simply returns this.
        if (!hasLearned(power)) {
            return this;
        }
        Map<class_2960, Integer> updated = new HashMap<>(learnedPowers);
        updated.remove(power);
        // Dropping the selection here lets the constructor choose the lowest remaining id.
        // Forgetting the selected power therefore moves the slot rather than emptying it, unless
        // no powers remain.
        Optional<class_2960> selection = selectedPower.filter(updated::containsKey);
        return new ForceProgression(forceSensitive, ftePoints, trainingXp, updated, selection);
    }

    /** Changes the single active power slot. */
    public ForceProgression select(class_2960 power) {
        requireSensitive();
        Objects.requireNonNull(power, "power");
        if (!hasLearned(power)) {
            throw new IllegalArgumentException("Cannot select an unlearned Force power: " + power);
        }
        // Selecting the power that is already selected returns the same instance.
        if (selectedPower.filter(power::equals).isPresent()) {
            return this;
        }

        return new ForceProgression(
                true,
                ftePoints,
                trainingXp,
                learnedPowers,
                Optional.of(power)
        );
    }

    public ForceProgression spendFtePoints(int cost) {
        requireSensitive();
        // The cost must lie in 0..ftePoints, and the spend then goes through withFtePoints, so a
        // zero cost returns this and Training XP is untouched. Example: 5 points minus a cost of 3
        // leaves 2.
        if (cost < 0 || cost > ftePoints) {
            throw new IllegalArgumentException("Invalid FTE cost: " + cost);
        }

        return withFtePoints(ftePoints - cost);
    }

    /**
     * Shared guard for earnTrainingXp, learn, withRank, select and spendFtePoints. The point and
     * XP setters do their own checks so that they can still accept zero on an inactive value.
     */
    private void requireSensitive() {
        if (!forceSensitive) {
            throw new IllegalStateException(
                    "A player must be Force-sensitive to progress or use Force powers"
            );
        }
    }
}
