// Stand-in for Minecraft's custom crafting recipe base (crafting recipes worked out in code): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_1852 implements class_3955 {
    private final class_7710 category;

    public class_1852(class_7710 category) {
        this.category = category;
    }

    @Override
    public boolean method_8118() {
        return true;
    }

    @Override
    public class_7710 method_45441() {
        return category;
    }

    /** Custom recipes show no fixed result. */
    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return class_1799.field_8037;
    }
}
