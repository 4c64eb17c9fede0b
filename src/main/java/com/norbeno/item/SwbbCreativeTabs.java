/*
 * Registers four creative tabs through RegistryHelper and keeps each returned handle in a static
 * field. The tabs sit in the same row at columns 0 to 3. Each tab's entries lambda reads other
 * registries (items, blocks, sabers, blasters) when it runs, rather than at registration.
 */
package com.norbeno.item;

import com.norbeno.block.SwbbBlocks;
import com.norbeno.item.blaster.BlasterSkins;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.lightsaber.CrystalColor;
import com.norbeno.item.lightsaber.SaberParts;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public final class SwbbCreativeTabs {
    /**
     * These handles stay null until register has run, so anything that reads them must come after
     * it.
     */
    public static RegistryHandle<class_1761> ITEMS;
    public static RegistryHandle<class_1761> BLOCKS;
    public static RegistryHandle<class_1761> LIGHTSABERS;
    public static RegistryHandle<class_1761> BLASTERS;

    private SwbbCreativeTabs() {
    }

    public static void register(RegistrationProvider registrations) {
        // Every tab is built the same way: a row and column position, a translated title, an icon
        // supplier and an entries lambda that fills the output.
        ITEMS = RegistryHelper.creativeTab(registrations, "items", () -> class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                .method_47321(class_2561.method_43471("itemGroup.swbb.items"))
                .method_47320(() -> new class_1799(SwbbItems.BESKAR_ALLOY.get()))
                .method_47317((parameters, output) -> SwbbItems.creativeTabItems()
                        .forEach(item -> output.method_45421(item.get())))
                .method_47324());
        BLOCKS = RegistryHelper.creativeTab(registrations, "blocks", () -> class_1761.method_47307(class_1761.class_7915.field_41049, 1)
                .method_47321(class_2561.method_43471("itemGroup.swbb.blocks"))
                .method_47320(() -> new class_1799(SwbbBlocks.NEVARRO_STONE.get()))
                .method_47317((parameters, output) -> SwbbItems.blockItems()
                        .forEach(item -> {
                            output.method_45421(item.get());
                            // Right after the plain HOLOGRAM_DISPLAY entry, an extra pre-built
                            // hologram stack is added. The match compares handles by identity.
                            if (item == SwbbItems.HOLOGRAM_DISPLAY) {
                                output.method_45420(SwbbItems.wantedHologramDisplay());
                            }
                        }))
                .method_47324());
        LIGHTSABERS = RegistryHelper.creativeTab(registrations, "lightsabers", () -> class_1761.method_47307(class_1761.class_7915.field_41049, 2)
                .method_47321(class_2561.method_43471("itemGroup.swbb.lightsabers"))
                .method_47320(() -> SwbbLightsabers.createStack(SaberParts.DEFAULT_VARIANT, SaberParts.DEFAULT_VARIANT,
                        SaberParts.DEFAULT_VARIANT, "blue"))
                .method_47317((parameters, output) -> {
                    // Part items are listed first, then one uniform saber for each crystal colour
                    // and variant pair, then the mixed blue sabers.
                    SaberParts.partItems().forEach(part -> output.method_45421(part.get()));
                    for (String crystal : CrystalColor.names()) {
                        for (String variant : SaberParts.VARIANTS) {
                            output.method_45420(SwbbLightsabers.createStack(variant, variant, variant, crystal));
                        }
                    }
                    for (String emitter : SaberParts.VARIANTS) {
                        for (String core : SaberParts.VARIANTS) {
                            for (String pommel : SaberParts.VARIANTS) {
                                // Uniform triples are skipped because the colour loop above
                                // already added them. With V variants this adds V cubed minus V
                                // stacks, so 3 variants give 27 − 3 = 24.
                                if (emitter.equals(core) && core.equals(pommel)) {
                                    continue;
                                }
                                output.method_45420(SwbbLightsabers.createStack(emitter, core, pommel, "blue"));
                            }
                        }
                    }
                })
                .method_47324());
        BLASTERS = RegistryHelper.creativeTab(registrations, "blasters", () -> class_1761.method_47307(class_1761.class_7915.field_41049, 3)
                .method_47321(class_2561.method_43471("itemGroup.swbb.blasters"))
                .method_47320(() -> new class_1799(SwbbBlasters.E11.get()))
                .method_47317((parameters, output) -> SwbbBlasters.blasters()
                        .forEach(blaster -> BlasterSkins.available(blaster.get())
                                .forEach(skin -> output.method_45420(BlasterSkins.createStack(blaster.get(), skin)))))
                .method_47324());
    }
}
