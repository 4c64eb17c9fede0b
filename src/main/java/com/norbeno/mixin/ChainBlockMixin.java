/*
 * Gives the mixed-in block a ChainFoodBlockEntity that holds up to three stacks accepted by
 * isSupportedFood. Using such a stack on the block adds it, using the block with no matching stack
 * removes the most recently added one, and replacing the block with a different block drops
 * everything stored. All three paths find the entity through world.method_8321 and change it only
 * when world.field_9236 is false.
 */
package com.norbeno.mixin;

import com.norbeno.block.ChainFoodBlockEntity;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2465;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5172;
import net.minecraft.class_5712;
import net.minecraft.class_9062;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_5172.class)
public abstract class ChainBlockMixin extends class_2465 implements class_2343 {
    /**
     * The constructor only forwards settings to the superclass; the mixin needs it to compile
     * against that superclass constructor.
     */
    protected ChainBlockMixin(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The entity created here is the one the use and removal methods later look up at the same
     * position.
     */
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ChainFoodBlockEntity(pos, state);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Stacks that fail isSupportedFood get the block's normal item-use behaviour untouched.
        if (!isSupportedFood(stack)) {
            return super.method_55765(stack, state, world, pos, player, hand, hit);
        }
        class_2586 blockEntity = world.method_8321(pos);
        // A missing entity or a full chain (three items) ends the interaction with field_47733 and
        // consumes nothing.
        if (!(blockEntity instanceof ChainFoodBlockEntity chain) || chain.itemCount() >= 3) {
            return class_9062.field_47733;
        }
        if (!world.field_9236) {
            // The chain receives the stack before it is shrunk, so addItem sees the original
            // count.
            chain.addItem(stack);
            // The stack loses one item unless the player's method_31549().field_7477 flag is set.
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            world.method_8396(null, pos, class_3417.field_14667, class_3419.field_15245, 1.0f, 1.0f);
            world.method_33596(player, class_5712.field_28733, pos);
        }
        return class_9062.method_55644(world.field_9236);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        class_2586 blockEntity = world.method_8321(pos);
        // With no entity or an empty chain, the superclass decides what an empty-hand use does.
        if (!(blockEntity instanceof ChainFoodBlockEntity chain) || chain.itemCount() == 0) {
            return super.method_55766(state, world, pos, player, hit);
        }
        if (!world.field_9236) {
            class_1799 removed = chain.removeLastItem();
            // If method_7394 cannot fit the removed stack into the inventory, method_7328 drops it
            // instead, so the item is not lost.
            if (!player.method_31548().method_7394(removed)) {
                player.method_7328(removed, false);
            }
            world.method_8396(null, pos, class_3417.field_14770, class_3419.field_15245, 1.0f, 1.0f);
            world.method_33596(player, class_5712.field_28733, pos);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Stored items drop only when the new state belongs to a different block, so a state
        // change on the same block keeps them.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = world.method_8321(pos);
            if (!world.field_9236 && blockEntity instanceof ChainFoodBlockEntity chain) {
                class_1264.method_17349(world, pos, chain.removeAllItems());
            }
        }
        // The super call comes after the drop so the entity can still be read before the
        // superclass handles removal.
        super.method_9536(state, world, pos, newState, moved);
    }

    private static boolean isSupportedFood(class_1799 stack) {
        return stack.method_57826(class_9334.field_50075)
                && !stack.method_57826(class_9334.field_49651)
                && !(stack.method_7909() instanceof class_1812);
    }
}
