// Stand-in for Minecraft's brain activities: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Names what a brain is busy with; each activity has its own tasks. */
public final class class_4168 {
    /** Always running. */
    public static final class_4168 field_18594 = new class_4168("core");
    public static final class_4168 field_18595 = new class_4168("idle");
    public static final class_4168 field_18596 = new class_4168("work");
    public static final class_4168 field_18885 = new class_4168("play");
    public static final class_4168 field_18597 = new class_4168("rest");
    public static final class_4168 field_18598 = new class_4168("meet");
    public static final class_4168 field_18599 = new class_4168("panic");
    public static final class_4168 field_19041 = new class_4168("raid");
    public static final class_4168 field_19042 = new class_4168("pre_raid");
    public static final class_4168 field_19043 = new class_4168("hide");
    public static final class_4168 field_22396 = new class_4168("fight");

    private final String name;

    private class_4168(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
