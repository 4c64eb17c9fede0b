// Stand-in for Minecraft's density function (a number per block; terrain is solid where it is positive): only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_6910 {
    /** The value at the position. */
    double method_40464(class_6912 pos);

    /** A block position a density function is sampled at. */
    interface class_6912 {
        int comp_371();

        int comp_372();

        int comp_373();
    }

    /** A plain block position to sample at. */
    record class_6914(int comp_371, int comp_372, int comp_373) implements class_6912 {
    }
}
