// Stand-in for Minecraft's interaction result: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1269 {
    /** Success: the action happened and the hand swings. */
    field_5812,
    /** Consume: the action happened without a swing. */
    field_21466,
    /** Pass: nothing happened, let others try. */
    field_5811,
    /** Fail: nothing happened and nobody else should try. */
    field_5814;

    /** Success on the client, consume on the server. */
    public static class_1269 method_29236(boolean client) {
        return client ? field_5812 : field_21466;
    }

    /** Whether the action was taken. */
    public boolean method_23665() {
        return this == field_5812 || this == field_21466;
    }
}
