// Stand-in for Minecraft's packed colour helpers: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5253 {
    private class_5253() {
    }

    /** Colours packed as ARGB (alpha in the top byte, blue in the lowest). */
    public static final class class_5254 {
        private class_5254() {
        }

        public static int method_27764(int alpha, int red, int green, int blue) {
            return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        }
    }

    /** Colours packed as ABGR (alpha in the top byte, red in the lowest). */
    public static final class class_8045 {
        private class_8045() {
        }

        public static int method_48342(int abgr) {
            return abgr >>> 24;
        }

        public static int method_48345(int abgr) {
            return abgr & 0xFF;
        }

        public static int method_48346(int abgr) {
            return abgr >> 8 & 0xFF;
        }

        public static int method_48347(int abgr) {
            return abgr >> 16 & 0xFF;
        }

        /** The same colour repacked from ARGB to ABGR (red and blue swap places). */
        public static int method_60675(int argb) {
            return argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
        }
    }
}
