// Stand-in for Minecraft's wait brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Does nothing for a random number of ticks between the bounds. */
public class class_4101 extends class_4097<class_1309> {
    public class_4101(int minRunTime, int maxRunTime) {
        super(minRunTime, maxRunTime);
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1309 entity, long time) {
        return true;
    }
}
