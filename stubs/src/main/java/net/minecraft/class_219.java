// Stand-in for Minecraft's random chance loot condition (passes with a fixed chance): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Passes when the world's random draws below the chance (0.1 passes one roll in ten). */
public record class_219(float chance) implements class_5341 {
    public static class_5341.class_210 method_932(float chance) {
        return () -> new class_219(chance);
    }

    @Override
    public boolean test(class_8567 context) {
        return context.method_51863().method_8409().method_43057() < chance;
    }
}
