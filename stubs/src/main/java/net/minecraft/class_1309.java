// Stand-in for Minecraft's living entity: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Dynamic;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    /** Ticks a hurt flash lasts. */
    private static final int HURT_TICKS = 10;
    /** Ticks from death until the body is removed. */
    private static final int DEATH_TICKS = 20;
    /** Ticks a hand swing lasts. */
    private static final int SWING_TICKS = 6;

    private final Map<class_6880<class_1320>, Double> attributeBases = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private boolean dead;
    private float movementSpeed;
    private class_1309 attacker;
    private int lastAttackedTime;
    private class_1309 attacking;
    private int lastAttackTime;
    private class_1657 attackingPlayer;
    private class_1268 activeHand;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTimeLeft;
    private class_1306 mainArm = class_1306.field_6183;

    /** Strafe, vertical and forward input for the next travel step. */
    public float field_6212;
    public float field_6250;
    /** Ticks since death. */
    public int field_6213;
    /** Hurt flash ticks left, and its full length. */
    public int field_6235;
    public int field_6254;
    /** Hand swing state. */
    public boolean field_6252;
    public int field_6279;
    public float field_6251;
    /** Body and head yaw, now and at the start of the tick. */
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    /** The entity's brain (memories and activities). */
    protected class_4095<?> field_18321;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 level) {
        super(type, level);
        class_5132.class_5133 attributes = FabricDefaultAttributeRegistry.attributes().get(type);
        if (attributes != null) {
            attributeBases.putAll(attributes.bases());
        }
        this.health = method_6063();
        this.field_18321 = method_18867(new Dynamic<>(class_2509.field_11560, new class_2487()));
    }

    /** A living entity has no synced fields of its own here. */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    // ---- brain ----

    /** The brain's memory and activity layout; a plain living entity's brain has none. */
    protected class_4095.class_5303<?> method_28306() {
        return class_4095.profile(ImmutableList.of());
    }

    /** Builds the brain, reading saved memories from the data. */
    protected class_4095<?> method_18867(Dynamic<?> data) {
        return method_28306().method_28335(data);
    }

    public class_4095<?> method_18868() {
        return field_18321;
    }

    // ---- attributes ----

    /** The attribute's value: its base plus the equipped items' modifiers, kept in range. */
    public double method_45325(class_6880<class_1320> attribute) {
        Double base = attributeBases.get(attribute);
        double value = base != null ? base : attribute.comp_349().defaultValue();
        for (class_1304 slot : class_1304.values()) {
            value += equipmentBonus(slot, attribute);
        }
        return attribute.comp_349().clamp(value);
    }

    /** Sum of the modifiers the item in the slot adds to the attribute while worn in that slot. */
    private double equipmentBonus(class_1304 slot, class_6880<class_1320> attribute) {
        class_1799 stack = method_6118(slot);
        if (stack.method_7960()) {
            return 0.0;
        }
        class_9285 modifiers = stack.method_57825(class_9334.field_49636, class_9285.field_49326);
        if (modifiers.modifiers().isEmpty()) {
            modifiers = stack.method_7909().method_7844();
        }
        double bonus = 0.0;
        class_9274 group = class_9274.method_59524(slot);
        for (class_9285.class_9287 entry : modifiers.modifiers()) {
            if (entry.attribute().equals(attribute) && entry.slot() == group) {
                bonus += entry.modifier().value();
            }
        }
        return bonus;
    }

    // ---- health and damage ----

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(method_6063(), health));
    }

    public final float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public void method_6025(float amount) {
        if (health > 0.0F) {
            method_6033(health + amount);
        }
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    /** A living entity can be hit (by projectiles and attacks) while it is not removed. */
    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    /**
     * Takes damage: remembers the attacker, lowers health by the amount and dies at zero; fires the
     * after-damage event, and the after-death event on death. Returns whether damage was taken.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || dead || health <= 0.0F) {
            return false;
        }
        if (source.method_5529() instanceof class_1309 living) {
            method_6015(living);
            if (living instanceof class_1657 player) {
                method_29505(player);
            }
        }
        field_6235 = HURT_TICKS;
        field_6254 = HURT_TICKS;
        method_6033(health - amount);
        // No armour or blocking is modelled: the full amount is taken.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        if (health <= 0.0F) {
            method_6078(source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }

    /** Called once when health reaches zero. */
    public void method_6078(class_1282 source) {
        dead = true;
    }

    @Nullable
    public class_1309 method_6065() {
        return attacker;
    }

    /** Remembers who last hurt this entity, and when. */
    public void method_6015(@Nullable class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = field_6012;
    }

    /** Age when this entity was last hurt by someone. */
    public int method_6117() {
        return lastAttackedTime;
    }

    /** The entity this one last attacked. */
    @Nullable
    public class_1309 method_6052() {
        return attacking;
    }

    /** Age when this entity last attacked. */
    public int method_6083() {
        return lastAttackTime;
    }

    /** Records an attack by this entity on the target. */
    void onAttacking(class_1297 target) {
        this.attacking = target instanceof class_1309 living ? living : null;
        this.lastAttackTime = field_6012;
    }

    public void method_29505(@Nullable class_1657 player) {
        this.attackingPlayer = player;
    }

    /** Who gets credit for hurting this entity: the player who hit it, else the last attacker. */
    @Nullable
    public class_1309 method_6124() {
        return attackingPlayer != null ? attackingPlayer : attacker;
    }

    /** Whether this entity may target the other: a different entity that is alive. */
    public boolean method_18395(class_1309 target) {
        return target != this && target.method_5805();
    }

    /** Whether a straight line from eye to eye crosses no block. */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != method_37908()) {
            return false;
        }
        class_3965 hit = method_37908().method_17742(new class_3959(method_33571(), other.method_33571(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        return hit.method_17783() == class_239.class_240.field_1333;
    }

    // ---- status effects ----

    /** Adds the effect; an existing one is replaced by a stronger or, at equal strength, longer one. */
    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    public boolean method_37222(class_1293 effect, @Nullable class_1297 source) {
        class_1293 existing = effects.get(effect.effect());
        if (existing != null && (existing.method_5578() > effect.method_5578()
                || existing.method_5578() == effect.method_5578() && existing.duration() >= effect.duration())) {
            return false;
        }
        effects.put(effect.effect(), effect);
        return true;
    }

    @Nullable
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    private void tickEffects() {
        List<class_6880<class_1291>> ended = new ArrayList<>();
        for (Map.Entry<class_6880<class_1291>, class_1293> entry : new ArrayList<>(effects.entrySet())) {
            if (!entry.getValue().tick(this)) {
                ended.add(entry.getKey());
            }
        }
        for (class_6880<class_1291> effect : ended) {
            effects.remove(effect);
        }
    }

    // ---- equipment and hands ----

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    private static class_1304 slotOf(class_1268 hand) {
        return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171;
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(slotOf(hand));
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(slotOf(hand), stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public class_1306 method_6068() {
        return mainArm;
    }

    // ---- item use ----

    /** Starts using the item in the hand for as long as the item allows. */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) {
            return;
        }
        activeHand = hand;
        activeItem = stack;
        itemUseTimeLeft = stack.method_7909().method_7881(stack, this);
    }

    public void method_6021() {
        activeHand = null;
        activeItem = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    @Nullable
    public class_1268 method_6058() {
        return activeHand;
    }

    /** Ticks of use left. */
    public int method_6014() {
        return itemUseTimeLeft;
    }

    /** Ticks the item has been used. */
    public int method_6048() {
        return method_6115() ? activeItem.method_7909().method_7881(activeItem, this) - itemUseTimeLeft : 0;
    }

    private void tickActiveItem() {
        if (!method_6115()) {
            return;
        }
        if (method_5998(activeHand) != activeItem) {
            method_6021();
            return;
        }
        if (--itemUseTimeLeft <= 0) {
            class_1268 hand = activeHand;
            class_1799 result = activeItem.method_7909().method_7861(activeItem, method_37908(), this);
            method_6021();
            method_6122(hand, result);
        }
    }

    // ---- movement ----

    public void method_6125(float speed) {
        this.movementSpeed = speed;
    }

    /** Upward speed of a jump. */
    protected float method_6106() {
        return 0.42F;
    }

    /** Jumps straight up from the current motion. */
    public void method_6043() {
        class_243 velocity = method_18798();
        method_18800(velocity.field_1352, method_6106(), velocity.field_1350);
        method_24830(false);
    }

    /** The rotation a steering rider gives: the rider's pitch and yaw. */
    protected class_241 method_49489(class_1309 rider) {
        return new class_241(rider.method_36455(), rider.method_36454());
    }

    /** The movement input a steering player gives; their own input by default. */
    protected class_243 method_49482(class_1657 player, class_243 movementInput) {
        return movementInput;
    }

    /** Movement speed while a player steers; the current speed by default. */
    protected float method_49485(class_1657 player) {
        return movementSpeed;
    }

    /**
     * One movement step: the input (strafe, up, forward) is turned by the yaw and scaled by the
     * movement speed; gravity pulls while off the ground; then the entity moves. A player steering
     * this entity supplies rotation, input and speed.
     */
    public void method_6091(class_243 input) {
        if (method_5642() instanceof class_1657 player && method_5805()) {
            class_241 rotation = method_49489(player);
            method_5710(rotation.field_1342, rotation.field_1343);
            field_6283 = rotation.field_1342;
            field_6241 = rotation.field_1342;
            input = method_49482(player, new class_243(player.field_6212, 0.0, player.field_6250));
            method_6125(method_49485(player));
        }
        double radians = Math.toRadians(method_36454());
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double strafe = input.field_1352 * movementSpeed;
        double forward = input.field_1350 * movementSpeed;
        class_243 velocity = method_18798();
        double vx = velocity.field_1352 * 0.5 + strafe * cos - forward * sin;
        double vz = velocity.field_1350 * 0.5 + forward * cos + strafe * sin;
        double vy = velocity.field_1351;
        if (!method_5740() && !method_24828()) {
            vy -= 0.08;
        }
        method_18800(vx, vy, vz);
        method_5784(class_1313.field_6308, method_18798());
        if (method_24828() && method_18798().field_1351 < 0.0) {
            method_18800(method_18798().field_1352, 0.0, method_18798().field_1350);
        }
    }

    /** Movement for this tick: travel with the current input. */
    public void method_6007() {
        method_6091(new class_243(field_6212, 0.0, field_6250));
    }

    /** Advances the hand swing. */
    protected void method_6119() {
        if (field_6252) {
            if (++field_6279 >= SWING_TICKS) {
                field_6279 = 0;
                field_6252 = false;
            }
        } else {
            field_6279 = 0;
        }
        field_6251 = (float) field_6279 / SWING_TICKS;
    }

    @Override
    public float method_5791() {
        return field_6241;
    }

    @Override
    public void method_5847(float headYaw) {
        this.field_6241 = headYaw;
    }

    @Override
    public void method_5636(float bodyYaw) {
        this.field_6283 = bodyYaw;
    }

    @Override
    public void method_5773() {
        field_6220 = field_6283;
        field_6259 = field_6241;
        super.method_5773();
        if (method_37908().field_9236) {
            return;
        }
        tickEffects();
        if (field_6235 > 0) {
            field_6235--;
        }
        if (dead || health <= 0.0F) {
            // A dead body is removed after a while; a dead player stays until it respawns.
            if (++field_6213 >= DEATH_TICKS && !method_31481() && !(this instanceof class_1657)) {
                method_5650(class_5529.field_26998);
            }
            return;
        }
        tickActiveItem();
        method_6007();
        method_6119();
    }

    // ---- sounds ----

    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    protected class_3414 method_6002() {
        return null;
    }

    protected float method_6107() {
        return 1.0F;
    }

    /** Pitch for this entity's sounds, varied a little at random. */
    public float method_6017() {
        return 1.0F + (field_5974.method_43057() - field_5974.method_43057()) * 0.2F;
    }

    // ---- misc ----

    /**
     * Handles a status event the server sent for this entity (for example 29, a blocked hit);
     * events only drive client effects, which are not modelled.
     */
    public void handleEntityEvent(byte status) {
    }

    public boolean method_6109() {
        return false;
    }

    /** Size factor of the entity; sizes are not scaled here. */
    public float method_55693() {
        return 1.0F;
    }

    /** Sleeping is not modelled: no entity sleeps. */
    public boolean method_6113() {
        return false;
    }

    /** Sends a game event from this entity's position. */
    public void method_32876(class_6880<class_5712> event) {
        method_37908().method_43275(this, event, method_19538());
    }

    // ---- saved data ----

    @Override
    public void method_5652(class_2487 tag) {
        tag.method_10548("Health", health);
    }

    @Override
    public void method_5749(class_2487 tag) {
        if (tag.method_10545("Health")) {
            method_6033(tag.method_10583("Health"));
        }
    }
}
