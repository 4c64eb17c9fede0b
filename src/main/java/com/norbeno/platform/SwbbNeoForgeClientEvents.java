/*
 * Forwards client-side game events to the mod's client systems. Each client tick updates every
 * listed subsystem in a fixed order, a render-stage hook draws the hyperspace effect, attack
 * clicks can be claimed by blaster or melee code, and the field of view is scaled by the blaster's
 * multiplier. It subscribes on the game bus for the client dist only, so none of it is loaded on a
 * dedicated server.
 */
package com.norbeno.platform;

import com.norbeno.client.blaster.BlasterClient;
import com.norbeno.client.combat.CombatClient;
import com.norbeno.client.lightsaber.LightsaberClient;
import com.norbeno.client.vehicle.HyperdriveClient;
import com.norbeno.client.vehicle.ShipHud;
import com.norbeno.client.vehicle.SpeederBikeClient;
import com.norbeno.client.vehicle.StarfighterClient;
import com.norbeno.client.vehicle.VehicleEngineSound;
import com.norbeno.space.client.HyperspaceRenderer;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "swbb", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class SwbbNeoForgeClientEvents {
    private SwbbNeoForgeClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Runs in the Post phase, after the client's own tick work. All subsystems get the same
        // client instance and update in the order below.
        var client = Minecraft.getInstance();
        LightsaberClient.clientTick(client);
        BlasterClient.tick(client);
        CombatClient.tick(client);
        StarfighterClient.tick(client);
        VehicleEngineSound.tick(client);
        ShipHud.tick(client);
        SpeederBikeClient.tick(client);
        HyperdriveClient.tick(client);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The hyperspace effect is drawn once per frame, after weather.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        HyperspaceRenderer.render(event.getProjectionMatrix(), event.getPartialTick().getGameTimeDeltaPartialTick(false));
    }

    /**
     * Cancels the vanilla attack and its swing when the blaster or melee
     * combat handling claims the attack click.
     */
    @SubscribeEvent
    public static void onAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;
        // Short-circuits: when the blaster claims the click, CombatClient.onAttack is not called
        // at all.
        if (BlasterClient.onAttack() || CombatClient.onAttack()) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        float multiplier = BlasterClient.fovMultiplier();
        // Multiplies rather than replaces, so earlier modifiers are kept; for example, an existing
        // 1.1 times a multiplier of 0.5 gives 0.55. A multiplier of exactly 1 skips the update.
        if (multiplier != 1.0F) event.setNewFovModifier(event.getNewFovModifier() * multiplier);
    }
}
