// Stand-in for Minecraft's default player skins: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public final class class_1068 {
    private static final List<class_8685> SKINS = List.of(
            new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"), class_8685.class_7920.field_41123),
            new class_8685(class_2960.method_60656("textures/entity/player/slim/alex.png"), class_8685.class_7920.field_41122));

    private class_1068() {
    }

    /** The texture of the first default skin. */
    public static class_2960 method_4649() {
        return SKINS.getFirst().comp_1626();
    }

    /** The default skin an id is given: picked from the list by the id's hash. */
    public static class_8685 method_4648(UUID id) {
        return SKINS.get(Math.floorMod(id.hashCode(), SKINS.size()));
    }
}
