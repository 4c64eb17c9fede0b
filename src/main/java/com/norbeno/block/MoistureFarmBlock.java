/*
 * Runs a four-cell-tall multiblock built from the Section values, where only the BOTTOM cell
 * carries a MoistureFarmBlockEntity. Placement checks for headroom and returns a BOTTOM state, and
 * the placed hook then writes LOWER, UPPER and TOP above it with the same FACING. Each upper cell
 * survives only while the cell below is this block with the previous index and the same facing,
 * and replacing any cell clears the others, so the stack lives and dies as one. The BOTTOM cell
 * drives water production by rescheduling its own tick every CHECK_INTERVAL_TICKS, and both
 * interaction paths reach the bottom entity through basePos.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.item.SwbbItems;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5328;
import net.minecraft.class_5712;
import net.minecraft.class_5819;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

public final class MoistureFarmBlock extends class_2248 implements class_2343 {
  public static final MapCodec<MoistureFarmBlock> CODEC = method_54094(MoistureFarmBlock::new);
  public static final class_2753 FACING = class_2741.field_12481;
  /**
   * Each Section value is one cell of the stack; its index is that cell's height above the bottom
   * cell.
   */
  public static final class_2754<Section> SECTION = class_2754.method_11850("section", Section.class);

  /**
   * Built once when the class loads, with one shape per horizontal facing for every section, so
   * the shape lookup is just two map reads.
   */
  private static final Map<Section, Map<class_2350, class_265>> SHAPES = createShapes();

  public MoistureFarmBlock(final class_4970.class_2251 properties) {
    super(properties);
    method_9590(field_10647
      .method_11664()
      .method_11657(FACING, class_2350.field_11043)
      .method_11657(SECTION, Section.BOTTOM));
  }

  @Override
  public MapCodec<MoistureFarmBlock> method_53969() {
    return CODEC;
  }

  @Override
  @Nullable
  public class_2586 method_10123(final class_2338 pos, final class_2680 state) {
    // Only the bottom cell gets an entity, so water is stored once per stack and the other cells
    // reach it through basePos.
    return state.method_11654(SECTION) == Section.BOTTOM ? new MoistureFarmBlockEntity(pos, state) : null;
  }

  @Override
  public class_2680 method_9605(final class_1750 context) {
    final class_2338 pos = context.method_8037();
    final class_1937 level = context.method_8045();

    // the whole stack of sections has to fit below the build limit
    if (pos.method_10264() > level.method_31600() - Section.values().length) {
      // Null refuses the placement. The TOP cell lands at y+3, so y may be at most the bound minus
      // four; if the bound is 320, y can be at most 316, which puts TOP at 319.
      return null;
    }

    // Offset starts at 1 because the bottom cell is the one being placed; each cell above must be
    // replaceable in this placement context, or nothing is placed.
    for (int offset = 1; offset < Section.values().length; offset++) {
      if (!level.method_8320(pos.method_10086(offset)).method_26166(context)) {
        return null;
      }
    }

    // FACING is the opposite of the context's horizontal direction.
    return method_9564()
      .method_11657(FACING, context.method_8042().method_10153())
      .method_11657(SECTION, Section.BOTTOM);
  }

  @Override
  public void method_9567(
    final class_1937 level,
    final class_2338 pos,
    final class_2680 state,
    @Nullable final class_1309 placer,
    final class_1799 stack) {
    super.method_9567(level, pos, state, placer, stack);
    final Section[] sections = Section.values();
    // LOWER, UPPER and TOP are derived from the placed state, so they inherit its FACING, which
    // the support check needs. Flag 3 notifies neighbours and sends the change to clients.
    for (int offset = 1; offset < sections.length; offset++) {
      level.method_8652(pos.method_10086(offset), state.method_11657(SECTION, sections[offset]), 3);
    }
  }

  @Override
  protected void method_9615(
    final class_2680 state,
    final class_1937 level,
    final class_2338 pos,
    final class_2680 oldState,
    final boolean movedByPiston) {
    super.method_9615(state, level, pos, oldState, movedByPiston);
    // The tick loop starts only on the server, only for the bottom cell, and only when the old
    // state was not this block, so a state change within the farm does not schedule a second loop.
    if (level instanceof final class_3218 serverLevel
      && state.method_11654(SECTION) == Section.BOTTOM
      && !oldState.method_27852(this)) {
      serverLevel.method_39279(pos, this, MoistureFarmBlockEntity.CHECK_INTERVAL_TICKS);
    }
  }

  @Override
  protected void method_9588(
    final class_2680 state,
    final class_3218 level,
    final class_2338 pos,
    final class_5819 random) {
    if (state.method_11654(SECTION) != Section.BOTTOM) {
      return;
    }

    final class_2586 blockEntity = level.method_8321(pos);
    if (blockEntity instanceof final MoistureFarmBlockEntity farm) {
      MoistureFarmBlockEntity.productionCheck(level, pos, farm);
      // The reschedule sits inside the entity check, so a missing entity ends the loop until the
      // block is added again.
      level.method_39279(pos, this, MoistureFarmBlockEntity.CHECK_INTERVAL_TICKS);
    }
  }

  @Override
  protected boolean method_9558(final class_2680 state, final class_4538 level, final class_2338 pos) {
    final Section section = state.method_11654(SECTION);
    if (section == Section.BOTTOM) {
      // The bottom cell needs a sturdy upward face below it; any other cell needs this block below
      // at index - 1 with the same facing, so UPPER (2) needs LOWER (1) under it.
      return class_2248.method_20044(level, pos.method_10074(), class_2350.field_11036);
    }

    final class_2680 below = level.method_8320(pos.method_10074());
    return below.method_27852(this)
      && below.method_11654(SECTION).index() == section.index() - 1
      && below.method_11654(FACING) == state.method_11654(FACING);
  }

  @Override
  protected class_2680 method_9559(
    final class_2680 state,
    final class_2350 direction,
    final class_2680 neighborState,
    final class_1936 level,
    final class_2338 pos,
    final class_2338 neighborPos) {
    // Only a change below can break the support chain. Turning this cell into air runs the replace
    // hook, which clears the rest of the stack.
    if (direction == class_2350.field_11033 && !state.method_26184(level, pos)) {
      return class_2246.field_10124.method_9564();
    }
    return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
  }

  @Override
  protected void method_9536(
    final class_2680 state,
    final class_1937 level,
    final class_2338 pos,
    final class_2680 newState,
    final boolean movedByPiston) {
    // On the server, when this cell becomes a different block rather than another state of this
    // one, every other cell of the stack is removed with no drops (false).
    if (!level.method_8608() && !state.method_27852(newState.method_26204())) {
      // The base is found from this cell's own index: breaking TOP at y=67 gives a base at y=64,
      // and the cells at 64, 65 and 66 are cleared.
      final class_2338 basePos = pos.method_10087(state.method_11654(SECTION).index());
      for (final Section section : Section.values()) {
        final class_2338 sectionPos = basePos.method_10086(section.index());
        // The same-block check leaves unrelated blocks alone, and the nested removals triggered
        // here find cells that are already cleared and skip them.
        if (!sectionPos.equals(pos) && level.method_8320(sectionPos).method_27852(this)) {
          level.method_8650(sectionPos, false);
        }
      }
    }
    super.method_9536(state, level, pos, newState, movedByPiston);
  }

  @Override
  protected class_9062 method_55765(
    final class_1799 stack,
    final class_2680 state,
    final class_1937 level,
    final class_2338 pos,
    final class_1657 player,
    final class_1268 hand,
    final class_3965 hitResult) {
    // Any other item returns field_47731 and leaves the farm alone.
    if (!stack.method_31574(class_1802.field_8469)) {
      return class_9062.field_47731;
    }

    final class_2338 basePos = basePos(state, pos);
    // The client stops here; the entity, the water count and the item swap are handled only on the
    // server.
    if (level.method_8608()) {
      return class_9062.field_47728;
    }

    final class_2586 blockEntity = level.method_8321(basePos);
    // takeWater checks and spends in one call, so a bottle is handed out only when the farm held
    // at least one unit.
    if (blockEntity instanceof final MoistureFarmBlockEntity farm && farm.takeWater()) {
      final class_1799 waterBottle = SwbbItems.TATOOINE_WATER_BOTTLE.get().method_7854();
      // The stack returned by class_5328.method_30012, given the held stack and the new bottle, is
      // put back in the hand that was used.
      player.method_6122(hand, class_5328.method_30012(stack, player, waterBottle));
      level.method_8396(null, basePos, class_3417.field_14779, class_3419.field_15245, 1.0F, 1.0F);
      level.method_33596(player, class_5712.field_28167, basePos);
      return class_9062.field_47729;
    }

    // An empty farm still ends the interaction with field_47729 and shows its message with the
    // overlay flag set.
    player.method_7353(class_2561.method_43471("message.swbb.moisture_farm.empty"), true);
    return class_9062.field_47729;
  }

  @Override
  protected class_1269 method_55766(
    final class_2680 state,
    final class_1937 level,
    final class_2338 pos,
    final class_1657 player,
    final class_3965 hitResult) {
    // On the server, reports the bottom entity's water out of CAPACITY; both sides return
    // method_29236 of the client flag.
    if (!level.method_8608()) {
      final class_2586 blockEntity = level.method_8321(basePos(state, pos));
      if (blockEntity instanceof final MoistureFarmBlockEntity farm) {
        player.method_7353(
          class_2561.method_43469(
            "message.swbb.moisture_farm.status",
            farm.water(),
            MoistureFarmBlockEntity.CAPACITY),
          true);
      }
    }
    return class_1269.method_29236(level.method_8608());
  }

  // position of the bottom section, which holds the block entity
  private static class_2338 basePos(final class_2680 state, final class_2338 pos) {
    // The index equals the height above the base, so UPPER (2) at y=70 maps to a base at y=68.
    return pos.method_10087(state.method_11654(SECTION).index());
  }

  @Override
  protected class_265 method_9530(
    final class_2680 state,
    final class_1922 level,
    final class_2338 pos,
    final class_3726 context) {
    // This relies on SHAPES holding an entry for every section and all four horizontal facings.
    return SHAPES.get(state.method_11654(SECTION)).get(state.method_11654(FACING));
  }

  @Override
  protected class_265 method_9571(
    final class_2680 state,
    final class_1922 level,
    final class_2338 pos) {
    return class_259.method_1073();
  }

  @Override
  protected boolean method_9579(final class_2680 state, final class_1922 level, final class_2338 pos) {
    return true;
  }

  @Override
  protected class_2680 method_9598(final class_2680 state, final class_2470 rotation) {
    // Rotation changes only FACING; SECTION stays as it is.
    return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
  }

  @Override
  protected class_2680 method_9569(final class_2680 state, final class_2415 mirror) {
    // Mirroring is turned into a rotation of the current facing and applied through the state's
    // rotate path.
    return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
  }

  @Override
  protected void method_9515(final class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(FACING, SECTION);
  }

  /**
   * North-facing boxes are given in sixteenths of a block, and several extend past 0..16 (such as
   * -4.5 or 20), so the outline overhangs the neighbouring cells. Each section is then rotated
   * into every horizontal facing.
   */
  private static Map<Section, Map<class_2350, class_265>> createShapes() {
    final Map<Section, class_265> northShapes = new EnumMap<>(Section.class);
    northShapes.put(Section.BOTTOM, class_259.method_17786(
      method_9541(2.0D, 0.0D, 2.0D, 14.0D, 5.0D, 14.0D),
      method_9541(3.0D, 5.0D, 3.0D, 13.0D, 16.0D, 13.0D),
      method_9541(-4.5D, 4.0D, 7.5D, 0.5D, 16.0D, 13.5D),
      method_9541(11.5D, 4.0D, 14.0D, 17.0D, 16.0D, 20.0D),
      method_9541(12.0D, 4.0D, -3.0D, 18.0D, 16.0D, 3.0D)));
    northShapes.put(Section.LOWER, class_259.method_17786(
      method_9541(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D),
      method_9541(-4.5D, 0.0D, 7.5D, 0.5D, 16.0D, 13.5D),
      method_9541(11.5D, 0.0D, 14.0D, 17.0D, 16.0D, 20.0D),
      method_9541(12.0D, 0.0D, -3.0D, 18.0D, 16.0D, 3.0D)));
    northShapes.put(Section.UPPER, class_259.method_17786(
      method_9541(5.5D, 0.0D, 5.5D, 10.5D, 16.0D, 10.5D),
      method_9541(-3.75D, 0.0D, 10.0D, -1.25D, 8.0D, 10.75D),
      method_9541(13.0D, 0.0D, 17.0D, 15.5D, 12.0D, 17.75D),
      method_9541(15.75D, 0.0D, -0.75D, 16.5D, 16.0D, 1.75D)));
    // TOP is one thin central box.
    northShapes.put(Section.TOP, method_9541(7.0D, 0.0D, 7.75D, 9.0D, 16.0D, 8.25D));

    final Map<Section, Map<class_2350, class_265>> shapes = new EnumMap<>(Section.class);
    northShapes.forEach((section, northShape) -> {
      final Map<class_2350, class_265> oriented = new EnumMap<>(class_2350.class);
      // orient throws for any non-horizontal direction, so this set must hold only the four
      // horizontal ones.
      for (final class_2350 direction : class_2350.class_2353.field_11062) {
        oriented.put(direction, orient(northShape, direction));
      }
      shapes.put(section, oriented);
    });
    return shapes;
  }

  // rotates a north-facing shape about the vertical axis of the block
  private static class_265 orient(final class_265 northShape, final class_2350 facing) {
    // Starts from an empty shape and unions in each rotated box.
    class_265 oriented = class_259.method_1073();
    for (final class_238 box : northShape.method_1090()) {
      final class_238 rotated = switch (facing) {
        // The boxes from method_1090 are in block units (0..1), so subtracting a coordinate from
        // 1.0 reflects it about the block centre.
        case field_11043 -> box;
        // A quarter turn clockwise seen from above: new x comes from 1 - z and new z from x. A box
        // at x 0..0.25, z 0..0.5 (north-west) becomes x 0.5..1, z 0..0.25 (north-east).
        case field_11034 -> new class_238(
          1.0D - box.field_1324,
          box.field_1322,
          box.field_1323,
          1.0D - box.field_1321,
          box.field_1325,
          box.field_1320);
        // A half turn reflects both x and z, swapping min and max so each box stays well-formed.
        case field_11035 -> new class_238(
          1.0D - box.field_1320,
          box.field_1322,
          1.0D - box.field_1324,
          1.0D - box.field_1323,
          box.field_1325,
          1.0D - box.field_1321);
        // A quarter turn the other way: new x comes from z and new z from 1 - x.
        case field_11039 -> new class_238(
          box.field_1321,
          box.field_1322,
          1.0D - box.field_1320,
          box.field_1324,
          box.field_1325,
          1.0D - box.field_1323);
        default -> throw new IllegalStateException("Moisture farm cannot face " + facing);
      };
      oriented = class_259.method_1084(oriented, class_259.method_1078(rotated));
    }
    // The accumulated union is simplified once, after all boxes are merged.
    return oriented.method_1097();
  }

  /**
   * index must match declaration order: placement uses values()[offset] to pick a section, while
   * the support check and basePos use index(), so reordering or renumbering breaks the stack.
   */
  public enum Section implements class_3542 {
    BOTTOM("bottom", 0),
    LOWER("lower", 1),
    UPPER("upper", 2),
    TOP("top", 3);

    private final String name;
    private final int index;

    Section(final String name, final int index) {
      this.name = name;
      this.index = index;
    }

    @Override
    public String method_15434() {
      return name;
    }

    public int index() {
      return index;
    }
  }
}
