/*
 * Holds the handles of the mod's block entity types and registers each one through a
 * RegistrationProvider with a supplier that builds the type. The suppliers read the static factory
 * only when they run, so setFactory must have been called by then, or they throw a
 * NullPointerException. The handle fields stay null until register runs, and SwbbClient later
 * passes them to a ClientRegistrar as type suppliers.
 */
package com.norbeno.block;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

public final class SwbbBlockEntities {
	public static RegistryHandle<class_2591<RefineryBlockEntity>> REFINERY;
	public static RegistryHandle<class_2591<HologramDisplayBlockEntity>> HOLOGRAM_DISPLAY;
	public static RegistryHandle<class_2591<CrateBlockEntity>> CRATE;
	public static RegistryHandle<class_2591<SlidingDoorBlockEntity>> SLIDING_DOOR;
	public static RegistryHandle<class_2591<ChainFoodBlockEntity>> CHAIN_FOOD;
	public static RegistryHandle<class_2591<MoistureFarmBlockEntity>> MOISTURE_FARM;
	/**
	 * Supplied from outside through setFactory; every supplier built in register reads it when it
	 * runs, not when it is created.
	 */
	private static BlockEntityTypeFactory factory;

	private SwbbBlockEntities() {
	}

	public static void setFactory(BlockEntityTypeFactory blockEntityTypeFactory) {
		factory = blockEntityTypeFactory;
	}

	public static void register(RegistrationProvider registrations) {
		REFINERY = RegistryHelper.blockEntity(registrations, "refinery", () -> factory.create(RefineryBlockEntity::new, SwbbBlocks.REFINERY.get()));
		HOLOGRAM_DISPLAY = RegistryHelper.blockEntity(
				registrations,
				"hologram_display",
				() -> factory.create(HologramDisplayBlockEntity::new, SwbbBlocks.HOLOGRAM_DISPLAY.get())
		);
		CRATE = RegistryHelper.blockEntity(registrations, "crate", () -> {
			// The crate type accepts the plain crate in slot 0 and each durasteel crate after it:
			// with three durasteel crates the array has four entries, indexes 0 to 3.
			class_2248[] validBlocks = new class_2248[SwbbBlocks.durasteelCrates().size() + 1];
			validBlocks[0] = SwbbBlocks.CRATE.get();
			int index = 1;
			for (RegistryHandle<DurasteelCrateBlock> crate : SwbbBlocks.durasteelCrates().values()) {
				validBlocks[index++] = crate.get();
			}
			return factory.create(CrateBlockEntity::new, validBlocks);
		});
		SLIDING_DOOR = RegistryHelper.blockEntity(registrations, "sliding_door", () -> {
			// The door handles are resolved only when the supplier runs; an empty list gives a
			// type with no valid blocks.
			class_2248[] validBlocks = SwbbBlocks.slidingDoors().stream()
					.map(RegistryHandle::get)
					.toArray(class_2248[]::new);
			return factory.create(SlidingDoorBlockEntity::new, validBlocks);
		});
		// Bound to a block from class_2246 rather than one from SwbbBlocks.
		CHAIN_FOOD = RegistryHelper.blockEntity(registrations, "chain_food", () -> factory.create(ChainFoodBlockEntity::new, class_2246.field_23985));
		MOISTURE_FARM = RegistryHelper.blockEntity(registrations, "moisture_farm", () -> factory.create(MoistureFarmBlockEntity::new, SwbbBlocks.MOISTURE_FARM.get()));
	}

	/**
	 * Lets the caller decide how a type is built from a constructor and the blocks it may sit on.
	 */
	public interface BlockEntityTypeFactory {
		<T extends class_2586> class_2591<T> create(BlockEntityConstructor<T> constructor, class_2248... validBlocks);
	}

	/**
	 * Shaped like a (position, state) constructor, so the ::new references in register fit it.
	 */
	@FunctionalInterface
	public interface BlockEntityConstructor<T extends class_2586> {
		T create(class_2338 pos, class_2680 state);
	}
}
