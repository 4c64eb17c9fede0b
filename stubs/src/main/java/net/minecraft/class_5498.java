// Stand-in for Minecraft's camera type (first or third person view): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_5498 {
    /** Seen from the player's eyes. */
    field_26664(true),
    /** Seen from behind the player. */
    field_26665(false),
    /** Seen from in front of the player. */
    field_26666(false);

    private final boolean firstPerson;

    class_5498(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    /** Whether this view is from the player's own eyes. */
    public boolean method_31034() {
        return firstPerson;
    }
}
