/*
 * Scripts the Create Ponder scene for fuelling the Hyperdrive Motivator. The motivator sits at the
 * plate centre with an intake funnel above it and a supply section to its west. Four Refined
 * Coaxium drops are each paired with a scripted addCharge of 500, so the displayed charge comes
 * from the script rather than from the items. prime then sets the block to its primed state facing
 * north. The captions that follow cover fuel cells, jump cost, control range, the right-click map
 * and comparator output.
 */
package com.norbeno.compat.create.ponder;

import com.norbeno.compat.aeronautics.HyperdriveMotivatorBlock;
import com.norbeno.compat.aeronautics.HyperdriveMotivatorBlockEntity;
import com.norbeno.compat.aeronautics.HyperdriveMotivators;
import com.norbeno.item.SwbbItems;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class HyperdriveMotivatorPonderScenes {
   private HyperdriveMotivatorPonderScenes() {
   }

   public static void fuelling(SceneBuilder scene, SceneBuildingUtil util) {
      scene.title("hyperdrive_motivator", "Fuelling the Hyperdrive Motivator");
      scene.configureBasePlate(0, 0, 5);
      scene.showBasePlate();
      scene.idle(5);
      BlockPos motivator = util.grid().at(2, 1, 2);
      BlockPos intakeFunnel = util.grid().at(2, 2, 2);
      Selection machine = util.select().position(motivator);
      // The supply spans x 0 to 1 and y 1 to 2 at z=2, the blocks directly west of the motivator
      // and funnel.
      Selection supply = util.select().fromTo(0, 1, 2, 1, 2, 2);
      scene.world().showSection(machine, Direction.DOWN);
      scene.idle(15);
      scene.overlay().showText(80).text("A Hyperdrive Motivator lets an airship jump to hyperspace").pointAt(util.vector().topOf(motivator)).placeNearTarget().attachKeyFrame();
      scene.idle(90);
      scene.overlay().showText(80).text("Install it on the ship itself - it travels with the hull").pointAt(util.vector().blockSurface(motivator, Direction.NORTH)).placeNearTarget().attachKeyFrame();
      scene.idle(90);
      scene.world().showSection(util.select().position(intakeFunnel), Direction.DOWN);
      scene.idle(10);
      scene.world().showSection(supply, Direction.DOWN);
      scene.idle(15);
      scene.overlay().showOutline(PonderPalette.INPUT, motivator, machine, 70);
      scene.overlay().showText(90).colored(PonderPalette.INPUT).text("It burns Refined Coaxium, and takes it on any face").pointAt(util.vector().centerOf(intakeFunnel)).placeNearTarget().attachKeyFrame();
      scene.idle(25);

      // Four rounds of 500 add 2000 charge in total before the block is primed.
      for(int index = 0; index < 4; ++index) {
         dropInto(scene, util, intakeFunnel, new ItemStack(SwbbItems.REFINED_COAXIUM.get()));
         scene.idle(10);
         // Charge is written straight to the block entity after each drop instead of waiting on
         // the dropped item.
         addCharge(scene, motivator, 500);
         scene.idle(10);
      }

      // Priming comes after the loop, so the block switches to its primed look only once the
      // charge is in.
      prime(scene, motivator);
      scene.idle(30);
      scene.overlay().showText(90).text("A Coaxium Fuel Cell works too - drop one in and it drains into the tank").pointAt(util.vector().centerOf(intakeFunnel)).placeNearTarget().attachKeyFrame();
      scene.idle(25);
      // This drop has no addCharge paired with it, so the scripted charge stays at 2000.
      dropInto(scene, util, intakeFunnel, new ItemStack(SwbbItems.COAXIUM_FUEL_CELL.get()));
      scene.idle(70);
      scene.overlay().showText(90).colored(PonderPalette.GREEN).text("A charged Motivator glows. Each jump costs one fuel cell's worth").pointAt(util.vector().blockSurface(motivator, Direction.NORTH)).placeNearTarget().attachKeyFrame();
      scene.idle(100);
      scene.overlay().showText(90).colored(PonderPalette.RED).text("Jumping out of a planet's gravity well costs double - orbit first to save fuel").pointAt(util.vector().topOf(motivator)).placeNearTarget().attachKeyFrame();
      scene.idle(100);
      scene.overlay().showText(90).colored(PonderPalette.MEDIUM).text("Stay at the drive - its controls only reach 10 blocks, on the ship or off it").pointAt(util.vector().centerOf(motivator)).placeNearTarget().attachKeyFrame();
      scene.idle(100);
      Vec3 front = util.vector().blockSurface(motivator, Direction.NORTH);
      scene.overlay().showControls(front, Pointing.DOWN, 50).rightClick();
      scene.overlay().showText(90).text("Right-click the Motivator to open the hyperdrive map and pick a destination").pointAt(front).placeNearTarget().attachKeyFrame();
      scene.idle(100);
      scene.overlay().showText(80).text("Comparators read the remaining charge").pointAt(util.vector().blockSurface(motivator, Direction.WEST)).placeNearTarget().attachKeyFrame();
      scene.idle(80);
   }

   private static void addCharge(SceneBuilder scene, BlockPos motivator, int amount) {
      // modifyBlockEntity looks up the HyperdriveMotivatorBlockEntity at that position in the
      // ponder world and calls its addCharge.
      scene.world().modifyBlockEntity(motivator, HyperdriveMotivatorBlockEntity.class, (blockEntity) -> {
         blockEntity.addCharge(amount);
      });
   }

   private static void prime(SceneBuilder scene, BlockPos motivator) {
      // The state is rebuilt from the default state, so every property other than FACING and
      // PRIMED goes back to its default. FACING is NORTH to match the captions aimed at the north
      // face.
      scene.world().setBlock(motivator, (BlockState)((BlockState)HyperdriveMotivators.BLOCK.get().defaultBlockState().setValue(HyperdriveMotivatorBlock.FACING, Direction.NORTH)).setValue(HyperdriveMotivatorBlock.PRIMED, true), false);
   }

   private static void dropInto(SceneBuilder scene, SceneBuildingUtil util, BlockPos funnel, ItemStack stack) {
      // For a funnel at (2,2,2) the item spawns at (2.5,3.25,2.5) with a small downward starting
      // motion of 0.1, so it falls onto the funnel.
      Vec3 above = util.vector().centerOf(funnel).add(0.0D, 0.75D, 0.0D);
      scene.world().createItemEntity(above, util.vector().of(0.0D, -0.1D, 0.0D), stack);
   }
}
