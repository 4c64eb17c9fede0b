// Stand-in for Minecraft's NBT compound (a map of named tags): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Named tags, each keeping its type. Getters of a missing key or of a tag of the wrong kind return
 * the kind's default (0, false, "", a new empty compound or list) without storing it.
 */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    /** Stores the element under the key; returns the element it replaced, or null. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    /** The element under the key, or null. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** The keys, in insertion order. */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** Type id of the element under the key, 0 when absent. */
    public byte method_10540(String key) {
        class_2520 element = entries.get(key);
        return element == null ? 0 : element.method_10711();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** Whether the key holds a tag of the type id; 99 matches any number type (1 to 6). */
    public boolean method_10573(String key, int type) {
        byte actual = method_10540(key);
        if (actual == type) {
            return true;
        }
        return type == 99 && actual >= 1 && actual <= 6;
    }

    public void method_10569(String key, int value) {
        entries.put(key, class_2514.ofInt(value));
    }

    public void method_10567(String key, byte value) {
        entries.put(key, class_2514.ofByte(value));
    }

    public byte method_10571(String key) {
        Number number = number(key);
        return number == null ? 0 : number.byteValue();
    }

    /** A deep copy: nested compounds, lists and arrays are copied too. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, copyOf(value)));
        return copy;
    }

    private static class_2520 copyOf(class_2520 element) {
        if (element instanceof class_2487 compound) {
            return compound.method_10553();
        }
        if (element instanceof class_2499 list) {
            class_2499 copy = new class_2499();
            list.forEach(entry -> copy.add(copyOf(entry)));
            return copy;
        }
        if (element instanceof class_2495 array) {
            return new class_2495(array.method_10588().clone());
        }
        return element;
    }

    public void method_10544(String key, long value) {
        entries.put(key, class_2514.ofLong(value));
    }

    public void method_10548(String key, float value) {
        entries.put(key, class_2514.ofFloat(value));
    }

    public void method_10549(String key, double value) {
        entries.put(key, class_2514.ofDouble(value));
    }

    /** Stored as a byte tag: 1 for true, 0 for false. */
    public void method_10556(String key, boolean value) {
        entries.put(key, class_2514.ofByte((byte) (value ? 1 : 0)));
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    /** Stored as an int array of four: the high and low halves of the most and least significant bits. */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        entries.put(key, new class_2495(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 number ? number.method_10702() : null;
    }

    public int method_10550(String key) {
        Number number = number(key);
        return number == null ? 0 : number.intValue();
    }

    public long method_10537(String key) {
        Number number = number(key);
        return number == null ? 0L : number.longValue();
    }

    public float method_10583(String key) {
        Number number = number(key);
        return number == null ? 0.0F : number.floatValue();
    }

    public double method_10574(String key) {
        Number number = number(key);
        return number == null ? 0.0 : number.doubleValue();
    }

    /** True when the key holds a number whose byte value is not 0. */
    public boolean method_10577(String key) {
        Number number = number(key);
        return number != null && number.byteValue() != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.method_10714() : "";
    }

    /** The compound under the key, or a new empty compound (not stored) when there is none. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /**
     * The list under the key when it is empty or holds elements of the type id; otherwise a new
     * empty list (not stored).
     */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** Whether the key holds a UUID (an int array of four). */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 array && array.method_10588().length == 4;
    }

    /** The UUID under the key; throws when the key holds none. */
    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof class_2495 array) || array.method_10588().length != 4) {
            throw new IllegalArgumentException("Expected a UUID under '" + key + "'");
        }
        int[] parts = array.method_10588();
        return new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_2487 compound && compound.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        entries.forEach((key, value) -> text.append(text.length() == 1 ? "" : ",").append(key).append(':').append(value));
        return text.append('}').toString();
    }
}
