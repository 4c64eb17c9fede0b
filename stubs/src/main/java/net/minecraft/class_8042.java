// Stand-in for Minecraft's bundle packet (packets delivered together): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

public final class class_8042 implements class_2596<class_2602> {
    private final List<class_2596<? super class_2602>> packets;

    public class_8042(Iterable<class_2596<? super class_2602>> packets) {
        List<class_2596<? super class_2602>> copy = new java.util.ArrayList<>();
        packets.forEach(copy::add);
        this.packets = List.copyOf(copy);
    }

    public List<class_2596<? super class_2602>> packets() {
        return packets;
    }
}
