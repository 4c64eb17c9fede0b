// Stand-in for Minecraft's client play connection handler: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The client's side of a play connection, with the game features the server turned on. */
public class class_634 {
    private final class_7699 enabledFeatures;

    public class_634(class_7699 enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }

    /** The game features on for this connection. */
    public class_7699 method_45735() {
        return enabledFeatures;
    }
}
