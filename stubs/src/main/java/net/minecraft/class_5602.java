// Stand-in for Minecraft's built-in model layer locations: only the layers swbb bakes; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5602 {
    /** The player body, wide arms. */
    public static final class_5601 field_27577 = layer("player", "main");
    /** The player body, slim arms. */
    public static final class_5601 field_27581 = layer("player_slim", "main");
    /** The inner armour shell of the player. */
    public static final class_5601 field_27579 = layer("player", "inner_armor");
    /** The outer armour shell of the player. */
    public static final class_5601 field_27580 = layer("player", "outer_armor");

    private class_5602() {
    }

    private static class_5601 layer(String model, String layer) {
        return new class_5601(class_2960.method_60656(model), layer);
    }

    /**
     * For the host: layouts for these layers. The stand-in has no vanilla art, so each is the named
     * part tree the humanoid and player models take apart, at rest and without cubes.
     */
    public static Map<class_5601, class_5607> layerDefinitions() {
        Map<class_5601, class_5607> layers = new LinkedHashMap<>();
        layers.put(field_27577, partsOnly(true));
        layers.put(field_27581, partsOnly(true));
        layers.put(field_27579, partsOnly(false));
        layers.put(field_27580, partsOnly(false));
        return layers;
    }

    private static class_5607 partsOnly(boolean playerOverlays) {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();
        String[] humanoid = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        String[] overlays = {"left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket"};
        for (String name : humanoid) {
            root.method_32117(name, class_5606.method_32108(), class_5603.field_27701);
        }
        if (playerOverlays) {
            for (String name : overlays) {
                root.method_32117(name, class_5606.method_32108(), class_5603.field_27701);
            }
        }
        return class_5607.method_32110(mesh, 64, 64);
    }
}
