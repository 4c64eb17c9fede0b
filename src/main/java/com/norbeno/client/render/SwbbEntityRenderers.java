/*
 * Connects the mod's entities to their client rendering in two passes. Each static layer key is
 * built from a name plus the fixed "main" part. registerLayers checks the custom model files, then
 * binds every key to a supplier that bakes its JSON model. registerRenderers pairs each entity
 * type with a renderer factory that reuses the same keys, model ids and texture id arrays. Both
 * passes must use the same model name for an entity. For example, the Mandalorian key is named
 * mandalorian, but its model file is mando.
 */
package com.norbeno.client.render;

import com.norbeno.client.ClientRegistrar;
import com.norbeno.client.model.SwbbModelRepository;
import com.norbeno.client.model.SwbbModelValidation;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_6344;

public final class SwbbEntityRenderers {
    /**
     * Keys are created when the class initialises, so they exist before either registration method
     * runs; each pairs SwbbIds.id(name) with "main".
     */
    public static final class_5601 BITH = layer("bith");
    public static final class_5601 ASTROMECH = layer("astromech");
    public static final class_5601 B1_DROID = layer("b1_droid");
    public static final class_5601 BANTHA = layer("bantha");
    public static final class_5601 SCURRIER = layer("scurrier");
    public static final class_5601 C3PO = layer("c3po");
    public static final class_5601 GONK_DROID = layer("gonk_droid");
    public static final class_5601 JAWA = layer("jawa");
    public static final class_5601 RODIAN = layer("rodian");
    public static final class_5601 TRANDOSHAN = layer("trandoshan");
    public static final class_5601 TUSKEN_RAIDER = layer("tusken_raider");
    public static final class_5601 TUSKEN_RAIDER_ELDER = layer("tusken_raider_elder");
    public static final class_5601 ZABRAK = layer("zabrak");
    public static final class_5601 MOUSE_DROID = layer("mouse_droid");
    public static final class_5601 MANDALORIAN = layer("mandalorian");
    public static final class_5601 TIE_FIGHTER = layer("tie_fighter");
    public static final class_5601 SPEEDER_BIKE = layer("speeder_bike");
    public static final class_5601 JEDI_STARFIGHTER = layer("jedi_starfighter");

    private SwbbEntityRenderers() {
    }

    public static void registerLayers(ClientRegistrar registrar) {
        SwbbModelValidation.validateEntityModels();
        SwbbModelValidation.validateVehicleMeshes();

        model(registrar, BITH, "bith");
        model(registrar, ASTROMECH, "astromech");
        model(registrar, B1_DROID, "b1_droid");
        model(registrar, BANTHA, "bantha");
        model(registrar, SCURRIER, "scurrier");
        model(registrar, C3PO, "c3po");
        model(registrar, GONK_DROID, "gonk_droid");
        model(registrar, JAWA, "jawa");
        model(registrar, RODIAN, "rodian");
        model(registrar, TRANDOSHAN, "trandoshan");
        model(registrar, TUSKEN_RAIDER, "tusken_raider");
        model(registrar, TUSKEN_RAIDER_ELDER, "tusken_raider_elder");
        model(registrar, ZABRAK, "zabrak");
        model(registrar, MOUSE_DROID, "mouse_droid");
        // The Mandalorian key loads models/custom/mando.model.json rather than a file named after
        // the key, and the Mandalorian renderer below uses the same "mando" id, so the two must
        // change together.
        model(registrar, MANDALORIAN, "mando");

        // The three vehicle layers are bound like the creatures, but their renderers below are
        // built from the context alone, so this class never hands them the key.
        model(registrar, TIE_FIGHTER, "tie_fighter");
        model(registrar, SPEEDER_BIKE, "speeder_bike");
        model(registrar, JEDI_STARFIGHTER, "jedi_starfighter");
    }

    public static void registerRenderers(ClientRegistrar registrar) {
        // Each factory is a lambda, so the model id and texture array are rebuilt each time the
        // registrar invokes it with a context; textures("bith", 3) yields entity/bith.png,
        // entity/bith_2.png and entity/bith_3.png.
        registrar.entityRenderer(SwbbEntities.BITH::get, context -> new SwbbEntityRenderer<>(
                context, model("bith"), BITH, 0.45F, false, textures("bith", 3)));

        // The astromech renderer receives only its layer key and no model id or textures, although
        // its model is still bound in registerLayers.
        registrar.entityRenderer(SwbbEntities.ASTROMECH::get, context -> new AstromechRenderer(context, ASTROMECH));

        // The B1 texture files end in words rather than the _2, _3 suffixes that textures()
        // builds, so the four ids are listed one by one.
        registrar.entityRenderer(SwbbEntities.B1_DROID::get, context -> new SwbbEntityRenderer<>(
                context, model("b1_droid"), B1_DROID, 0.4F, false,
                texture("entity/b1_droid.png"),
                texture("entity/b1_droid_command.png"),
                texture("entity/b1_droid_pilot.png"),
                texture("entity/b1_droid_security.png")));

        registrar.entityRenderer(SwbbEntities.BANTHA::get, context -> new BanthaRenderer(
                context, model("bantha"), BANTHA));

        registrar.entityRenderer(SwbbEntities.SCURRIER::get, context -> new ScurrierRenderer(
                context, model("scurrier"), SCURRIER, texture("entity/scurrier.png")));

        registrar.entityRenderer(SwbbEntities.C3PO::get, context -> new SwbbEntityRenderer<>(
                context, model("c3po"), C3PO, 0.45F, false, texture("entity/c3po.png")));

        registrar.entityRenderer(SwbbEntities.GONK_DROID::get, context -> new SwbbEntityRenderer<>(
                context, model("gonk_droid"), GONK_DROID, 0.42F, false,
                texture("entity/gonk_droid.png")));

        registrar.entityRenderer(SwbbEntities.JAWA::get, context -> new SwbbEntityRenderer<>(
                context, model("jawa"), JAWA, 0.35F, true, texture("entity/jawa.png")));

        // Rodians take two separately numbered arrays, four base skins and six clothing sets, laid
        // out as entity/rodian/rodian_base_1.png and so on.
        registrar.entityRenderer(SwbbEntities.RODIAN::get, context -> new LayeredSkinEntityRenderer<>(
                context, model("rodian"), RODIAN, 0.45F, true,
                layeredTextures("rodian", "base", 4),
                layeredTextures("rodian", "clothes", 6)));

        registrar.entityRenderer(SwbbEntities.TRANDOSHAN::get, context -> new SwbbEntityRenderer<>(
                context, model("trandoshan"), TRANDOSHAN, 0.5F, true,
                textures("trandoshan", 4)));

        // The entity constant is TUSKEN while the layer and files use tusken_raider; the elder
        // below follows the same split.
        registrar.entityRenderer(SwbbEntities.TUSKEN::get, context -> new SwbbEntityRenderer<>(
                context, model("tusken_raider"), TUSKEN_RAIDER, 0.45F, true,
                texture("entity/tusken_raider.png")));

        registrar.entityRenderer(SwbbEntities.TUSKEN_ELDER::get, context -> new SwbbEntityRenderer<>(
                context, model("tusken_raider_elder"), TUSKEN_RAIDER_ELDER, 0.45F, true,
                texture("entity/tusken_raider_elder.png")));

        registrar.entityRenderer(SwbbEntities.ZABRAK::get, context -> new LayeredSkinEntityRenderer<>(
                context, model("zabrak"), ZABRAK, 0.45F, true,
                layeredTextures("zabrak", "base", 4),
                layeredTextures("zabrak", "clothes", 5)));

        registrar.entityRenderer(SwbbEntities.MOUSE_DROID::get, context -> new SwbbEntityRenderer<>(
                context, model("mouse_droid"), MOUSE_DROID, 0.3F, false,
                texture("entity/mouse_droid.png")));

        registrar.entityRenderer(SwbbEntities.MANDALORIAN::get, context -> new MandalorianEntityRenderer(
                context, model("mando"), MANDALORIAN));

        // Stormtrooper, sandtrooper and their captain variants share one renderer constructor, and
        // both rebel entries share another; these factories get only the context, with no layer or
        // texture from this class.
        registrar.entityRenderer(SwbbEntities.STORMTROOPER::get, TrooperEntityRenderer::new);
        registrar.entityRenderer(SwbbEntities.STORMTROOPER_CAPTAIN::get, TrooperEntityRenderer::new);
        registrar.entityRenderer(SwbbEntities.SANDTROOPER::get, TrooperEntityRenderer::new);
        registrar.entityRenderer(SwbbEntities.SANDTROOPER_CAPTAIN::get, TrooperEntityRenderer::new);
        registrar.entityRenderer(SwbbEntities.REBEL_TROOPER::get, RebelTrooperEntityRenderer::new);
        registrar.entityRenderer(SwbbEntities.REBEL_CAPTAIN::get, RebelTrooperEntityRenderer::new);
        registrar.entityRenderer(SwbbEntities.BLASTER_BOLT::get, BlasterBoltRenderer::new);
        registrar.entityRenderer(SwbbEntities.TIE_FIGHTER::get, TieFighterRenderer::new);
        registrar.entityRenderer(SwbbEntities.SPEEDER_BIKE::get, SpeederBikeRenderer::new);
        registrar.entityRenderer(SwbbEntities.JEDI_STARFIGHTER::get, JediStarfighterRenderer::new);
        // The cantina seat uses the library's class_6344 constructor directly.
        registrar.entityRenderer(SwbbEntities.CANTINA_SEAT::get, class_6344::new);
    }

    /**
     * The resource id is resolved now, but baking is deferred into the supplier, so
     * SwbbModelRepository.bake runs only when the registrar calls it.
     */
    private static void model(ClientRegistrar registrar, class_5601 layer, String name) {
        class_2960 resource = model(name);
        registrar.modelLayer(layer, () -> SwbbModelRepository.bake(resource));
    }

    /**
     * For example, "bith" becomes models/custom/bith.model.json under the ids made by SwbbIds.
     */
    private static class_2960 model(String name) {
        return SwbbIds.id("models/custom/" + name + ".model.json");
    }

    private static class_2960 texture(String path) {
        return SwbbIds.id("textures/" + path);
    }

    /**
     * Index 0 carries no suffix and later indices use their one-based number, so count 4 for
     * trandoshan gives trandoshan.png, trandoshan_2.png, trandoshan_3.png and trandoshan_4.png
     * under textures/entity/; a count of zero returns an empty array.
     */
    private static class_2960[] textures(String baseName, int count) {
        class_2960[] result = new class_2960[count];
        for (int i = 0; i < count; i++) {
            result[i] = texture("entity/" + baseName + (i == 0 ? "" : "_" + (i + 1)) + ".png");
        }
        return result;
    }

    /**
     * Unlike textures(), every entry is numbered from 1 and the files sit in a per-species folder:
     * ("zabrak", "clothes", 5) gives textures/entity/zabrak/zabrak_clothes_1.png through
     * zabrak_clothes_5.png.
     */
    private static class_2960[] layeredTextures(String species, String layer, int count) {
        class_2960[] result = new class_2960[count];
        for (int i = 0; i < count; i++) {
            result[i] = texture("entity/" + species + "/"
                    + species + "_" + layer + "_" + (i + 1) + ".png");
        }
        return result;
    }

    /**
     * Every key shares the "main" second part, so the name alone tells keys apart.
     */
    private static class_5601 layer(String name) {
        return new class_5601(SwbbIds.id(name), "main");
    }
}
