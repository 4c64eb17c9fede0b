/*
 * Holds the registry handles for five menu types; register fills them in from a
 * RegistrationProvider. Each handle's supplier builds its menu type through the shared
 * MenuTypeFactory, passing a two-argument constructor reference. The factory is read when a
 * supplier executes, not when register is called, so setFactory must run before those suppliers
 * do. The handles stay null until register runs.
 */
package com.norbeno.menu;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;

public final class SwbbMenus {
	public static RegistryHandle<class_3917<StarcrafterMenu>> STARCRAFTER;
	public static RegistryHandle<class_3917<RefineryMenu>> REFINERY;
	public static RegistryHandle<class_3917<ShipInventoryMenu>> SHIP_INVENTORY;
	public static RegistryHandle<class_3917<ShopMenu>> SHOP;
	public static RegistryHandle<class_3917<MandalorianBountyMenu>> MANDALORIAN_BOUNTIES;

	private static MenuTypeFactory factory;

	private SwbbMenus() {}

	public static void setFactory(MenuTypeFactory menuTypeFactory) {
		factory = menuTypeFactory;
	}

	public static void register(RegistrationProvider registrations) {
		STARCRAFTER = RegistryHelper.menu(registrations, "starcrafter", () -> factory.create(StarcrafterMenu::new));
		REFINERY = RegistryHelper.menu(registrations, "refinery", () -> factory.create(RefineryMenu::new));
		SHIP_INVENTORY = RegistryHelper.menu(registrations, "ship_inventory", () -> factory.create(ShipInventoryMenu::new));
		SHOP = RegistryHelper.menu(registrations, "shop", () -> factory.create(ShopMenu::new));
		MANDALORIAN_BOUNTIES = RegistryHelper.menu(registrations, "mandalorian_bounties", () -> factory.create(MandalorianBountyMenu::new));
	}

	@FunctionalInterface
	public interface MenuConstructor<T extends class_1703> {
		T create(int containerId, class_1661 playerInventory);
	}

	/**
	 * Builds a menu type from a constructor; the implementation is supplied through setFactory.
	 */
	public interface MenuTypeFactory {
		<T extends class_1703> class_3917<T> create(MenuConstructor<T> constructor);
	}
}
