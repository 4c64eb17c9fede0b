// Stand-in for Minecraft's wander-around (follow walk target) brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Walks to the remembered walk target and forgets it on arrival. */
public class class_4112 extends class_4097<class_1308> {
    public class_4112() {
        super(150, 250);
    }

    private static boolean arrived(class_1308 mob, class_4142 walkTarget) {
        class_2338 target = walkTarget.target().blockPos();
        return target.method_19771(mob.method_24515(), walkTarget.completionRange());
    }

    @Override
    protected boolean shouldRun(class_3218 level, class_1308 mob) {
        return mob.method_18868().method_18904(class_4140.field_18445)
                .filter(walkTarget -> !arrived(mob, walkTarget)).isPresent();
    }

    @Override
    protected void run(class_3218 level, class_1308 mob, long time) {
        class_4142 walkTarget = mob.method_18868().method_18904(class_4140.field_18445).orElseThrow();
        class_2338 target = walkTarget.target().blockPos();
        // Unlike Minecraft's task, which marks a walk target it finds no path to as unreachable
        // and waits a while before trying again, this stub asks for one path and follows it.
        class_11 path = mob.method_5942().method_6348(target, 0);
        mob.method_5942().method_6334(path, walkTarget.speed());
        mob.method_18868().method_18878(class_4140.field_18449, path);
    }

    @Override
    protected boolean shouldKeepRunning(class_3218 level, class_1308 mob, long time) {
        return mob.method_18868().method_18896(class_4140.field_18445) && !mob.method_5942().method_6357();
    }

    @Override
    protected void keepRunning(class_3218 level, class_1308 mob, long time) {
        mob.method_18868().method_18904(class_4140.field_18445).ifPresent(walkTarget -> {
            if (arrived(mob, walkTarget)) {
                mob.method_18868().method_18875(class_4140.field_18445);
            }
        });
    }

    @Override
    protected void finishRunning(class_3218 level, class_1308 mob, long time) {
        mob.method_18868().method_18904(class_4140.field_18445)
                .filter(walkTarget -> arrived(mob, walkTarget))
                .ifPresent(walkTarget -> mob.method_18868().method_18875(class_4140.field_18445));
        mob.method_18868().method_18875(class_4140.field_18449);
        mob.method_5942().method_6340();
    }
}
