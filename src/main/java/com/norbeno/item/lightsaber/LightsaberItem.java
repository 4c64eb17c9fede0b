/*
 * Runs the lightsaber item from the ignition state stored on each stack. toggle writes a new
 * LightsaberState stamped with the level's game time and swaps in the matching attribute
 * modifiers. extension eases the blade length from that timestamp, and the cooldown check in
 * toggle uses it too. Using an ignited stack starts an item use that LightsaberBlocking measures
 * against the fixed use duration. Each inventory tick passes the holder's lit state to
 * LightsaberLighting. Sounds come from LightsaberSounds, chosen by emitter variant with a pitch
 * set by the crystal, and the name and tooltip take their color from CrystalColor.
 */
package com.norbeno.item.lightsaber;

import com.norbeno.client.ClientPresentation;
import com.norbeno.combat.CombatAnimatedItem;
import com.norbeno.combat.CombatMoveSet;
import com.norbeno.combat.CombatMoveSets;
import com.norbeno.component.SwbbDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/**
 * A melee item toggled between retracted and ignited. The ignition state is stored on the stack and
 * decides the main-hand attribute modifiers, the combat move set, blocking and the held light.
 */
public class LightsaberItem extends class_1792 implements CombatAnimatedItem {
    /** Ticks the ignite or retract animation takes; toggles are refused meanwhile. */
    public static final int IGNITE_TICKS = 8;

    /**
     * It is stored as a damage modifier of 9.0, because combatModifiers subtracts 1.0 from the
     * total.
     */
    public static final double EXTENDED_DAMAGE = 10.0D;
    /** Resulting attack speed; the modifier offsets the base of 4.0. */
    public static final double ATTACK_SPEED = 1.6D;

    /**
     * Both modifier sets are built once and shared. toggle and method_7860 only choose between
     * these two.
     */
    private static final class_9285 EXTENDED_MODIFIERS = combatModifiers(EXTENDED_DAMAGE);
    private static final class_9285 RETRACTED_MODIFIERS = combatModifiers(0.0D);

    public LightsaberItem(class_1792.class_1793 properties) {
        // New stacks start with the retracted modifiers, which matches the RETRACTED state that
        // stateOf returns when no state is stored.
        super(properties.method_7889(1).method_7894(class_1814.field_8903).method_57348(RETRACTED_MODIFIERS));
    }

    /**
     * Main-hand damage and speed modifiers so the ignite toggle can swap the damage in and out:
     * zero damage retracted and the full extended damage ignited.
     */
    private static class_9285 combatModifiers(double attackDamage) {
        // Ignited: 10.0 − 1.0 gives a damage modifier of 9.0. Retracted: 0.0 − 1.0 gives −1.0.
        // Speed: 1.6 − 4.0 gives −2.4 in both states.
        return class_9285.method_57480()
                .method_57487(
                        class_5134.field_23721,
                        new class_1322(class_1792.field_8006, attackDamage - 1.0D, class_1322.class_1323.field_6328),
                        class_9274.field_49217)
                .method_57487(
                        class_5134.field_23723,
                        new class_1322(class_1792.field_8001, ATTACK_SPEED - 4.0D, class_1322.class_1323.field_6328),
                        class_9274.field_49217)
                .method_57486();
    }

    public static LightsaberState stateOf(class_1799 stack) {
        // The RETRACTED default has toggledAt at Long.MIN_VALUE / 4. That lies far in the past, so
        // a new stack shows fully retracted and its first toggle is not refused. The division also
        // keeps now − toggledAt from overflowing.
        return stack.method_57825(SwbbDataComponents.LIGHTSABER.get(), LightsaberState.RETRACTED);
    }

    /**
     * Any stack whose item is a lightsaber, ignited or not.
     */
    public static boolean isLightsaber(class_1799 stack) {
        return stack.method_7909() instanceof LightsaberItem;
    }

    public static boolean isExtended(class_1799 stack) {
        // The item type is checked first, so a non-saber stack never has its state read.
        return isLightsaber(stack) && stateOf(stack).active();
    }

    @Override
    public CombatMoveSet combatMoveSet(class_1799 stack) {
        // A null move set is returned while the blade is retracted.
        return isExtended(stack) ? CombatMoveSets.LIGHTSABER : null;
    }

    @Override
    public void playSwingSound(class_1309 attacker, class_1799 stack) {
        // The swing sound plays at a fixed pitch of 1.0, while the hit, ignite and retract sounds
        // use the crystal pitch.
        attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), LightsaberSounds.of(stack).swing().get(), class_3419.field_15248, 0.8F, 1.0F);
    }

    /**
     * Blade extension from 0 (retracted) to 1 (ignited), easing over {@link #IGNITE_TICKS} ticks
     * after the last toggle.
     */
    public static float extension(class_1799 stack, long gameTime, float partialTick) {
        LightsaberState state = stateOf(stack);
        // Example: toggled at tick 100, gameTime 104, partialTick 0 gives 4 / 8 = 0.5. At tick 108
        // or later the value is clamped to 1, which means fully ignited, or fully retracted after
        // the inversion below.
        float elapsed = class_3532.method_15363((gameTime - state.toggledAt() + partialTick) / (float) IGNITE_TICKS, 0.0F, 1.0F);
        return state.active() ? elapsed : 1.0F - elapsed;
    }

    /**
     * Flick the crystal. A toggle during the animation is refused, never queued.
     */
    public static boolean toggle(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!isLightsaber(stack)) {
            return false;
        }
        long now = player.method_37908().method_8510();
        LightsaberState state = stateOf(stack);
        // Example: toggled at 100, the toggle is refused at 107 (7 < 8) and allowed from 108.
        if (now - state.toggledAt() < IGNITE_TICKS) {
            return false;
        }
        boolean active = !state.active();
        stack.method_57379(SwbbDataComponents.LIGHTSABER.get(), new LightsaberState(active, now));
        // The modifiers change in the same step as the state, so the damage always follows the new
        // ignition flag.
        stack.method_57379(class_9334.field_49636, active ? EXTENDED_MODIFIERS : RETRACTED_MODIFIERS);
        if (!active) {
            player.method_6021();
        }
        // The sound set is looked up by the stack's emitter variant.
        LightsaberSounds.Set sounds = LightsaberSounds.of(stack);
        player.method_37908().method_43128(
                null,
                player.method_23317(), player.method_23318(), player.method_23321(),
                (active ? sounds.ignite() : sounds.retract()).get(),
                class_3419.field_15248,
                0.9F,
                LightsaberSounds.pitch(stack));
        // true means the state changed and the sound was played.
        return true;
    }

    @Override
    public void method_7860(class_1799 stack) {
        // Keeps the attribute modifiers in line with the stored ignition state.
        stack.method_57379(class_9334.field_49636, stateOf(stack).active() ? EXTENDED_MODIFIERS : RETRACTED_MODIFIERS);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        // Lit while the holder has an ignited saber in either hand.
        LightsaberLighting.update(level, entity, holdsIgnitedSaber(entity));
    }

    /**
     * LightsaberLighting.tick also uses this. A non-living entity gives false.
     */
    static boolean holdsIgnitedSaber(class_1297 entity) {
        return entity instanceof class_1309 living
                && (isExtended(living.method_6047()) || isExtended(living.method_6079()));
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return isExtended(stack) ? class_1839.field_8949 : class_1839.field_8952;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 entity) {
        // LightsaberBlocking subtracts the remaining use ticks from this value to get how long the
        // saber has been raised. Example: 71995 remaining means 5 ticks, which completes the
        // raise.
        return 72000;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // A retracted saber passes without starting an item use, so it can never block.
        if (!isExtended(stack)) {
            return class_1271.method_22430(stack);
        }
        player.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        target.method_37908().method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), LightsaberSounds.of(stack).hit().get(), class_3419.field_15248, 0.7F, LightsaberSounds.pitch(stack));
        return true;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The display name takes the crystal's color.
        int rgb = CrystalColor.rgb(stack);
        // The color is worked out once, before the style lambda, from the stack's crystal.
        return class_2561.method_43471(method_7866(stack)).method_27694(style -> style.method_36139(rgb));
    }

    @Override
    public void method_7851(
            class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // The tooltip lines are, in order: crystal, ignition state, toggle key and blocking hint.
        String crystal = CrystalColor.of(stack);
        tooltip.add(class_2561.method_43469("tooltip.swbb.lightsaber.crystal", describeCrystal(crystal)).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471(isExtended(stack)
                        ? "tooltip.swbb.lightsaber.ignited"
                        : "tooltip.swbb.lightsaber.retracted")
                .method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43469("tooltip.swbb.lightsaber.toggle_key", ClientPresentation.lightsaberKey())
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.swbb.lightsaber.block")
                .method_27692(isExtended(stack) ? class_124.field_1080 : class_124.field_1063));
    }

    private static class_2561 describeCrystal(String crystal) {
        // Known crystals use a translation key. Any other value, such as a hex string, is shown as
        // written.
        class_2561 name = CrystalColor.named().containsKey(crystal.toLowerCase(Locale.ROOT))
                ? class_2561.method_43471("crystal.swbb." + crystal.toLowerCase(Locale.ROOT))
                : class_2561.method_43470(crystal);
        // The text is copied before the style is set, and then colored with the crystal's own RGB.
        return name.method_27661().method_27694(style -> style.method_36139(CrystalColor.rgb(crystal)));
    }
}
