/*
 * Client entry points that wire the mod's presentation into the game. initialize installs
 * suppliers into ClientPresentation that read the key mappings and the game's particle option on
 * every call. The register methods pass renderers, model layers and screens to whatever
 * ClientRegistrar they are given. Block entity and menu handles are passed as suppliers, so the
 * registrar reads them, not this class.
 */
package com.norbeno.client;

import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.client.render.ChainFoodRenderer;
import com.norbeno.client.render.HologramDisplayRenderer;
import com.norbeno.client.render.RefineryRenderer;
import com.norbeno.client.render.SlidingDoorRenderer;
import com.norbeno.client.render.SwbbEntityRenderers;
import com.norbeno.client.screen.MandalorianBountyScreen;
import com.norbeno.client.screen.RefineryScreen;
import com.norbeno.client.screen.ShipInventoryScreen;
import com.norbeno.client.screen.ShopScreen;
import com.norbeno.client.screen.StarcrafterScreen;
import com.norbeno.menu.ShopMenu;
import com.norbeno.menu.SwbbMenus;

import net.minecraft.class_310;

public final class SwbbClient {
	private SwbbClient() {
	}

	public static void initialize() {
		// Key labels come from method_16007 of the two mappings and are read on each call, so they
		// follow the mapping's current state.
		ClientPresentation.install(
				SwbbKeyMappings.RELOAD_BLASTER::method_16007,
				SwbbKeyMappings.TOGGLE_LIGHTSABER::method_16007,
				() -> switch (class_310.method_1551().field_1690.method_42475().method_41753()) {
					case field_18197 -> ClientPresentation.ParticleQuality.FULL;
					case field_18198 -> ClientPresentation.ParticleQuality.REDUCED;
					case field_18199 -> ClientPresentation.ParticleQuality.OFF;
				}
		);
	}

	public static void registerModelLayers(ClientRegistrar registrar) {
		SwbbEntityRenderers.registerLayers(registrar);
	}

	public static void registerEntityRenderers(ClientRegistrar registrar) {
		SwbbEntityRenderers.registerRenderers(registrar);
	}

	public static void registerBlockEntityRenderers(ClientRegistrar registrar) {
		// Binds four of the block entity types; the others in SwbbBlockEntities get no renderer in
		// this method.
		registrar.blockEntityRenderer(SwbbBlockEntities.REFINERY, RefineryRenderer::new);
		registrar.blockEntityRenderer(SwbbBlockEntities.HOLOGRAM_DISPLAY, HologramDisplayRenderer::new);
		registrar.blockEntityRenderer(SwbbBlockEntities.SLIDING_DOOR, SlidingDoorRenderer::new);
		registrar.blockEntityRenderer(SwbbBlockEntities.CHAIN_FOOD, ChainFoodRenderer::new);
	}

	public static void registerScreens(ClientRegistrar registrar) {
		// Each menu type is paired with the screen constructor built for it, and the handle is
		// read only when the registrar resolves it.
		registrar.screen(SwbbMenus.STARCRAFTER, StarcrafterScreen::new);
		registrar.screen(SwbbMenus.REFINERY, RefineryScreen::new);
		registrar.screen(SwbbMenus.SHIP_INVENTORY, ShipInventoryScreen::new);
		// The type arguments are given, since ShopScreen is generic over its menu.
		registrar.<ShopMenu, ShopScreen<ShopMenu>>screen(SwbbMenus.SHOP, ShopScreen::new);
		registrar.screen(SwbbMenus.MANDALORIAN_BOUNTIES, MandalorianBountyScreen::new);
	}
}
