/*
 * A blaster item whose per-stack aim state, magazine and disabled parts live in data components,
 * with static helpers that other blaster classes use to read and write them. Right-click flips the
 * aim flag unless a reload is running. Each inventory tick advances reloads for server players and
 * clears the aim once the stack is no longer held. The tooltip shows stats from BlasterDataManager
 * for this stack, plus ammo read from its magazine.
 */
package com.norbeno.item.blaster;

import com.norbeno.client.ClientPresentation;
import com.norbeno.component.SwbbDataComponents;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class BlasterItem extends class_1792 {
    public BlasterItem(class_1792.class_1793 properties) {
        super(properties.method_7889(1).method_7894(class_1814.field_8906));
    }

    /**
     * Checks the item's type rather than a component, so the other helpers can use it as a gate
     * before touching blaster components.
     */
    public static boolean isBlaster(class_1799 stack) {
        return stack.method_7909() instanceof BlasterItem;
    }

    /**
     * Gives the item's registry id, which BlasterParts and BlasterMuzzles use as their lookup key.
     */
    public static class_2960 idOf(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909());
    }

    /**
     * A stack without the component reads as BlasterState.EMPTY, so callers never handle null.
     */
    public static BlasterState stateOf(class_1799 stack) {
        return stack.method_57825(SwbbDataComponents.BLASTER.get(), BlasterState.EMPTY);
    }

    public static void setState(class_1799 stack, BlasterState state) {
        stack.method_57379(SwbbDataComponents.BLASTER.get(), state);
    }

    /**
     * A missing component reads as UNINITIALIZED, whose ammo(capacity) resolves to a full
     * magazine.
     */
    public static BlasterMagazine magazineOf(class_1799 stack) {
        return stack.method_57825(SwbbDataComponents.BLASTER_MAGAZINE.get(), BlasterMagazine.UNINITIALIZED);
    }

    public static int ammoOf(class_1799 stack, BlasterData data) {
        // The result is clamped to 0..capacity, or is full when uninitialised: stored ammo 25 with
        // capacity 20 reads as 20, and a fresh stack with capacity 20 also reads as 20.
        return magazineOf(stack).ammo(data.magazineCapacity());
    }

    public static void setMagazine(class_1799 stack, BlasterMagazine magazine) {
        stack.method_57379(SwbbDataComponents.BLASTER_MAGAZINE.get(), magazine);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Right-click leaves the aim unchanged while a reload is in progress.
        if (BlasterReloading.isReloading(magazineOf(stack), level.method_8510())) {
            return class_1271.method_22428(stack);
        }
        BlasterState state = stateOf(stack);
        // The flipped value is computed once so that the stored state and the aim sound agree on
        // the new state.
        boolean aiming = !state.aiming();
        setState(stack, state.withAiming(aiming));
        // The sound is played only when field_9236 is false, the same guard the tick method uses
        // to skip work outside the server.
        if (!level.field_9236) {
            BlasterAudio.playAim(level, player, BlasterDataManager.get(stack), BlasterParts.hasEnabledScope(stack), aiming);
        }
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
        // Only the server updates reloads and the aim flag here.
        if (level.field_9236) {
            return;
        }
        // Held in the selected slot or in the off hand.
        boolean held = selected || (entity instanceof class_1309 living && living.method_6079() == stack);
        // Reloads advance on the server only.
        if (entity instanceof class_3222 player) {
            BlasterReloading.tick(player, stack, held);
        }
        // A held blaster keeps its aim; the reset below only applies to stacks in other slots.
        if (held) {
            return;
        }
        BlasterState state = stateOf(stack);
        // The component is only written while the blaster is still aiming, which avoids a write on
        // every tick for idle stacks.
        if (state.aiming()) {
            setState(stack, state.withAiming(false));
        }
    }

    public static boolean isAiming(class_1799 stack) {
        // Non-blasters return false without any component lookup.
        return isBlaster(stack) && stateOf(stack).aiming();
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        BlasterData data = BlasterDataManager.get(stack);
        int accent = BoltColor.rgb(data.accentColor());
        // Numbers use one decimal place, for example damage 7.0 shows as "(7.0)" and recharge 1.5
        // as "(1.5s)". Ammo shows as "12 / 20".
        tooltip.add(line("tooltip.swbb.blaster.dpb", String.format("%.1f", data.damage()), accent));
        tooltip.add(line("tooltip.swbb.blaster.ammo", ammoOf(stack, data) + " / " + data.magazineCapacity(),
                accent));
        tooltip.add(line("tooltip.swbb.blaster.recharge", String.format("%.1f", data.rechargeSeconds()) + "s",
                accent));
        String skin = BlasterSkins.of(stack);
        // The default skin adds no line, and other skins show a translated "skin.swbb." name.
        if (!"default".equals(skin)) {
            tooltip.add(line("tooltip.swbb.blaster.skin",
                    class_2561.method_43471("skin.swbb." + skin), accent));
        }
        tooltip.add(trait(data.fireMode().translationKey()));
        tooltip.add(trait(data.handedness().translationKey()));
        tooltip.add(class_2561.method_43471("tooltip.swbb.blaster.ammo_source").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("tooltip.swbb.blaster.reload_key", ClientPresentation.reloadKey())
                .method_27692(class_124.field_1080));
    }

    private static class_2561 trait(String key) {
        return class_2561.method_43471(key).method_27692(class_124.field_1080);
    }

    private static class_2561 line(String key, String value, int accent) {
        return line(key, class_2561.method_43470(value), accent);
    }

    /**
     * Wraps the value in parentheses coloured with the accent RGB. The surrounding translated text
     * uses the fixed class_124.field_1080 formatting.
     */
    private static class_2561 line(String key, class_2561 value, int accent) {
        class_2561 bracketed = class_2561.method_43470("(").method_10852(value).method_27693(")")
                .method_27694(style -> style.method_36139(accent));
        return class_2561.method_43469(key, bracketed).method_27692(class_124.field_1080);
    }
}
