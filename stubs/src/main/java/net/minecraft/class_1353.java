// Stand-in for Minecraft's follow-parent goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A baby walks after the nearest adult of its kind when more than 3 blocks away. */
public class class_1353 extends class_1352 {
    private final class_1429 animal;
    private final double speed;
    private class_1429 parent;

    public class_1353(class_1429 animal, double speed) {
        this.animal = animal;
        this.speed = speed;
    }

    @Override
    public boolean method_6264() {
        if (!animal.method_6109()) {
            return false;
        }
        parent = null;
        for (class_1429 candidate : animal.method_37908().method_8390(animal.getClass(),
                animal.method_5829().method_1009(8.0, 4.0, 8.0), entity -> entity != animal && !entity.method_6109())) {
            if (parent == null || animal.method_5858(candidate) < animal.method_5858(parent)) {
                parent = candidate;
            }
        }
        return parent != null && animal.method_5858(parent) >= 9.0;
    }

    @Override
    public boolean method_6266() {
        return animal.method_6109() && parent.method_5805() && animal.method_5858(parent) >= 9.0
                && animal.method_5858(parent) <= 256.0;
    }

    @Override
    public void method_6270() {
        parent = null;
    }

    @Override
    public void method_6268() {
        animal.method_5942().method_6335(parent, speed);
    }
}
