// Stand-in for Minecraft's brain walk target: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Where to walk, at what speed, and how close counts as arrived (in blocks). */
public class class_4142 {
    private final class_4115 target;
    private final float speed;
    private final int completionRange;

    public class_4142(class_4115 target, float speed, int completionRange) {
        this.target = target;
        this.speed = speed;
        this.completionRange = completionRange;
    }

    public class_4142(class_2338 pos, float speed, int completionRange) {
        this(new BlockTarget(pos), speed, completionRange);
    }

    public class_4142(class_243 pos, float speed, int completionRange) {
        this(class_2338.method_49638(pos), speed, completionRange);
    }

    class_4115 target() {
        return target;
    }

    float speed() {
        return speed;
    }

    int completionRange() {
        return completionRange;
    }

    @Override
    public String toString() {
        return "WalkTarget[" + target.blockPos() + ", " + speed + ", " + completionRange + "]";
    }

    /** A fixed block as target. */
    record BlockTarget(class_2338 blockPos) implements class_4115 {
        @Override
        public class_243 position() {
            return class_243.method_24953(blockPos);
        }
    }
}
