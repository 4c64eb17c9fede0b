// Stand-in for Minecraft's world access (a changeable world: blocks, entities, sounds, events, ticks): only what swbb uses; not Minecraft's code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
    /**
     * Places the state at the position. Flags as the game uses them: 1 updates neighbours, 2 tells
     * listeners, 16 skips the shape update of neighbours. Returns whether anything changed.
     */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    /** Places the state with flags 3. */
    default boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /** Replaces the block with air (or the fluid it held). */
    boolean method_8650(class_2338 pos, boolean moved);

    /** Adds the entity to this world; false when it is removed or already present. */
    boolean method_8649(class_1297 entity);

    /** This world's random. */
    class_5819 method_8409();

    /** The difficulty setting. */
    class_1267 method_8407();

    /** The server running this world, or null on a client. */
    MinecraftServer method_8503();

    /** How hard the game is at the position. */
    class_1266 method_8404(class_2338 pos);

    /** Plays a sound at the block to everyone but the given player. */
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    /** Emits a game event at the block position. */
    void method_33596(class_1297 emitter, class_6880<class_5712> event, class_2338 pos);

    /** Emits a game event at the point. */
    void method_43275(class_1297 emitter, class_6880<class_5712> event, class_243 pos);

    /** Emits a game event at the block position with an emitter description. */
    void method_43276(class_6880<class_5712> event, class_2338 pos, class_5712.class_7397 emitter);

    /** Schedules a tick of the block at the position after the delay in ticks. */
    void method_39279(class_2338 pos, class_2248 block, int delay);
}
