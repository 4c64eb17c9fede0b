// Stand-in for Minecraft's texture-sheet particle (a square showing one sprite of the particle atlas): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    /** The sprite shown. */
    private class_1058 sprite;

    protected class_4003(class_638 level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected class_4003(class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Shows this sprite. */
    protected void method_18141(class_1058 sprite) {
        this.sprite = sprite;
    }

    /** Shows a sprite picked at random from the set. */
    public void method_18140(class_4002 sprites) {
        method_18141(sprites.method_18139(field_3840));
    }

    @Override
    protected float method_18133() {
        return sprite.method_4594();
    }

    @Override
    protected float method_18134() {
        return sprite.method_4577();
    }

    @Override
    protected float method_18135() {
        return sprite.method_4593();
    }

    @Override
    protected float method_18136() {
        return sprite.method_4575();
    }
}
