/*
 * Hooks the mod's scenes into Ponder. install adds one plugin instance to Ponder's index, but only
 * when both Create and Ponder report as loaded, so it can be called unconditionally. Ponder then
 * calls registerScenes, which ties each storyboard to the ids of the items or blocks it explains.
 */
package com.norbeno.compat.create.ponder;

import com.norbeno.compat.aeronautics.HyperdriveMotivators;
import com.norbeno.compat.create.CreateCompat;
import com.norbeno.util.SwbbIds;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers the mod's ponder scenes.
 *
 * Only ever constructed when both Create and Ponder are loaded.
 */
public final class SwbbPonderPlugin implements PonderPlugin {

    /**
     * Private, so install is the only place that creates an instance.
     */
    private SwbbPonderPlugin() {}

    public static void install() {
        // If either check fails, Ponder is left untouched: nothing is registered and no error is
        // raised.
        if (!CreateCompat.isCreateLoaded() || !CreateCompat.isPonderLoaded()) {
            return;
        }
        PonderIndex.addPlugin(new SwbbPonderPlugin());
    }

    @Override
    public String getModId() {
        // The same "swbb" namespace used by the JEI plugin and its recipe types.
        return "swbb";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Each addStoryBoard string is the schematic path Ponder loads for that scene; the
        // refinery gets two scenes, in this order.
        helper.forComponents(SwbbIds.id("refinery"))
                .addStoryBoard("refinery", RefineryPonderScenes::basics)
                .addStoryBoard("refinery_automation", RefineryPonderScenes::automation);

        // Every armour piece id opens the same factory scene.
        helper.forComponents(SwbbIds.id("b1_head"), SwbbIds.id("b1_body"), SwbbIds.id("b1_legs"))
                .addStoryBoard("b1_factory", DroidFactoryPonderScenes::b1);
        helper.forComponents(SwbbIds.id("c3po_head"), SwbbIds.id("c3po_body"), SwbbIds.id("c3po_leggings"))
                .addStoryBoard("c3po_factory", DroidFactoryPonderScenes::c3po);

        // The motivator scene is registered only when HyperdriveMotivators.isPresent() returns
        // true; otherwise that component has no scene.
        if (HyperdriveMotivators.isPresent()) {
            helper.forComponents(SwbbIds.id("hyperdrive_motivator"))
                    .addStoryBoard("hyperdrive_motivator", HyperdriveMotivatorPonderScenes::fuelling);
        }
    }
}
