// Stand-in for Minecraft's custom network payload: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_8710 {
    /** The payload's type, which names it on the wire. */
    class_9154<? extends class_8710> method_56479();

    /** A payload type: the id its packets are sent under. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
