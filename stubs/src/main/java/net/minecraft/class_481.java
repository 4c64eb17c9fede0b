// Stand-in for Minecraft's creative inventory screen: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The creative-mode inventory; in the stand-in it shows the player's own inventory menu. */
public class class_481 extends class_465<class_1723> {
    public class_481(class_746 player, class_7699 enabledFeatures, boolean hasPermissions) {
        super(player.field_7498, player.method_31548(), class_2561.method_43473());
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

    /** The creative panel is not drawn in the stand-in. */
    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
    }
}
