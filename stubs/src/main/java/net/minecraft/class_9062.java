// Stand-in for Minecraft's item-on-block interaction result: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_9062 {
    /** Success. */
    field_47728(class_1269.field_5812),
    /** Consume. */
    field_47729(class_1269.field_21466),
    /** Pass on to the block's empty-hand interaction. */
    field_47731(class_1269.field_5811),
    /** Skip the block's empty-hand interaction. */
    field_47732(class_1269.field_5811),
    /** Fail. */
    field_47733(class_1269.field_5814);

    private final class_1269 result;

    class_9062(class_1269 result) {
        this.result = result;
    }

    /** Success on the client, consume on the server. */
    public static class_9062 method_55644(boolean client) {
        return client ? field_47728 : field_47729;
    }

    /** The plain interaction result this maps to. */
    public class_1269 method_55645() {
        return result;
    }
}
