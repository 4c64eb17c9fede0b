// Stand-in for Minecraft's entity look target: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Follows an entity: its feet, or its eyes when useEyeHeight is set. */
public class class_4102 implements class_4115 {
    private final class_1297 entity;
    private final boolean useEyeHeight;

    public class_4102(class_1297 entity, boolean useEyeHeight) {
        this.entity = entity;
        this.useEyeHeight = useEyeHeight;
    }

    @Override
    public class_243 position() {
        return useEyeHeight ? entity.method_33571() : entity.method_19538();
    }

    @Override
    public class_2338 blockPos() {
        return entity.method_24515();
    }
}
