// Stand-in for Minecraft's client options (settings and controls): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The player's settings: the movement and interface controls, the view and a few display options. */
public class class_315 {
    /** Move forward (W). */
    public final class_304 field_1894 = keyboard("key.forward", 87, "key.categories.movement");
    /** Move left (A). */
    public final class_304 field_1913 = keyboard("key.left", 65, "key.categories.movement");
    /** Move back (S). */
    public final class_304 field_1881 = keyboard("key.back", 83, "key.categories.movement");
    /** Move right (D). */
    public final class_304 field_1849 = keyboard("key.right", 68, "key.categories.movement");
    /** Sprint (left control). */
    public final class_304 field_1867 = keyboard("key.sprint", 341, "key.categories.movement");
    /** Open the inventory (E). */
    public final class_304 field_1822 = keyboard("key.inventory", 69, "key.categories.inventory");
    /** Attack (left mouse button). */
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0,
            "key.categories.gameplay");
    /** Whether the HUD is hidden. */
    public boolean field_1842;

    private class_5498 cameraType = class_5498.field_26664;
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Integer> renderDistance = new class_7172<>(12);
    private final class_7172<class_4066> particles = new class_7172<>(class_4066.field_18197);

    private static class_304 keyboard(String name, int keyCode, String category) {
        return new class_304(name, class_3675.class_307.field_1668, keyCode, category);
    }

    /** The current view (first or third person). */
    public class_5498 method_31044() {
        return cameraType;
    }

    /** Host side: switches the view. */
    public void method_31043(class_5498 cameraType) {
        this.cameraType = cameraType;
    }

    /** Field of view in degrees. */
    public class_7172<Integer> method_41808() {
        return fov;
    }

    /** How many chunks far the level is drawn. */
    public int method_38521() {
        return renderDistance.method_41753();
    }

    /** Host side: the render distance setting in chunks. */
    public class_7172<Integer> renderDistance() {
        return renderDistance;
    }

    /** How many particles show. */
    public class_7172<class_4066> method_42475() {
        return particles;
    }
}
