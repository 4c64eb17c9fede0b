/*
 * Two Ponder scenes show a Refinery being loaded, first by hand and then through funnels. They
 * reveal blocks of the scene's structure and write stacks straight into the block entity's slots
 * at timed points, instead of running the machine. Each step follows the same rhythm: reveal a
 * section, show a caption for a fixed number of ticks, then idle a little longer than that caption
 * so notes do not overlap. Slots 0 and 2 hold the two ingredients and slot 1 the fuel; only the
 * hand-loading scene writes a result into slot 3. The private helpers at the end wrap the slot
 * writes and the item drops.
 */
package com.norbeno.compat.create.ponder;

import com.norbeno.block.RefineryBlockEntity;
import com.norbeno.item.SwbbItems;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Ponder scenes for the Refinery, registered when Create and Ponder are both
 * installed.
 *
 * Scenes write the block entity's slots directly to show what the machine
 * holds at each step.
 */
public final class RefineryPonderScenes {

    /**
     * Holds only static scene builders, so it is never instantiated.
     */
    private RefineryPonderScenes() {}

    /**
     * Hand-loading a refinery: the two ingredient slots, the fuel slot and
     * the output slot.
     */
    public static void basics(SceneBuilder scene, SceneBuildingUtil util) {
        // The scene id matches the storyboard name this scene is registered under.
        scene.title("refinery", "Refining materials");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);

        // On the 5 by 5 plate set up above, grid (2, 1, 2) is the centre column, one block above
        // the plate.
        BlockPos refinery = util.grid().at(2, 1, 2);
        Selection machine = util.select().position(refinery);

        scene.world().showSection(machine, Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(70)
                .text("The Refinery fuses two materials into a third")
                .pointAt(util.vector().topOf(refinery))
                .placeNearTarget()
                .attachKeyFrame();
        // Idling 80 ticks outlasts the 70-tick caption by 10, so the next caption starts only
        // after this one is gone.
        scene.idle(80);

        // The two side faces feed the two ingredient slots, one each.
        scene.overlay().showOutline(PonderPalette.INPUT, refinery, machine, 60);
        // The outline uses the refinery position as its key and lasts 60 ticks, inside this
        // 70-tick caption; the pointer targets the east face only.
        scene.overlay().showText(70)
                .colored(PonderPalette.INPUT)
                .text("Each of its two side faces feeds one ingredient slot")
                .pointAt(util.vector().blockSurface(refinery, Direction.EAST))
                .placeNearTarget()
                .attachKeyFrame();
        // The ingredients appear 20 ticks into the caption, and 20 + 10 + 60 = 90 ticks pass
        // before the fuel caption, longer than this 70-tick text.
        scene.idle(20);

        // Slots 0 and 2 are the ingredient slots, with slot 1 between them used for fuel.
        setSlot(scene, refinery, 0, new ItemStack(SwbbItems.ZERSIUM_INGOT.get()));
        scene.idle(10);
        setSlot(scene, refinery, 2, new ItemStack(SwbbItems.LOMMITE_INGOT.get()));
        scene.idle(60);

        // Fuel goes in from above, not through the sides.
        scene.overlay().showText(70)
                .text("Fuel is loaded through the top face")
                .pointAt(util.vector().blockSurface(refinery, Direction.UP))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(20);
        // Coal goes into slot 1, the fuel slot, 20 ticks after the caption starts.
        setSlot(scene, refinery, 1, new ItemStack(Items.COAL));
        scene.idle(60);

        // The north face is treated as the front: the right-click hint and the caption both point
        // at it.
        Vec3 front = util.vector().blockSurface(refinery, Direction.NORTH);
        // Draws a downward-pointing right-click hint for 50 ticks; it is only a visual cue and
        // opens nothing.
        scene.overlay().showControls(front, Pointing.DOWN, 50).rightClick();
        scene.overlay().showText(70)
                .text("Right-click to open the Refinery and load it by hand")
                .pointAt(front)
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        // The inputs are consumed and the finished ingot lands in the output slot.
        clearSlot(scene, refinery, 0);
        clearSlot(scene, refinery, 2);
        clearSlot(scene, refinery, 1);
        // Written in the same tick as the three clears above, with no idle between them, so the
        // ingredients and fuel vanish and the ingot appears at once instead of after a refining
        // delay.
        setSlot(scene, refinery, 3, new ItemStack(SwbbItems.DURASTEEL_INGOT.get()));
        // Plays Ponder's success effect at the block; it changes no slots.
        scene.effects().indicateSuccess(refinery);

        scene.overlay().showText(70)
                .colored(PonderPalette.OUTPUT)
                .text("The finished ingot collects in the output slot")
                .pointAt(util.vector().blockSurface(refinery, Direction.DOWN))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);
    }

    /**
     * The automation surface: funnels on the side, top and bottom faces, and
     * the sealed front and back.
     */
    public static void automation(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("refinery_automation", "Automating the Refinery");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);

        // The machine is raised to y 3 so a funnel fits directly below it at y 2, with one more
        // block at y 1 under that.
        BlockPos refinery = util.grid().at(2, 3, 2);
        // The "left" funnel sits at x 3 (east of the refinery) and the "right" one at x 1 (west),
        // both on the refinery's row.
        BlockPos leftFunnel = util.grid().at(3, 3, 2);
        BlockPos rightFunnel = util.grid().at(1, 3, 2);
        BlockPos fuelFunnel = util.grid().at(2, 4, 2);
        BlockPos outputFunnel = util.grid().at(2, 2, 2);
        BlockPos anchor = util.grid().at(2, 1, 2);

        Selection machine = util.select().position(refinery);
        // Each pillar fills y 1 to 2 in the column directly below a side funnel, at x 1 and x 3.
        Selection supports = util.select().fromTo(1, 1, 2, 1, 2, 2)
                .add(util.select().fromTo(3, 1, 2, 3, 2, 2));
        Selection sideFunnels = util.select().position(leftFunnel).add(util.select().position(rightFunnel));

        // The scene grows: the machine sits on two pillars, the funnels
        // attach one face at a time, and a depot takes the output.
        scene.world().showSection(supports, Direction.DOWN);
        // A 5-tick gap separates the pillars appearing from the machine appearing.
        scene.idle(5);
        scene.world().showSection(machine, Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
                .text("The Refinery accepts Create's logistics on four of its faces")
                .pointAt(util.vector().topOf(refinery))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Both side funnels are revealed together as one selection.
        scene.world().showSection(sideFunnels, Direction.DOWN);
        scene.idle(15);
        // The selection itself also serves as the outline's key.
        scene.overlay().showOutline(PonderPalette.INPUT, sideFunnels, sideFunnels, 70);
        scene.overlay().showText(80)
                .colored(PonderPalette.INPUT)
                .text("A Funnel on either side face inserts into that side's ingredient slot")
                .pointAt(util.vector().centerOf(leftFunnel))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(25);

        // Drop an item onto each funnel, then show it arriving in the matching slot.
        dropInto(scene, util, leftFunnel, new ItemStack(SwbbItems.ZERSIUM_INGOT.get()));
        // Ten ticks after each drop, the matching slot is set directly: the east funnel's ingot
        // goes to slot 0 and the west funnel's to slot 2.
        scene.idle(10);
        setSlot(scene, refinery, 0, new ItemStack(SwbbItems.ZERSIUM_INGOT.get()));
        dropInto(scene, util, rightFunnel, new ItemStack(SwbbItems.LOMMITE_INGOT.get()));
        scene.idle(10);
        setSlot(scene, refinery, 2, new ItemStack(SwbbItems.LOMMITE_INGOT.get()));
        scene.idle(60);

        scene.world().showSection(util.select().position(fuelFunnel), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(80)
                .text("A Funnel on top supplies the fuel")
                .pointAt(util.vector().topOf(fuelFunnel))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(25);
        // Coal drops onto the top funnel, and slot 1 is filled 10 ticks later.
        dropInto(scene, util, fuelFunnel, new ItemStack(Items.COAL));
        scene.idle(10);
        setSlot(scene, refinery, 1, new ItemStack(Items.COAL));
        scene.idle(60);

        // The output funnel appears first, then 5 ticks later the block below it at y 1.
        scene.world().showSection(util.select().position(outputFunnel), Direction.UP);
        scene.idle(5);
        scene.world().showSection(util.select().position(anchor), Direction.UP);
        scene.idle(15);

        // Inputs and fuel are cleared in one tick. Unlike the hand-loading scene, slot 3 is never
        // written here, and the result is shown instead as an item entity on the block below.
        clearSlot(scene, refinery, 0);
        clearSlot(scene, refinery, 2);
        clearSlot(scene, refinery, 1);
        scene.effects().indicateSuccess(refinery);
        scene.overlay().showText(80)
                .colored(PonderPalette.OUTPUT)
                .text("A Funnel underneath, set to extract, pulls the result out")
                .pointAt(util.vector().centerOf(outputFunnel))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(25);

        // Spawned on top of the block at y 1 with zero velocity, so the ingot rests there rather
        // than being thrown.
        scene.world().createItemEntity(
                util.vector().topOf(anchor),
                util.vector().of(0, 0, 0),
                new ItemStack(SwbbItems.DURASTEEL_INGOT.get()));
        scene.idle(60);

        // This outline uses a string key and covers the whole refinery, while the caption's
        // pointer targets only the north face.
        scene.overlay().showOutline(PonderPalette.RED, "sealed", machine, 70);
        scene.overlay().showText(80)
                .colored(PonderPalette.RED)
                .text("The front and back faces stay sealed - nothing passes through them")
                .pointAt(util.vector().blockSurface(refinery, Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showText(80)
                .text("Belts, Chutes and Mechanical Arms reach the same four faces")
                .pointAt(util.vector().topOf(refinery))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
    }

    /**
     * Targets the block entity at the given position as a RefineryBlockEntity and calls its
     * setItem with the slot and stack. It takes effect at the point in the scene's step sequence
     * where it is called, like the other world instructions.
     */
    private static void setSlot(SceneBuilder scene, BlockPos refinery, int slot, ItemStack stack) {
        scene.world().modifyBlockEntity(refinery, RefineryBlockEntity.class,
                be -> be.setItem(slot, stack));
    }

    /**
     * Clearing is a write of ItemStack.EMPTY to the slot.
     */
    private static void clearSlot(SceneBuilder scene, BlockPos refinery, int slot) {
        setSlot(scene, refinery, slot, ItemStack.EMPTY);
    }

    private static void dropInto(SceneBuilder scene, SceneBuildingUtil util, BlockPos block, ItemStack stack) {
        // The spawn point is the funnel's centre plus 0.75, which is 1.25 above its lower face and
        // 0.25 above its top. The downward speed of 0.1 blocks per tick makes the item fall onto
        // the funnel.
        Vec3 intake = util.vector().centerOf(block).add(0, 0.75, 0);
        scene.world().createItemEntity(intake, util.vector().of(0, -0.1, 0), stack);
    }
}
