// Stand-in for Minecraft's mesh data (the finished vertices of a buffer builder): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_9801 {
    private final int vertexCount;

    class_9801(int vertexCount) {
        this.vertexCount = vertexCount;
    }

    @Override
    public String toString() {
        return "MeshData[" + vertexCount + " vertices]";
    }
}
