/*
 * Lazily builds Create connected-texture sprite shift entries for each panel name and caches them
 * in two static maps, so repeated lookups for one panel return the same entry objects. casing
 * gives one omnidirectional entry that maps the panel's first texture to a connected casing sheet.
 * cogSides gives a pair of entries over the panel's encased-cogwheel side textures.
 */
package com.norbeno.compat.create;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;
import com.norbeno.util.SwbbIds;

import java.util.HashMap;
import java.util.Map;

import net.createmod.catnip.data.Couple;

public final class CreatePanelSpriteShifts {
   private static final Map<String, CTSpriteShiftEntry> CASINGS = new HashMap<>();
   private static final Map<String, Couple<CTSpriteShiftEntry>> COG_SIDES = new HashMap<>();

   private CreatePanelSpriteShifts() {
   }

   public static CTSpriteShiftEntry casing(String panel) {
      // computeIfAbsent means getCT runs at most once per panel name. Later calls with the same
      // name just read the map.
      return CASINGS.computeIfAbsent(panel, (name) -> {
         return CTSpriteShifter.getCT(AllCTTypes.OMNIDIRECTIONAL, SwbbIds.id("block/panel/" + name + "/0"), SwbbIds.id("block/compat/create/casing/" + name + "_connected"));
      });
   }

   public static Couple<CTSpriteShiftEntry> cogSides(String panel) {
      return COG_SIDES.computeIfAbsent(panel, (name) -> {
         // The pair holds the vertical entry first and the horizontal one second. Both use
         // identical source and connected texture paths and differ only in connection type.
         return Couple.create(CTSpriteShifter.getCT(AllCTTypes.VERTICAL, SwbbIds.id("block/compat/create/casing/" + name + "_encased_cogwheel_side"), SwbbIds.id("block/compat/create/casing/" + name + "_encased_cogwheel_side_connected")), CTSpriteShifter.getCT(AllCTTypes.HORIZONTAL, SwbbIds.id("block/compat/create/casing/" + name + "_encased_cogwheel_side"), SwbbIds.id("block/compat/create/casing/" + name + "_encased_cogwheel_side_connected")));
      });
   }
}
