// Stand-in for Minecraft's merchant: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Something a player trades with. */
public interface class_1915 {
    /** Sets the player trading now, or null when none. */
    void method_8259(@Nullable class_1657 customer);

    @Nullable
    class_1657 method_8257();

    class_1916 method_8264();

    /** Replaces the offers with the ones a server sent. */
    void method_8261(class_1916 offers);

    /** Carries out one trade of the offer. */
    void method_8262(class_1914 offer);

    /** Called when the customer puts a stack into the sell slot. */
    void method_8258(class_1799 stack);

    /** The merchant's trading experience. */
    int method_19269();

    void method_19271(int experience);

    /** Whether the merchant has levels. */
    boolean method_19270();

    /** Sound made on a trade. */
    class_3414 method_18010();

    /** Whether this merchant lives on a client. */
    boolean method_38069();

    /** Whether the merchant restocks its trades; not by default. */
    default boolean method_20708() {
        return false;
    }
}
