/*
 * Server-side handlers that take the sending class_3222 and decoded request values, then forward
 * them to the service that owns the rule, such as BlasterReloading, DialogueSessions or
 * ForcePowerService. Most are one-line delegations. The rest first check the player's current
 * state: piloting the ridden vehicle, holding a lightsaber or blaster, or having the named shop
 * container open. The class has no fields, so handlers share no state here.
 */
package com.norbeno.network;

import com.norbeno.combat.CombatAttacks;
import com.norbeno.dialogue.DialogueSessions;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.force.ForceCasting;
import com.norbeno.force.ForcePowerService;
import com.norbeno.item.blaster.BlasterFiring;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterPart;
import com.norbeno.item.blaster.BlasterParts;
import com.norbeno.item.blaster.BlasterReloading;
import com.norbeno.item.blaster.BlasterSkins;
import com.norbeno.item.lightsaber.LightsaberItem;
import com.norbeno.menu.ShopMenu;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceTravelManager;
import com.norbeno.space.hyperdrive.HyperdriveJumpSequence;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1915;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Central dispatch: each incoming payload is handled by one server-side method here.
 */
public final class SwbbNetworking {
    private SwbbNetworking() {}

    // Toggles the first lightsaber found in either hand.
    public static void handleToggle(class_3222 player) {
        // class_1268.values() order decides the winner. With lightsabers in both hands, only the
        // one in the first-listed hand toggles, and a player holding none gets no effect.
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (LightsaberItem.isLightsaber(stack)) {
                LightsaberItem.toggle(player, hand);
                return;
            }
        }
    }

    // When piloting a starfighter, the request fires the ship's weapons instead of a held blaster.
    public static void handleFire(class_3222 player, FireBlasterPayload payload) {
        // Riding is not enough; the player must be the ship's controlling passenger. A passenger
        // who is not in control falls through to BlasterFiring with the payload's hand and aim.
        if (player.method_5854() instanceof SwbbStarfighterEntity ship
                && ship.getControllingPassenger() == player) {
            ship.fireBlaster(player, payload.repeat());
            return;
        }
        BlasterFiring.handleFire(player, payload.hand(), payload.yaw(), payload.pitch(), payload.repeat());
    }

    public static void handleReloadBlaster(class_3222 player, ReloadBlasterPayload payload) {
        BlasterReloading.start(player, payload.hand());
    }

    public static void handleModifyBlaster(class_3222 player, ModifyBlasterPayload payload) {
        class_1799 stack = player.method_5998(payload.hand());
        // Rejects a stack that is not a blaster, or whose blaster id does not support the part. A
        // rejected request leaves the stack untouched and skips the calls at the end.
        if (!BlasterItem.isBlaster(stack) || !BlasterParts.supports(BlasterItem.idOf(stack), payload.part())) {
            return;
        }
        // CORE cycles the skin through BlasterSkins instead of being toggled. Every other
        // supported part is toggled on the stack.
        if (payload.part() == BlasterPart.CORE) {
            BlasterSkins.cycle(stack);
        } else {
            BlasterParts.toggle(stack, payload.part());
        }
        // These two calls run only after a successful in-place edit of the held stack: method_5431
        // on the inventory, then method_7623 on field_7512.
        player.method_31548().method_5431();
        player.field_7512.method_7623();
    }

    public static void handleCombatStart(class_3222 player, class_2960 animationId) {
        CombatAttacks.handleStart(player, animationId);
    }

    public static void handleCombatHit(class_3222 player, int targetId) {
        CombatAttacks.handleHit(player, targetId);
    }

    public static void handleVehicleControl(class_3222 player, VehicleControlPayload payload) {
        // A starfighter is checked first and receives controls, yaw, pitch and sequence. A speeder
        // bike whose method_5642 is the player receives only controls and yaw. Any other vehicle,
        // or a rider not in control, is ignored.
        if (player.method_5854() instanceof SwbbStarfighterEntity fighter
                && fighter.getControllingPassenger() == player) {
            fighter.acceptControls(player, payload.controls(), payload.yaw(),
                    payload.pitch(), payload.sequence());
        } else if (player.method_5854() instanceof SpeederBikeEntity bike
                && bike.method_5642() == player) {
            bike.acceptControls(player, payload.controls(), payload.yaw());
        }
    }

    public static void handleShopPurchase(class_3222 player, ShopPurchasePayload payload) {
        // The request is dropped unless the open menu is a ShopMenu whose field_7763 equals
        // containerId and method_7597 accepts the player. A request aimed at an older or different
        // container buys nothing.
        if (!(player.field_7512 instanceof ShopMenu menu)
                || menu.field_7763 != payload.containerId()
                || !menu.method_7597(player)) {
            return;
        }
        // result.traded() then decides both the reputation update and which sound plays.
        ShopMenu.PurchaseResult result = menu.purchase(player, payload.offer(), payload.bulk());
        class_1915 seller = menu.merchant();
        // Reputation changes only when the purchase traded and the merchant is not null, using
        // menu.lastCompletedTrades().
        if (result.traded() && seller != null) {
            ReputationGameplay.onSuccessfulTrades(player, seller, menu.lastCompletedTrades());
        }
        // Trade sound on success, a refusal sound on a failed attempt.
        class_3414 sound = result.traded()
                ? (seller == null ? class_3417.field_14815 : seller.method_18010())
                : class_3417.field_15008;
        // The sound plays at the merchant when it is a class_1297, otherwise at the player. A null
        // merchant also plays field_14815 on success.
        class_1297 at = seller instanceof class_1297 entity ? entity : player;
        player.method_37908().method_43128(null, at.method_23317(), at.method_23318(), at.method_23321(),
                sound, class_3419.field_15254, 1.0F, 1.0F);
    }

    public static void handleDialogueChoice(class_3222 player, ChooseDialogueOptionPayload payload) {
        DialogueSessions.choose(player, payload.entityId(), payload.optionIndex());
    }

    public static void handleDialogueLeave(class_3222 player, LeaveDialoguePayload payload) {
        DialogueSessions.leave(player, payload.entityId());
    }

    public static void handleHyperdriveJump(class_3222 player, HyperdriveJumpPayload payload) {
        HyperdriveJumpSequence.start(player, payload.system(), payload.destination());
    }

    /**
     * The client-reported dimension and root vehicle go unchanged to SpaceTravelManager.
     */
    public static void handleHyperdriveArrivalReady(class_3222 player, HyperdriveArrivalReadyPayload payload) {
        SpaceTravelManager.handleHyperdriveArrivalReady(player, payload.dimension(), payload.clientRootVehicle());
    }

    public static void handleSelectForcePower(class_3222 player, SelectForcePowerPayload payload) {
        ForcePowerService.select(player, payload.power());
    }

    public static void handleUpgradeForcePower(class_3222 player, UpgradeForcePowerPayload payload) {
        ForcePowerService.upgrade(player, payload.power());
    }

    /**
     * Unlike the select and upgrade handlers, this passes the whole payload on.
     */
    public static void handleForcePowerInput(class_3222 player, ForcePowerInputPayload payload) {
        ForceCasting.handleInput(player, payload);
    }
}
