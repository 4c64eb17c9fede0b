// Stand-in for Minecraft's inventory screen (the player's own inventory): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The player's inventory menu on screen. */
public class class_490 extends class_465<class_1723> {
    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43471("container.crafting"));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        render(graphics, mouseX, mouseY, partialTick);
    }

    /** The screen's frame: the container screen's drawing and the hovered item's tooltip. */
    public void render(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return mouseClicked(mouseX, mouseY, button);
    }

    /** A mouse press on the screen: it goes to the widgets. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    /** The inventory panel is not drawn in the stand-in. */
    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
    }

    /**
     * Draws an entity at (x, y) in the GUI, scaled, moved and turned as given (nothing is drawn in
     * the stand-in).
     */
    public static void method_48472(class_332 graphics, float x, float y, float scale, Vector3f translation,
            Quaternionf pose, Quaternionf cameraOrientation, class_1309 entity) {
    }
}
