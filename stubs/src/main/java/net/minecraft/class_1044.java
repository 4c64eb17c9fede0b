// Stand-in for Minecraft's abstract texture (something the texture manager holds): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    @Override
    public void close() {
    }
}
