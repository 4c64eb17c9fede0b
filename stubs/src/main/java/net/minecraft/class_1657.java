// Stand-in for Minecraft's player: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    /** Reach for using entities, in blocks. */
    private static final double ENTITY_REACH = 3.0;

    private final GameProfile profile;
    private final class_1661 inventory;
    private final class_1656 abilities = new class_1656();
    private final class_1796 itemCooldowns = new class_1796();
    private final List<class_2561> messages = new ArrayList<>();
    private final Map<Object, Integer> stats = new LinkedHashMap<>();
    private float exhaustion;
    private int ticksSinceAttack;

    /** The menu of the player's own inventory. */
    public final class_1723 field_7498;
    /** The menu open now (the inventory menu when no other is). */
    public class_1703 field_7512;

    public class_1657(class_1937 level, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, level);
        this.profile = profile;
        setUuid(profile.getId());
        this.inventory = new class_1661(this);
        this.field_7498 = new class_1723(inventory, !level.field_9236, this);
        this.field_7512 = field_7498;
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
    }

    /** Player attributes: health, speed 0.1, armour, knockback resistance, attack damage 1 and attack speed. */
    public static class_5132.class_5133 method_26956() {
        return new class_5132.class_5133()
                .method_26867(class_5134.field_23716)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26867(class_5134.field_23724)
                .method_26867(class_5134.field_23718)
                .method_26868(class_5134.field_23721, 1.0)
                .method_26867(class_5134.field_23723);
    }

    /** A player is named by its profile. */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /**
     * A player's equipment is its inventory: the main hand is the selected hotbar slot, the off
     * hand the off-hand slot, armour the armour slots (feet first).
     */
    @Override
    public class_1799 method_6118(class_1304 slot) {
        class_2371<class_1799> slots = inventorySlots(slot);
        return slots == null ? super.method_6118(slot) : slots.get(inventoryIndex(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        class_2371<class_1799> slots = inventorySlots(slot);
        if (slots == null) {
            super.method_5673(slot, stack);
        } else {
            slots.set(inventoryIndex(slot), stack);
        }
    }

    /** The inventory part holding the slot (null before the inventory exists or for body armour). */
    private class_2371<class_1799> inventorySlots(class_1304 slot) {
        if (inventory == null) {
            return null;
        }
        return switch (slot) {
            case field_6173 -> inventory.field_7547;
            case field_6171 -> inventory.field_7544;
            case field_6166, field_6172, field_6174, field_6169 -> inventory.field_7548;
            case field_48824 -> null;
        };
    }

    private int inventoryIndex(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.field_7545;
            case field_6172 -> 1;
            case field_6174 -> 2;
            case field_6169 -> 3;
            default -> 0;
        };
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1796 method_7357() {
        return itemCooldowns;
    }

    /** Game modes are not modelled: no player spectates. */
    @Override
    public boolean method_7325() {
        return false;
    }

    /** Whether the player is in creative mode. */
    public boolean method_56992() {
        return abilities.field_7477;
    }

    /** Shows a message to the player (in the action bar when overlay is set). */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    /** Read accessor for the launcher and tests: messages shown to this player, oldest first. */
    public List<class_2561> messages() {
        return Collections.unmodifiableList(messages);
    }

    /** Puts the stack into the inventory; false when it did not fully fit. */
    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    /** Throws the stack from the player's eyes as an item entity. */
    @Nullable
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960() || method_37908().field_9236) {
            return null;
        }
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    /** Counts one more of the statistic. */
    public void method_7259(class_3445<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** Counts one more of the custom statistic. */
    public void method_7281(class_2960 stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** Adds hunger exhaustion. */
    public void method_7322(float amount) {
        exhaustion += amount;
    }

    /** Luck is not modelled: it is always zero. */
    public float method_7292() {
        return 0.0F;
    }

    /** Whether the player may place the stack against the face of the block. */
    public boolean method_7343(class_2338 pos, class_2350 face, class_1799 stack) {
        return abilities.field_7476;
    }

    /** Whether this player may hurt the other; teams are not modelled, so always. */
    public boolean method_7256(class_1657 other) {
        return true;
    }

    /** How far the player reaches entities. */
    public double method_55755() {
        return ENTITY_REACH;
    }

    /** Whether the entity's box is within reach (plus padding) of the player's eyes. */
    public boolean method_56094(class_1297 entity, double padding) {
        class_238 box = entity.method_5829();
        class_243 eye = method_33571();
        double dx = Math.max(Math.max(box.field_1323 - eye.field_1352, 0.0), eye.field_1352 - box.field_1320);
        double dy = Math.max(Math.max(box.field_1322 - eye.field_1351, 0.0), eye.field_1351 - box.field_1325);
        double dz = Math.max(Math.max(box.field_1321 - eye.field_1350, 0.0), eye.field_1350 - box.field_1324);
        double reach = method_55755() + padding;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    /** Ticks for the attack to recharge fully: 20 divided by attack speed. */
    public float method_7279() {
        return (float) (20.0 / method_45325(class_5134.field_23723));
    }

    /** How far the attack has recharged, 0 to 1. */
    public float method_7261(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (ticksSinceAttack + partialTick) / method_7279()));
    }

    public void method_7350() {
        ticksSinceAttack = 0;
    }

    /** Hits the entity with the player's attack damage, scaled by how far the attack recharged. */
    public void method_7324(class_1297 target) {
        float damage = (float) method_45325(class_5134.field_23721) * method_7261(0.5F);
        method_7350();
        field_6252 = true;
        if (target.method_5643(method_48923().playerAttack(this), damage)) {
            onAttacking(target);
        }
    }

    /** Sends the merchant's offers to the player's screen; there is no client to send to. */
    public void method_17354(int containerId, class_1916 offers, int levelProgress, int experience,
            boolean leveled, boolean refreshable) {
    }

    /** Opens a menu; a player without a server connection opens none. */
    public OptionalInt method_17355(@Nullable class_3908 provider) {
        return OptionalInt.empty();
    }

    /** Whether the player looks through a scope; no item scopes here. */
    public boolean isScoping() {
        return false;
    }

    /** Whether the riding player asks to get off: they do while sneaking. */
    public boolean wantsToStopRiding() {
        return method_5715();
    }

    @Override
    public void method_5773() {
        if (method_5765() && wantsToStopRiding()) {
            stopRiding();
        }
        ticksSinceAttack++;
        itemCooldowns.tick();
        tickInventory();
        super.method_5773();
    }

    /**
     * Each stack in every compartment (main, armour, off hand) ticks, told its slot in that
     * compartment and whether it is the selected hotbar slot.
     */
    private void tickInventory() {
        class_1661 inventory = method_31548();
        for (class_2371<class_1799> compartment : List.of(inventory.field_7547, inventory.field_7548, inventory.field_7544)) {
            for (int slot = 0; slot < compartment.size(); slot++) {
                class_1799 stack = compartment.get(slot);
                if (!stack.method_7960()) {
                    stack.method_7909().method_7888(stack, method_37908(), this, slot,
                            compartment == inventory.field_7547 && slot == inventory.field_7545);
                }
            }
        }
    }
}
