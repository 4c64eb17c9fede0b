// Stand-in for Minecraft's client instance: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * The one game client: its player, level, open screen, settings, window, mouse and sounds. Tasks
 * handed to it run at once on the caller's thread, the stand-in's only client thread.
 */
public class class_310 implements Executor {
    private static class_310 instance;

    /** The local player, null outside a level. */
    public class_746 field_1724;
    /** The level shown, null outside a level. */
    public class_638 field_1687;
    /** The open screen, null while playing. */
    public class_437 field_1755;
    /** The client game mode, null outside a level. */
    public class_636 field_1761;
    /** What the crosshair points at, null when nothing. */
    public class_239 field_1765;
    /** Settings and controls. */
    public final class_315 field_1690;
    /** The font. */
    public final class_327 field_1772;
    /** The heads-up display. */
    public final class_329 field_1705;
    /** The mouse. */
    public final class_312 field_1729;
    /** The game renderer. */
    public final class_757 field_1773;
    /** The level renderer. */
    public final class_761 field_1769;
    private final class_1041 window;
    private final class_1144 soundManager;
    private final class_340 debugOverlay;
    private final class_898 entityRenderDispatcher;
    private final class_1060 textureManager;
    private class_3300 resourceManager;
    private float partialTick;

    /** A client with an 854 x 480 window; it becomes the instance {@link #method_1551()} returns. */
    public class_310() {
        this.field_1690 = new class_315();
        this.field_1772 = new class_327();
        this.field_1705 = new class_329();
        this.field_1729 = new class_312(this);
        this.field_1773 = new class_757(this);
        this.field_1769 = new class_761();
        this.window = new class_1041(1L, 854, 480);
        this.soundManager = new class_1144();
        this.debugOverlay = new class_340();
        this.entityRenderDispatcher = new class_898();
        this.textureManager = new class_1060();
        this.resourceManager = new class_6861(class_3264.field_14188, List.of(class_3286.method_45287()));
        instance = this;
    }

    /** The client instance (made at first use if none exists yet). */
    public static class_310 method_1551() {
        if (instance == null) {
            new class_310();
        }
        return instance;
    }

    /** Runs the task on the client thread: here at once. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Opens the screen (null closes the open one): the old screen is told it is removed, the new
     * one lays itself out at the window's GUI size, and the cursor is let go while a screen is
     * open and taken back when none is.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            field_1729.method_1610();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        } else {
            field_1729.method_1612();
        }
    }

    /** The game window. */
    public class_1041 method_22683() {
        return window;
    }

    /** The sound manager. */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** The debug overlay. */
    public class_340 method_53526() {
        return debugOverlay;
    }

    /** The entity renderers. */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** The textures by id. */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** The client's resources (assets): the class path's files unless the host sets another manager. */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** Host side: the resource manager over the loaded asset packs. */
    public void setResourceManager(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * Sprite lookup in a texture atlas. The stand-in stitches no atlas, so each sprite is given
     * the whole atlas (u and v from 0 to 1).
     */
    public Function<class_2960, class_1058> method_1549(class_2960 atlas) {
        return sprite -> new class_1058(atlas, sprite, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    /** Whether the game is paused: while a screen that pauses the game is open. */
    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421();
    }

    /** The entity the view follows: the local player. */
    public class_1297 method_1560() {
        return field_1724;
    }

    /** The connection to the server: the local player's, null outside a level. */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    /** The frame timer: how far the current frame lies between two ticks. */
    public class_9779 method_60646() {
        return runsNormally -> partialTick;
    }

    /** Host side: how far (0..1) the next frame lies between two ticks. */
    public void setPartialTick(float partialTick) {
        this.partialTick = partialTick;
    }

    /**
     * The attack key was pressed: true when the crosshair was on an entity (an attack that
     * landed), false when it hit a block or nothing.
     */
    public boolean startAttack() {
        return field_1765 instanceof class_3966;
    }

    /** The attack key is held (leftClick) or not: vanilla's ongoing block breaking, not modelled here. */
    public void continueAttack(boolean leftClick) {
    }
}
