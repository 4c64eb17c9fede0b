// Stand-in for Minecraft's resource type (client resources or server data): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_3264 {
    /** Client resources, under {@code assets/}. */
    field_14188("assets"),
    /** Server data, under {@code data/}. */
    field_14190("data");

    private final String directory;

    class_3264(String directory) {
        this.directory = directory;
    }

    /** The top folder of this type inside a pack. */
    public String method_14413() {
        return directory;
    }
}
