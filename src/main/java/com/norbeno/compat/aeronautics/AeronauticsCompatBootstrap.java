package com.norbeno.compat.aeronautics;

import com.norbeno.Constants;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Opt-in Create: Aeronautics whole-ship space travel through AeroPortals.
 *
 * <p>Aeronautics without AeroPortals logs a warning and leaves whole-ship space travel
 * disabled.</p>
 */
@EventBusSubscriber(modid = "swbb", bus = EventBusSubscriber.Bus.MOD)
public final class AeronauticsCompatBootstrap {

    /** Mods that together make up the Aeronautics stack. */
    private static final String[] AERONAUTICS_MODS = {"create", "simulated", "aeronautics", "sable"};
    /**
     * Required on top of the Aeronautics mods before whole-ship travel is enabled.
     */
    private static final String AEROPORTALS = "aeroportals";

    /** Resolved once on first query. */
    private static Boolean stackLoaded;

    private AeronauticsCompatBootstrap() {
    }

    /** True when Aeronautics and its AeroPortals backend are both installed. */
    public static boolean isStackLoaded() {
        // Null means not yet checked. After the first check the result is cached for the session.
        if (stackLoaded == null) {
            stackLoaded = areLoaded(AERONAUTICS_MODS) && ModList.get().isLoaded(AEROPORTALS);
        }
        return stackLoaded;
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // Without the full Aeronautics stack, setup returns silently and no warning is logged.
        if (!areLoaded(AERONAUTICS_MODS)) {
            return;
        }
        if (!ModList.get().isLoaded(AEROPORTALS)) {
            Constants.LOG.warn(
                    "Create: Aeronautics detected without AeroPortals; "
                            + "SWBB whole-ship space travel is disabled until AeroPortals is installed");
            return;
        }
        // install runs through enqueueWork instead of directly inside the parallel setup event.
        event.enqueueWork(AeronauticsCompat::install);
    }

    /**
     * An empty array counts as loaded.
     */
    private static boolean areLoaded(String[] modIds) {
        for (String modId : modIds) {
            if (!ModList.get().isLoaded(modId)) {
                return false;
            }
        }
        return true;
    }

}
