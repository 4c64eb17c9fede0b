// Stand-in for Minecraft's block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    private class_1792 item;

    public class_2248(class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.method_11668(class_2680::new);
        this.defaultState = field_10647.method_11664();
    }

    /** A codec that builds the block from plain settings. */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    /** The settings as a record field; they are not written out and read back as plain settings. */
    public static <B extends class_2248> RecordCodecBuilder<B, class_2251> method_54096() {
        return MapCodec.unit(class_2251::method_9637).forGetter(block -> block.field_23155);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return method_54094(class_2248::new);
    }

    /** Adds this block's state properties; none by default. */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    /** The state to place; the default state unless overridden. */
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    /** Called after an entity placed the block. */
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    /** Called after a player broke the block with the tool: drops what the loot table blocks/<path> gives for the state. */
    public void method_9556(class_1937 level, class_1657 player, class_2338 pos, class_2680 state,
            @Nullable class_2586 blockEntity, class_1799 tool) {
        if (level instanceof class_3218 server) {
            class_2960 id = class_7923.field_41175.method_10221(this);
            class_8567 context = new class_8567.class_8568(server).method_51874(class_181.field_24424, class_243.method_24953(pos))
                    .method_51874(class_181.BLOCK_STATE, state).method_51875(class_173.BLOCK);
            server.method_8503().method_58576().method_58295(class_5321.method_29179(class_7924.field_50079,
                    class_2960.method_60655(id.method_12836(), "blocks/" + id.method_12832()))).method_51878(context)
                    .forEach(stack -> method_9577(level, pos, stack));
        }
    }

    /** The stack pick-block gives: one of this block's item. */
    public class_1799 method_9574(class_4538 level, class_2338 pos, class_2680 state) {
        return new class_1799(this);
    }

    /** The item that places this block, or air when there is none. */
    @Override
    public class_1792 method_8389() {
        // Reading air first loads the built-in items, which give the built-in blocks their items.
        class_1792 air = class_1802.field_8162;
        return item == null ? air : item;
    }

    void setItem(class_1792 item) {
        if (this.item == null) {
            this.item = item;
        }
    }

    /** Whether this block is air. */
    boolean isAir() {
        return false;
    }

    /** Drops the stack as an item entity at the middle of the block. */
    public static void method_9577(class_1937 level, class_2338 pos, class_1799 stack) {
        if (level.field_9236 || stack.method_7960()) {
            return;
        }
        level.method_8649(new class_1542(level, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }

    /** A box given in sixteenths of a block. */
    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.method_1081(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    /** Whether the block at pos can hold something up by the centre of the face on that side. */
    public static boolean method_20044(class_4538 level, class_2338 pos, class_2350 direction) {
        return coversFace(level.method_8320(pos).method_26220(level, pos), direction, 7.0 / 16.0, 9.0 / 16.0);
    }

    /**
     * Whether some box of the shape reaches the block's face on the given side and covers the
     * square from low to high (in block units) on the face's two other axes.
     */
    static boolean coversFace(class_265 shape, class_2350 direction, double low, double high) {
        int[] step = {direction.method_10148(), direction.method_10164(), direction.method_10165()};
        int face = step[0] != 0 ? 0 : step[1] != 0 ? 1 : 2;
        boolean positive = step[face] > 0;
        for (class_238 box : shape.method_1090()) {
            double[] min = {box.field_1323, box.field_1322, box.field_1321};
            double[] max = {box.field_1320, box.field_1325, box.field_1324};
            boolean touches = positive ? max[face] >= 1.0 : min[face] <= 0.0;
            boolean covers = true;
            for (int other = 0; other < 3; other++) {
                if (other != face && (min[other] > low || max[other] < high)) {
                    covers = false;
                }
            }
            if (touches && covers) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        boolean registered = class_7923.field_41175.method_10206(this) >= 0;
        return "Block{" + (registered ? class_7923.field_41175.method_10221(this) : getClass().getSimpleName()) + "}";
    }
}
