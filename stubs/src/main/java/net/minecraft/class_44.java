// Stand-in for Minecraft's constant loot number (always the same number): only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_44(float value) implements class_5658 {
    public static class_44 method_32448(float value) {
        return new class_44(value);
    }

    @Override
    public float method_366(class_8567 context) {
        return value;
    }
}
