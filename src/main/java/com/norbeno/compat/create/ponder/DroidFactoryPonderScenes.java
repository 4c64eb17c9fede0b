/*
 * Scripts Create Ponder scenes that show droids being assembled by deployers. b1 and c3po each
 * pack a FactorySpec holding a scene id, a mirroring flag, three section items and an entity
 * factory, then hand it to factory, which runs the whole timeline. The scene id picks the title
 * and captions. The mirrored flag moves the machine column from x=4 to x=0 and swaps the reveal
 * direction, control pointing and supply positions. The timeline shows the drive and deployers,
 * then the supply, then reveals the sections bottom up, and finally clears them and spawns the
 * droid.
 */
package com.norbeno.compat.create.ponder;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.SwbbBlasters;

import java.util.function.Function;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DroidFactoryPonderScenes {
   private DroidFactoryPonderScenes() {
   }

   public static void b1(SceneBuilder scene, SceneBuildingUtil util) {
      // The B1 spec is unmirrored. Its factory puts an E11 blaster in the droid's main hand, and
      // it skips that when create returns null.
      factory(scene, util, new FactorySpec("b1_factory", false, new ItemStack((ItemLike)SwbbItems.B1_LEGS.get()), new ItemStack((ItemLike)SwbbItems.B1_BODY.get()), new ItemStack((ItemLike)SwbbItems.B1_HEAD.get()), (level) -> {
         B1DroidEntity droid = (B1DroidEntity)SwbbEntities.B1_DROID.get().create(level);
         if (droid != null) {
            droid.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(SwbbBlasters.E11.get()));
         }

         return droid;
      }));
   }

   public static void c3po(SceneBuilder scene, SceneBuildingUtil util) {
      // The C-3PO spec is mirrored, and its droid spawns with no equipment.
      factory(scene, util, new FactorySpec("c3po_factory", true, new ItemStack((ItemLike)SwbbItems.C3PO_LEGGINGS.get()), new ItemStack((ItemLike)SwbbItems.C3PO_BODY.get()), new ItemStack((ItemLike)SwbbItems.C3PO_HEAD.get()), (level) -> {
         return SwbbEntities.C3PO.get().create(level);
      }));
   }

   /**
    * Each idle advances the scene by that many ticks. A pause such as showText(80) followed by
    * idle(90) keeps one caption up until the next step begins.
    */
   private static void factory(SceneBuilder scene, SceneBuildingUtil util, FactorySpec spec) {
      // Only the exact id "b1_factory" gets the B1 wording. Any other id falls through to the
      // C-3PO text, and the same holds for the captions below.
      scene.title(spec.sceneId(), spec.sceneId().equals("b1_factory") ? "Automating B1 assembly" : "Automating C-3PO assembly");
      scene.configureBasePlate(0, 0, 5);
      scene.showBasePlate();
      scene.idle(5);
      // The legs, body and head sections stack at y=1, 2 and 3 in the centre column (2, 2) of the
      // 5x5 base plate.
      BlockPos legsPos = util.grid().at(2, 1, 2);
      BlockPos bodyPos = util.grid().at(2, 2, 2);
      BlockPos headPos = util.grid().at(2, 3, 2);
      // Unmirrored gives machine x=4, reveal EAST and controls LEFT. Mirrored gives x=0, WEST and
      // RIGHT.
      int machineX = spec.mirrored() ? 0 : 4;
      Direction revealDirection = spec.mirrored() ? Direction.WEST : Direction.EAST;
      Pointing controlDirection = spec.mirrored() ? Pointing.RIGHT : Pointing.LEFT;
      // Deployers sit at z=2 beside the droid column. The drive is the column behind them at z=3
      // plus one block at y=1, z=4.
      Selection deployers = util.select().fromTo(machineX, 1, 2, machineX, 3, 2);
      Selection drive = util.select().fromTo(machineX, 1, 3, machineX, 3, 3).add(util.select().position(machineX, 1, 4));
      Selection armDrive = util.select().position(2, 1, 3);
      // The supply row at y=1, z=4 is x=2 plus x=1 and 0 when unmirrored, or x=3 and 4 when
      // mirrored. The middle block of those is the funnel picked out below.
      Selection supply = util.select().position(2, 1, 4).add(util.select().position(spec.mirrored() ? 3 : 1, 1, 4)).add(util.select().position(spec.mirrored() ? 4 : 0, 1, 4));
      scene.overlay().showText(70).text(spec.sceneId().equals("b1_factory") ? "A B1 uses its own Legs, Body and Head sections" : "C-3PO uses Leggings, Body and Head sections unique to the protocol droid").pointAt(util.vector().centerOf(bodyPos)).placeNearTarget().attachKeyFrame();
      scene.idle(80);
      scene.world().showSection(drive, revealDirection);
      scene.idle(8);
      scene.world().showSection(deployers, revealDirection);
      scene.idle(12);
      scene.overlay().showOutline(PonderPalette.MEDIUM, deployers, deployers, 70);
      scene.overlay().showText(80).text("A powered Deployer is filtered for each exact section").pointAt(util.vector().centerOf(util.grid().at(machineX, 2, 2))).placeNearTarget().attachKeyFrame();
      // Each hint sits on the machine-side face of the deployer at the matching height: legs y=1,
      // body y=2, head y=3.
      scene.overlay().showControls(util.vector().blockSurface(util.grid().at(machineX, 1, 2), revealDirection), controlDirection, 50).withItem(spec.legs());
      scene.overlay().showControls(util.vector().blockSurface(util.grid().at(machineX, 2, 2), revealDirection), controlDirection, 50).withItem(spec.body());
      scene.overlay().showControls(util.vector().blockSurface(util.grid().at(machineX, 3, 2), revealDirection), controlDirection, 50).withItem(spec.head());
      scene.idle(90);
      scene.world().showSection(armDrive, Direction.UP);
      scene.idle(5);
      scene.world().showSection(supply, Direction.DOWN);
      scene.idle(15);
      BlockPos funnel = util.grid().at(spec.mirrored() ? 3 : 1, 1, 4);
      scene.overlay().showOutline(PonderPalette.INPUT, funnel, util.select().position(funnel), 70);
      scene.overlay().showText(80).colored(PonderPalette.INPUT).text("An extracting Funnel gives the powered Arm all three parts from the chest").pointAt(util.vector().centerOf(funnel)).placeNearTarget().attachKeyFrame();
      scene.idle(90);
      scene.overlay().showText(70).text("The factory stacks the sections from the ground up").pointAt(util.vector().centerOf(legsPos)).placeNearTarget().attachKeyFrame();
      scene.idle(15);
      // The 25-tick gaps between reveals make the sections appear one after another from the
      // ground up.
      revealSection(scene, util, legsPos);
      scene.idle(25);
      revealSection(scene, util, bodyPos);
      scene.idle(25);
      revealSection(scene, util, headPos);
      scene.idle(20);
      scene.overlay().showText(70).text(spec.sceneId().equals("b1_factory") ? "The completed B1 column becomes an armed battle droid" : "The completed C-3PO column becomes a protocol droid").pointAt(util.vector().centerOf(bodyPos)).placeNearTarget().attachKeyFrame();
      scene.idle(25);
      // The whole column is removed before the spawn, so the droid appears in empty space where
      // the sections stood.
      scene.world().destroyBlock(headPos);
      scene.world().destroyBlock(bodyPos);
      scene.world().destroyBlock(legsPos);
      scene.effects().indicateSuccess(legsPos);
      // The centre of (2,1,2) is (2.5,1.5,2.5), so the droid spawns at (2.5,1.0,2.5), on top of
      // the base plate.
      Vec3 spawn = util.vector().centerOf(legsPos).add(0.0D, -0.5D, 0.0D);
      scene.world().createEntity((level) -> {
         // If the factory returns null, positioning is skipped and null is passed back to
         // createEntity.
         Entity droid = (Entity)spec.entityFactory().apply(level);
         if (droid != null) {
            // The droid faces south with zero pitch.
            droid.moveTo(spawn.x, spawn.y, spawn.z, Direction.SOUTH.toYRot(), 0.0F);
         }

         return droid;
      });
      scene.idle(35);
      // The caption points 1.2 blocks above the spawn point, above the droid's feet.
      scene.overlay().showText(80).colored(PonderPalette.OUTPUT).text("A machine-built droid is unowned; assemble it yourself if it should follow you").pointAt(spawn.add(0.0D, 1.2D, 0.0D)).placeNearTarget().attachKeyFrame();
      scene.idle(90);
   }

   /**
    * Reveals a single block position and flashes the success effect on it.
    */
   private static void revealSection(SceneBuilder scene, SceneBuildingUtil util, BlockPos pos) {
      scene.world().showSection(util.select().position(pos), Direction.DOWN);
      scene.effects().indicateSuccess(pos);
   }

   /**
    * mirrored flips the layout in factory. entityFactory builds the droid inside the ponder level
    * and may return null.
    */
   private record FactorySpec(String sceneId, boolean mirrored, ItemStack legs, ItemStack body, ItemStack head, Function<Level, Entity> entityFactory) {
   }
}
