/*
 * Registers every entity type the mod defines and keeps a handle to each in a static field, which
 * stays null until register runs. Creatures go through the generic register helper with a factory,
 * spawn group, hitbox width and height, and tracking range. The trooper and rebel helpers fix size
 * and range and bind a Variant or Rank into the factory, so four trooper types and two rebel types
 * reuse two entity classes. The bolt, vehicles and seat are built inline with extra builder calls.
 * Each builder receives SwbbIds.id of the same name it is registered under.
 */
package com.norbeno.entity;

import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.entity.mob.BithEntity;
import com.norbeno.entity.mob.C3poEntity;
import com.norbeno.entity.mob.GonkDroidEntity;
import com.norbeno.entity.mob.JawaEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.MouseDroidEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.entity.mob.ScurrierEntity;
import com.norbeno.entity.mob.TrandoshanEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.mob.TuskenElderEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.entity.mob.ZabrakEntity;
import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.entity.vehicle.JediStarfighterEntity;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.entity.vehicle.TieFighterEntity;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;

public final class SwbbEntities {
    public static RegistryHandle<class_1299<BithEntity>> BITH;
    public static RegistryHandle<class_1299<AstromechEntity>> ASTROMECH;
    public static RegistryHandle<class_1299<B1DroidEntity>> B1_DROID;
    public static RegistryHandle<class_1299<BanthaEntity>> BANTHA;
    public static RegistryHandle<class_1299<ScurrierEntity>> SCURRIER;
    public static RegistryHandle<class_1299<C3poEntity>> C3PO;
    public static RegistryHandle<class_1299<GonkDroidEntity>> GONK_DROID;
    public static RegistryHandle<class_1299<JawaEntity>> JAWA;
    public static RegistryHandle<class_1299<RodianEntity>> RODIAN;
    public static RegistryHandle<class_1299<TrandoshanEntity>> TRANDOSHAN;
    public static RegistryHandle<class_1299<TuskenEntity>> TUSKEN;
    public static RegistryHandle<class_1299<TuskenElderEntity>> TUSKEN_ELDER;
    public static RegistryHandle<class_1299<ZabrakEntity>> ZABRAK;
    public static RegistryHandle<class_1299<MouseDroidEntity>> MOUSE_DROID;
    public static RegistryHandle<class_1299<MandalorianEntity>> MANDALORIAN;
    /**
     * These four share TrooperEntity; only the Variant captured at registration tells their
     * instances apart.
     */
    public static RegistryHandle<class_1299<TrooperEntity>> STORMTROOPER;
    public static RegistryHandle<class_1299<TrooperEntity>> STORMTROOPER_CAPTAIN;
    public static RegistryHandle<class_1299<TrooperEntity>> SANDTROOPER;
    public static RegistryHandle<class_1299<TrooperEntity>> SANDTROOPER_CAPTAIN;
    /**
     * Both share RebelTrooperEntity and differ only in the captured Rank.
     */
    public static RegistryHandle<class_1299<RebelTrooperEntity>> REBEL_TROOPER;
    public static RegistryHandle<class_1299<RebelTrooperEntity>> REBEL_CAPTAIN;
    public static RegistryHandle<class_1299<BlasterBoltEntity>> BLASTER_BOLT;
    public static RegistryHandle<class_1299<TieFighterEntity>> TIE_FIGHTER;
    public static RegistryHandle<class_1299<JediStarfighterEntity>> JEDI_STARFIGHTER;
    public static RegistryHandle<class_1299<SpeederBikeEntity>> SPEEDER_BIKE;
    public static RegistryHandle<class_1299<CantinaSeatEntity>> CANTINA_SEAT;

    private SwbbEntities() {
    }

    public static void register(RegistrationProvider registrations) {
        // After the factory come spawn group, width, height and tracking range: a bith's box is
        // 0.7 wide and 1.95 tall, tracked at 8.
        BITH = register(registrations, "bith", BithEntity::new, class_1311.field_6294, 0.7F, 1.95F, 8);
        ASTROMECH = register(registrations, "astromech", AstromechEntity::new, class_1311.field_6294, 0.75F, 1.25F, 8);
        B1_DROID = register(registrations, "b1_droid", B1DroidEntity::new, class_1311.field_6294, 0.9F, 2.15F, 10);
        // Bantha has the largest creature box here, 2.25 wide and 2.55 tall.
        BANTHA = register(registrations, "bantha", BanthaEntity::new, class_1311.field_6294, 2.25F, 2.55F, 10);
        SCURRIER = register(registrations, "scurrier", ScurrierEntity::new, class_1311.field_6294, 0.7F, 0.75F, 8);
        C3PO = register(registrations, "c3po", C3poEntity::new, class_1311.field_6294, 0.65F, 1.9F, 8);
        GONK_DROID = register(registrations, "gonk_droid", GonkDroidEntity::new, class_1311.field_6294, 0.75F, 1.2F, 8);
        JAWA = register(registrations, "jawa", JawaEntity::new, class_1311.field_6294, 0.6F, 1.5F, 8);
        RODIAN = register(registrations, "rodian", RodianEntity::new, class_1311.field_6294, 0.65F, 1.9F, 8);
        TRANDOSHAN = register(registrations, "trandoshan", TrandoshanEntity::new, class_1311.field_6294, 0.75F, 2.05F, 8);
        // The two Tusken types are the only creatures registered in class_1311.field_6302; every
        // other creature here uses field_6294.
        TUSKEN = register(registrations, "tusken", TuskenEntity::new, class_1311.field_6302, 0.7F, 1.95F, 8);
        TUSKEN_ELDER = register(registrations, "tusken_elder", TuskenElderEntity::new, class_1311.field_6302, 0.7F, 1.95F, 8);
        ZABRAK = register(registrations, "zabrak", ZabrakEntity::new, class_1311.field_6294, 0.65F, 1.9F, 8);
        // Mouse droid is the only creature whose box is lower than it is wide (0.55 by 0.45), and
        // it has the shortest creature range, 6.
        MOUSE_DROID = register(registrations, "mouse_droid", MouseDroidEntity::new, class_1311.field_6294, 0.55F, 0.45F, 6);
        MANDALORIAN = register(registrations, "mandalorian", MandalorianEntity::new, class_1311.field_6294, 0.7F, 1.95F, 10);
        // Each trooper type gets a 0.6 by 1.95 box and range 10 from registerTrooper; only the
        // Variant changes.
        STORMTROOPER = registerTrooper(registrations, "stormtrooper", TrooperEntity.Variant.STORMTROOPER);
        STORMTROOPER_CAPTAIN = registerTrooper(registrations, "stormtrooper_captain", TrooperEntity.Variant.STORMTROOPER_CAPTAIN);
        SANDTROOPER = registerTrooper(registrations, "sandtrooper", TrooperEntity.Variant.SANDTROOPER);
        SANDTROOPER_CAPTAIN = registerTrooper(registrations, "sandtrooper_captain", TrooperEntity.Variant.SANDTROOPER_CAPTAIN);
        REBEL_TROOPER = registerRebel(registrations, "rebel_trooper", RebelTrooperEntity.Rank.TROOPER);
        REBEL_CAPTAIN = registerRebel(registrations, "rebel_captain", RebelTrooperEntity.Rank.CAPTAIN);
        // The bolt is built inline with a 0.2 by 0.2 box, range 6 and method_27300(1), a value
        // every inline type here shares and no creature sets.
        BLASTER_BOLT = RegistryHelper.entity(registrations, "blaster_bolt", () -> class_1299.class_1300.<BlasterBoltEntity>method_5903(BlasterBoltEntity::new, class_1311.field_17715)
                .method_17687(0.2F, 0.2F)
                .method_27299(6)
                .method_27300(1)
                .method_5905(SwbbIds.id("blaster_bolt").toString()));
        // Each of the three vehicles adds method_19947, which no creature gets. The two fighters
        // have the largest boxes here, 5 by 4.25 and 6 by 4, tracked at 32.
        TIE_FIGHTER = RegistryHelper.entity(registrations, "tie_fighter", () -> class_1299.class_1300.method_5903(TieFighterEntity::new, class_1311.field_17715)
                .method_17687(5.0F, 4.25F)
                .method_27299(32)
                .method_27300(1)
                .method_19947()
                .method_5905(SwbbIds.id("tie_fighter").toString()));
        JEDI_STARFIGHTER = RegistryHelper.entity(registrations, "jedi_starfighter", () -> class_1299.class_1300.method_5903(JediStarfighterEntity::new, class_1311.field_17715)
                .method_17687(6.0F, 4.0F)
                .method_27299(32)
                .method_27300(1)
                .method_19947()
                .method_5905(SwbbIds.id("jedi_starfighter").toString()));
        SPEEDER_BIKE = RegistryHelper.entity(registrations, "speeder_bike", () -> class_1299.class_1300.method_5903(SpeederBikeEntity::new, class_1311.field_17715)
                .method_17687(1.5F, 1.7F)
                .method_27299(10)
                .method_27300(1)
                .method_19947()
                .method_5905(SwbbIds.id("speeder_bike").toString()));
        // The seat has a 0.01 by 0.01 box and is the only type given method_5904 and method_5901.
        CANTINA_SEAT = RegistryHelper.entity(registrations, "cantina_seat", () -> class_1299.class_1300.method_5903(CantinaSeatEntity::new, class_1311.field_17715)
                .method_17687(0.01F, 0.01F)
                .method_27299(8)
                .method_27300(1)
                .method_5904()
                .method_5901()
                .method_5905(SwbbIds.id("cantina_seat").toString()));
    }

    /**
     * The variant is captured in the factory lambda, so every instance created for the returned
     * type gets that same Variant.
     */
    private static RegistryHandle<class_1299<TrooperEntity>> registerTrooper(
            RegistrationProvider registrations,
            String name,
            TrooperEntity.Variant variant
    ) {
        return register(
                registrations,
                name,
                (type, level) -> new TrooperEntity(type, level, variant),
                class_1311.field_6294,
                0.6F,
                1.95F,
                10
        );
    }

    /**
     * Same shape as registerTrooper, but rebels are 1.8 tall, 0.15 shorter than troopers, with the
     * same 0.6 width and range 10.
     */
    private static RegistryHandle<class_1299<RebelTrooperEntity>> registerRebel(
            RegistrationProvider registrations,
            String name,
            RebelTrooperEntity.Rank rank
    ) {
        return register(
                registrations,
                name,
                (type, level) -> new RebelTrooperEntity(type, level, rank),
                class_1311.field_6294,
                0.6F,
                1.8F,
                10
        );
    }

    /**
     * The builder chain sits inside a supplier, so it runs only when RegistryHelper.entity calls
     * that supplier. Unlike the inline types, it sets no method_27300 value.
     */
    private static <T extends class_1297> RegistryHandle<class_1299<T>> register(
            RegistrationProvider registrations,
            String name,
            class_1299.class_4049<T> factory,
            class_1311 category,
            float width,
            float height,
            int trackingRange
    ) {
        // Because name feeds both the registry name and the builder's id here, the two cannot
        // drift apart. The inline registrations repeat their string literal twice, so renaming one
        // of those means editing both copies.
        return RegistryHelper.entity(registrations, name, () -> class_1299.class_1300.method_5903(factory, category)
                .method_17687(width, height)
                .method_27299(trackingRange)
                .method_5905(SwbbIds.id(name).toString()));
    }
}
