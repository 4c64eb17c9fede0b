// Stand-in for Minecraft's item: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_1792 implements class_1935 {
    /** Id of the base attack damage modifier. */
    public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
    /** Id of the base attack speed modifier. */
    public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");

    private final Map<class_9331<?>, Object> components;
    private final int maxStackSize;
    private final int maxDamage;

    public class_1792(class_1793 properties) {
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** The components every new stack of this item starts with. */
    public Map<class_9331<?>, Object> defaultComponents() {
        return components;
    }

    /** Most items one stack of this item holds. */
    public int method_7882() {
        return maxStackSize;
    }

    /** Durability; 0 for items that do not wear out. */
    public int maxDamage() {
        return maxDamage;
    }

    /** Translation key: "item." + namespace + "." + path of the registered id. */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** Translation key for one stack; the item's key unless overridden. */
    public String method_7866(class_1799 stack) {
        return method_7876();
    }

    /** Display name of the item. */
    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    /** Display name of one stack. */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7866(stack));
    }

    /** A fresh stack of one. */
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** Use in the air; the default does nothing. */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** Use on a block; the default does nothing. */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** Called each tick while the stack sits in an entity's inventory. */
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
    }

    /** Adds tooltip lines; the default adds none. */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 flag) {
    }

    /** Called after a player crafts the stack. */
    public void method_54465(class_1799 stack, class_1937 level, class_1657 player) {
    }

    /** Extra tooltip picture data; none by default. */
    public Optional<class_5632> method_32346(class_1799 stack) {
        return Optional.empty();
    }

    /** Called after a stack's components were loaded. */
    public void method_7860(class_1799 stack) {
    }

    /** Animation while using the item. */
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    /** Ticks a use lasts; 0 means the item is not held in use. */
    public int method_7881(class_1799 stack, class_1309 entity) {
        return 0;
    }

    /** Called after the stack hit an entity; true when it took part. */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    /** Called when a use runs to its end; returns what stays in the hand. */
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        return stack;
    }

    /** Whether a bar shows under the stack. */
    public boolean method_31567(class_1799 stack) {
        return false;
    }

    /** Bar width, 0 to 13. */
    public int method_31569(class_1799 stack) {
        return 0;
    }

    /** Bar colour as RGB. */
    public int method_31571(class_1799 stack) {
        return 0;
    }

    /** Whether the stack can be enchanted. */
    public boolean method_7870(class_1799 stack) {
        return false;
    }

    /** Whether the item may go inside container items. */
    public boolean method_31568() {
        return true;
    }

    /** Attribute modifiers the item gives by default (none here). */
    public class_9285 method_7844() {
        return class_9285.field_49326;
    }

    /** How far {@link #method_7872} looks, in blocks. */
    private static final double REACH = 5.0;

    /** Ray from the player's eyes along the look direction, {@link #REACH} blocks long. */
    protected static class_3965 method_7872(class_1937 level, class_1657 player, class_3959.class_242 fluid) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5828(1.0F).method_1021(REACH));
        return level.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, fluid, player));
    }

    /** Item settings collected before the item is built. */
    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64;
        int maxDamage;

        /** Most items per stack. */
        public class_1793 method_7889(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Gives the item durability; such items stack to one. */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Sets a default component. */
        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }

        /** Sets the food component. */
        public class_1793 method_19265(class_4174 food) {
            return method_57349(class_9334.field_50075, food);
        }

        /** Sets the rarity component. */
        public class_1793 method_7894(class_1814 rarity) {
            return method_57349(class_9334.field_50073, rarity);
        }

        /** Sets the attribute modifier component. */
        public class_1793 method_57348(class_9285 modifiers) {
            return method_57349(class_9334.field_49636, modifiers);
        }
    }

    /** Context a tooltip is built in. */
    public interface class_9635 {
    }
}
