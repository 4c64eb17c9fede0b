/*
 * Runs on client setup and registers each panel block as a Create casing with its sprite shift. It
 * also installs a panel connector that joins neighbours sharing the same casing. Both steps go
 * through enqueueWork, so they run on the main thread rather than during parallel setup.
 */
package com.norbeno.compat.create;

import com.simibubi.create.CreateClient;
import com.simibubi.create.content.decoration.encasing.CasingConnectivity;
import com.norbeno.client.ctm.PanelConnections;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

public final class CreatePaletteClient {
    private CreatePaletteClient() {
    }

    public static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            CreatePaletteBlocks.panelCasings().forEach(family -> CreateClient.CASING_CONNECTIVITY.makeCasing(
                    family.casing().get(),
                    CreatePanelSpriteShifts.casing(family.name())
            ));
            PanelConnections.setExternalConnector(CreatePaletteClient::connectsAsSameCasing);
        });
    }

    /**
     * Both states need a casing entry, and if either is missing the result is false. They connect
     * only when the entries name the identical casing and each state accepts the given face.
     */
    private static boolean connectsAsSameCasing(BlockState panel, BlockState neighbour, Direction face) {
        CasingConnectivity.Entry panelEntry = CreateClient.CASING_CONNECTIVITY.get(panel);
        CasingConnectivity.Entry neighbourEntry = CreateClient.CASING_CONNECTIVITY.get(neighbour);
        return panelEntry != null
                && neighbourEntry != null
                && panelEntry.getCasing() == neighbourEntry.getCasing()
                && panelEntry.isSideValid(panel, face)
                && neighbourEntry.isSideValid(neighbour, face);
    }
}
