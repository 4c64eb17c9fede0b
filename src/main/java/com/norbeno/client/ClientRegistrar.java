/*
 * Callback interface through which the client registers renderers, model layers and screens. Every
 * method is a no-op default, so an implementation overrides only the hooks it supports and calls
 * to the rest are ignored silently. Types and layer definitions arrive as Suppliers, so a
 * registrar can resolve them later than the call.
 */
package com.norbeno.client;

import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_3917;
import net.minecraft.class_465;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_5614;
import net.minecraft.class_5617;

public interface ClientRegistrar {
	default <T extends class_1297> void entityRenderer(Supplier<class_1299<T>> entityType, class_5617<T> provider) {
	}

	default <T extends class_2586> void blockEntityRenderer(Supplier<class_2591<T>> blockEntityType, class_5614<T> provider) {
	}

	default void modelLayer(class_5601 layer, Supplier<class_5607> definition) {
	}

	default <M extends class_1703, S extends class_465<M>> void screen(Supplier<class_3917<M>> menu, ScreenFactory<M, S> factory) {
	}

	/**
	 * Shaped like a (menu, inventory, title) constructor, so screen classes can be passed as ::new
	 * references.
	 */
	@FunctionalInterface
	interface ScreenFactory<M extends class_1703, S extends class_465<M>> {
		S create(M menu, class_1661 inventory, class_2561 title);
	}
}
