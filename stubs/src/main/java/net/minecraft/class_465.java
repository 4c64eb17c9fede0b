// Stand-in for Minecraft's container screen (a screen showing a menu's slots): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * A screen for an open menu: a panel of imageWidth x imageHeight centred in the GUI (leftPos,
 * topPos), the menu's slots at their positions inside it, a title and the inventory label.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
    /** Panel width. */
    protected int field_2792 = 176;
    /** Panel height. */
    protected int field_2779 = 166;
    /** Panel left edge in the GUI. */
    protected int field_2776;
    /** Panel top edge in the GUI. */
    protected int field_2800;
    /** The menu shown. */
    protected final T field_2797;
    /** Title x inside the panel. */
    protected int field_25267 = 8;
    /** Title y inside the panel. */
    protected int field_25268 = 6;
    /** Inventory label x inside the panel. */
    protected int field_25269 = 8;
    /** Inventory label y inside the panel. */
    protected int field_25270;
    /** The inventory label. */
    protected final class_2561 field_29347;
    private class_1735 hoveredSlot;

    public class_465(T menu, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = menu;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = this.field_2779 - 94;
    }

    /** Centres the panel in the GUI. */
    @Override
    protected void method_25426() {
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;
    }

    /** One game tick while open: the menu-side tick. */
    @Override
    public void method_25393() {
        method_37432();
    }

    /** The screen's per-tick work for its menu. */
    protected void method_37432() {
    }

    /** Draws the background and the panel, the widgets, the slots and then the labels; notes the slot under the pointer. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        for (class_1735 slot : field_2797.field_7761) {
            method_2385(graphics, slot);
            if (method_2378(slot.field_7873, slot.field_7872, 16, 16, mouseX, mouseY)) {
                hoveredSlot = slot;
            }
        }
        method_2388(graphics, mouseX, mouseY);
    }

    /** Draws the background, then the panel itself. */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        method_2389(graphics, partialTick, mouseX, mouseY);
    }

    /** Draws the panel. */
    protected abstract void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY);

    /** Draws the title and the inventory label (positions inside the panel). */
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, field_2776 + field_25267, field_2800 + field_25268, 0x404040, false);
        graphics.method_51439(field_22793, field_29347, field_2776 + field_25269, field_2800 + field_25270, 0x404040, false);
    }

    /** Draws one slot's item. */
    protected void method_2385(class_332 graphics, class_1735 slot) {
        class_1799 stack = slot.method_7677();
        int x = field_2776 + slot.field_7873;
        int y = field_2800 + slot.field_7872;
        graphics.method_51427(stack, x, y);
        graphics.method_51431(field_22793, stack, x, y);
    }

    /** Whether the pointer lies in the box (x, y, width, height) given inside the panel. */
    protected boolean method_2378(int x, int y, int width, int height, double mouseX, double mouseY) {
        double localX = mouseX - field_2776;
        double localY = mouseY - field_2800;
        return localX >= x && localX < x + width && localY >= y && localY < y + height;
    }

    /** Shows the tooltip of the item in the slot under the pointer, if any. */
    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.method_7681()) {
            graphics.method_51446(field_22793, hoveredSlot.method_7677(), mouseX, mouseY);
        }
    }

    /** The inventory key closes the screen; other keys go the usual way. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (field_22787 != null && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return false;
    }

    /** Closes the screen; the player is back on its own inventory menu. */
    @Override
    public void method_25419() {
        if (field_22787.field_1724 != null) {
            field_22787.field_1724.field_7512 = field_22787.field_1724.field_7498;
        }
        super.method_25419();
    }

    /** A menu screen does not pause the game. */
    @Override
    public boolean method_25421() {
        return false;
    }
}
