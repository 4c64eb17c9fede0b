/*
 * Registers sixteen plain metal-sheet items, but only when Create is loaded. Their registry
 * handles are kept in a static list that sheets() exposes read-only. If Create is absent, or
 * register has not yet run, sheets() returns an empty list.
 */
package com.norbeno.compat.create;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;

public final class CreateSheets {
   private static final String[] SHEET_ITEMS = new String[]{"aurodium_sheet", "beskar_alloy_sheet", "bronzium_sheet", "carbonite_sheet", "chromium_sheet", "cortosis_sheet", "doonium_sheet", "durasteel_sheet", "electrum_sheet", "lommite_sheet", "neutronium_sheet", "phrik_sheet", "quadranium_sheet", "songsteel_sheet", "transparisteel_sheet", "zersium_sheet"};
   private static final List<RegistryHandle<Item>> SHEETS = new ArrayList<>();

   private CreateSheets() {
   }

   /**
    * Each call appends to SHEETS without checking for earlier entries, so calling it twice would
    * register and list every name again.
    */
   public static void register(RegistrationProvider registrations) {
      if (CreateCompat.isCreateLoaded()) {
         for (String name : SHEET_ITEMS) {
            SHEETS.add(RegistryHelper.item(registrations, name, () -> {
               return new Item(new Item.Properties());
            }));
         }

      }
   }

   public static List<RegistryHandle<Item>> sheets() {
      // The wrapper is a live view rather than a copy, so handles added to SHEETS later also show
      // up through it.
      return Collections.unmodifiableList(SHEETS);
   }
}
