// Stand-in for Minecraft's food properties (nutrition and saturation of an edible item): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_4174 {
    private final int nutrition;
    private final float saturationModifier;

    public class_4174(int nutrition, float saturationModifier) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
    }

    public int nutrition() {
        return nutrition;
    }

    public float saturationModifier() {
        return saturationModifier;
    }

    /** Builder for food properties. */
    public static class class_4175 {
        private int nutrition;
        private float saturationModifier;

        public class_4175 method_19238(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public class_4175 method_19237(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public class_4174 method_19242() {
            return new class_4174(nutrition, saturationModifier);
        }
    }
}
