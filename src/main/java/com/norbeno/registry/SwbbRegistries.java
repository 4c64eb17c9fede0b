/*
 * Runs every content domain's register step against one provider, in a single fixed sequence.
 */
package com.norbeno.registry;

import com.norbeno.attribute.SwbbAttributes;
import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.block.SwbbBlocks;
import com.norbeno.component.SwbbDataComponents;
import com.norbeno.effect.SwbbEffects;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.fluid.SwbbFluids;
import com.norbeno.item.SwbbCreativeTabs;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.armor.SwbbArmorMaterials;
import com.norbeno.menu.SwbbMenus;
import com.norbeno.particle.SwbbParticles;
import com.norbeno.recipe.SwbbRecipes;
import com.norbeno.sound.SwbbSounds;
import com.norbeno.world.SwbbFeatures;
import com.norbeno.world.SwbbStructures;

/**
 * Coordinates registration order for all content domains.
 */
public final class SwbbRegistries {
  private SwbbRegistries() {
  }

  /**
   * Each domain's static register is called once, top to bottom, with data components and
   * attributes first and creative tabs last. Moving a line changes the order in which that
   * domain's calls reach the provider. Calling registerAll twice repeats every call.
   */
  public static void registerAll(RegistrationProvider registrations) {
    SwbbDataComponents.register(registrations);
    SwbbAttributes.register(registrations);
    SwbbFluids.register(registrations);
    SwbbBlocks.register(registrations);
    SwbbBlockEntities.register(registrations);
    SwbbArmorMaterials.register(registrations);
    SwbbEntities.register(registrations);
    SwbbItems.register(registrations);
    SwbbEffects.register(registrations);
    SwbbParticles.register(registrations);
    SwbbMenus.register(registrations);
    SwbbSounds.register(registrations);
    SwbbRecipes.register(registrations);
    SwbbStructures.register(registrations);
    SwbbFeatures.register(registrations);
    SwbbCreativeTabs.register(registrations);
  }
}
