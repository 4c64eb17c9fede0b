// Stand-in for Minecraft's game rules (named on/off switches of a server): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Each rule starts at its default and keeps the value it is set to. */
public class class_1928 {
    private static final Map<String, class_4313<class_4310>> KEYS = new LinkedHashMap<>();

    /** doMobSpawning: mobs spawn by themselves. */
    public static final class_4313<class_4310> field_19390 = register("doMobSpawning", true);
    /** doEntityDrops: entities other than mobs drop items when broken. */
    public static final class_4313<class_4310> field_19393 = register("doEntityDrops", true);
    /** disableRaids: raids do not start. */
    public static final class_4313<class_4310> field_19422 = register("disableRaids", false);
    /** doPatrolSpawning: patrols spawn. */
    public static final class_4313<class_4310> field_21831 = register("doPatrolSpawning", true);

    private final Map<class_4313<class_4310>, class_4310> values = new LinkedHashMap<>();

    public class_1928() {
        for (class_4313<class_4310> key : KEYS.values()) {
            values.put(key, new class_4310(key.defaultValue));
        }
    }

    private static class_4313<class_4310> register(String name, boolean defaultValue) {
        class_4313<class_4310> key = new class_4313<>(name, defaultValue);
        KEYS.put(name, key);
        return key;
    }

    /** The key of the rule with the name, or null. */
    public static class_4313<class_4310> key(String name) {
        return KEYS.get(name);
    }

    /** The value of an on/off rule. */
    public boolean method_8355(class_4313<class_4310> key) {
        return values.get(key).method_20753();
    }

    /** The rule under the key. */
    public class_4310 method_20746(class_4313<class_4310> key) {
        return values.get(key);
    }

    /** A rule's key: its name and default. */
    public static final class class_4313<T> {
        private final String name;
        private final boolean defaultValue;

        private class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String method_20771() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** An on/off rule. */
    public static final class class_4310 {
        private boolean value;

        private class_4310(boolean value) {
            this.value = value;
        }

        public boolean method_20753() {
            return value;
        }

        /** Sets the rule. */
        public void method_20758(boolean value) {
            this.value = value;
        }
    }
}
