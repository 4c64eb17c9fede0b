/*
 * Shows a full-screen hyperspace animation with a centred label while a receiving screen is
 * prepared behind it, and reports the start and end of the transition to HyperdriveSequenceClient.
 * Constructing the screen begins the loading transition. The wrapped screen is sized with this one
 * but is ticked only once it reports destination terrain as ready through ReceivingLevelReadiness.
 * method_25432 then calls finishLoadingTransition, when enabled, saying whether readiness was ever
 * seen.
 */
package com.norbeno.client.screen;

import com.norbeno.client.vehicle.HyperdriveSequenceClient;
import com.norbeno.space.client.HyperspaceRenderer;
import com.norbeno.space.client.ReceivingLevelReadiness;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class HyperdriveTransitionScreen extends class_437 {
    private static final class_2561 JUMPING = class_2561.method_43471("gui.swbb.hyperdrive.jumping");
    private final class_437 receivingScreen;
    /**
     * When false, method_25432 leaves the transition unfinished.
     */
    private final boolean releaseTransitionWhenRemoved;
    private boolean destinationTerrainReady;

    public HyperdriveTransitionScreen(class_437 receivingScreen) {
        this(receivingScreen, true);
    }

    public HyperdriveTransitionScreen(class_437 receivingScreen, boolean releaseTransitionWhenRemoved) {
        super(JUMPING);
        this.receivingScreen = receivingScreen;
        this.releaseTransitionWhenRemoved = releaseTransitionWhenRemoved;
        // Every construction starts a new loading transition, including through the one-argument
        // constructor.
        HyperdriveSequenceClient.beginLoadingTransition();
    }

    @Override
    protected void method_25426() {
        // Initialise the receiving screen at this screen's size so it can run behind the overlay.
        this.receivingScreen.method_25423(field_22787, field_22789, field_22790);
    }

    @Override
    public void method_25393() {
        if (receivingScreen instanceof ReceivingLevelReadiness readiness
                && readiness.swbb$isDestinationTerrainReady()) {
            // The flag only ever turns true; it is never reset.
            destinationTerrainReady = true;
            // Until terrain is ready, the receiving screen is not ticked at all.
            receivingScreen.method_25393();
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        HyperspaceRenderer.renderTransition(graphics, field_22789, field_22790, partialTick);
        // Vertically centred by subtracting half the font's line height.
        graphics.method_27534(field_22793, JUMPING, field_22789 / 2, field_22790 / 2 - field_22793.field_2000 / 2, 0xffffff);
    }

    @Override
    public void method_25432() {
        if (releaseTransitionWhenRemoved) {
            HyperdriveSequenceClient.finishLoadingTransition(destinationTerrainReady);
        }
    }

    @Override
    protected boolean method_48262() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
