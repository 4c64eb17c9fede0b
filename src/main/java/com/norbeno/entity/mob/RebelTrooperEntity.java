/*
 * Defines the Rebel Alliance trooper mob: its fixed Rank sets health, damage, armor sets and
 * blaster pool, and a Species picked at loadout time drives its synced appearance. Spawn
 * initialization calls equipLoadout, and so does the first server tick if that never happened;
 * equipLoadout fills species, variant and every equipment slot, and records this in loadoutApplied
 * so that saving and reloading keeps the gear. A FactionMobState holds raid membership and guard
 * assignment for the raid and guard goals added in method_5959, and it is saved with the entity.
 * Targeting and friendly-fire checks reject any combatant whose settlementFaction matches this
 * one.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.base.SwbbNeutralSentientEntity;
import com.norbeno.entity.faction.FactionCombatant;
import com.norbeno.entity.faction.FactionMobState;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.entity.goal.BlasterFriendlyFireAware;
import com.norbeno.entity.goal.FactionCombatTargetGoal;
import com.norbeno.entity.goal.FactionRaidMoveGoal;
import com.norbeno.entity.goal.SettlementGuardReturnGoal;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.world.raid.FactionRaidManager;
import com.norbeno.world.settlement.SettlementFaction;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class RebelTrooperEntity extends SwbbNeutralSentientEntity implements
        BlasterFriendlyFireAware, FactionRaidMember {
    private static final String LOADOUT_APPLIED_TAG = "LoadoutApplied";
    private static final String SPECIES_TAG = "RebelSpecies";
    private static final String APPEARANCE_VARIANT_TAG = "AppearanceVariant";
    private static final float BLASTER_DROP_CHANCE = 0.05F;
    /**
     * Synced species ordinal; it is read back through Species.byId, so an out-of-range value
     * becomes HUMAN.
     */
    private static final class_2940<Integer> SPECIES =
            class_2945.method_12791(RebelTrooperEntity.class, class_2943.field_13327);
    /**
     * Synced raw variant index; getAppearanceVariant wraps it into the range of the current
     * species.
     */
    private static final class_2940<Integer> APPEARANCE_VARIANT =
            class_2945.method_12791(RebelTrooperEntity.class, class_2943.field_13327);

    private final Rank rank;
    private final FactionMobState factionState = new FactionMobState();
    /**
     * Set only by equipLoadout or by loading a tag; while it is false on the server, every tick
     * runs equipLoadout again.
     */
    private boolean loadoutApplied;

    public RebelTrooperEntity(class_1299<? extends RebelTrooperEntity> type, class_1937 level, Rank rank) {
        super(type, level);
        this.rank = rank;
        this.method_5952(false);
    }

    /**
     * A trooper gets 24 health and 3 attack damage, a captain 30 and 4; both move at a fixed 0.28.
     */
    public static class_5132.class_5133 createAttributes(Rank rank) {
        return SwbbEntityAttributes.sentient(rank.health, 0.28D, rank.attackDamage);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(SPECIES, Species.HUMAN.ordinal());
        builder.method_56912(APPEARANCE_VARIANT, 0);
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Lower priority numbers run first, so raid movement (3) wins over returning to the guard
        // post (4) when both can start.
        this.field_6201.method_6277(3, new FactionRaidMoveGoal<>(this));
        this.field_6201.method_6277(4, new SettlementGuardReturnGoal<>(this));
        this.field_6185.method_6277(2, new FactionCombatTargetGoal(this, this));
    }

    public Rank getRank() {
        return rank;
    }

    public Species getSpecies() {
        return Species.byId(field_6011.method_12789(SPECIES));
    }

    public int getAppearanceVariant() {
        // Wrapping keeps the index valid for the species: a stored 3 under HUMAN, which has one
        // appearance, gives floorMod(3, 1) = 0.
        return Math.floorMod(field_6011.method_12789(APPEARANCE_VARIANT), getSpecies().appearanceCount());
    }

    @Override
    public SettlementFaction settlementFaction() {
        return SettlementFaction.REBEL_ALLIANCE;
    }

    @Override
    public void method_5980(@Nullable class_1309 target) {
        // A same-faction combatant is refused and the current target stays unchanged; null and all
        // other entities go to the superclass.
        if (target instanceof FactionCombatant combatant && settlementFaction() == combatant.settlementFaction()) {
            return;
        }
        super.method_5980(target);
    }

    @Override
    public boolean method_18395(class_1309 target) {
        // Returns false for a same-faction combatant before the superclass check is reached; any
        // other target depends on the superclass alone.
        return (!(target instanceof FactionCombatant combatant) || settlementFaction() != combatant.settlementFaction())
                && super.method_18395(target);
    }

    @Override
    public boolean isFriendlyFireAlly(class_1297 entity) {
        return entity instanceof FactionCombatant combatant
                && settlementFaction() == combatant.settlementFaction();
    }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty,
            class_3730 spawnType, class_1315 spawnData) {
        // The loadout is applied before the superclass spawn logic runs.
        equipLoadout();
        return super.method_5943(level, difficulty, spawnType, spawnData);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Covers troopers that skipped spawn initialization or were loaded with LoadoutApplied
        // false; an absent tag reads as false.
        if (!method_37908().field_9236 && !loadoutApplied) {
            equipLoadout();
        }
        factionRaidId().ifPresent(raidId -> {
            // Checks are staggered by entity id so raiders don't all query the raid manager on the same tick.
            if (method_37908() instanceof class_3218 serverLevel
                    && field_6012 % 200 == Math.floorMod(method_5628(), 200)
                    && !FactionRaidManager.isActiveRaid(serverLevel, raidId)) {
                // Once the manager no longer reports the raid as active, the trooper drops its
                // membership.
                leaveFactionRaid();
            }
        });
    }

    private void equipLoadout() {
        // Runs on the server only (field_9236 false), because species and equipment are rolled
        // from the entity's random source.
        if (method_37908().field_9236) {
            return;
        }

        Species species = rank.isCaptain() ? Species.HUMAN : Species.randomTrooper(field_5974);
        setSpecies(species);
        String armorSetId = rank.randomArmorSet(field_5974);
        // An armor set id that is not registered, or a set missing a piece, throws an
        // IllegalStateException instead of leaving the slot empty.
        SwbbArmorSets.RegisteredSet set = SwbbArmorSets.registeredSets().get(armorSetId);

        if (set == null) {
            throw new IllegalStateException("Missing Rebel armor set " + armorSetId);
        }

        if (rank.shouldEquipHelmet(species, field_5974.method_43056())) {
            equip(set, armorSetId, class_1738.class_8051.field_41934, class_1304.field_6169);
        } else {
            // The head slot is cleared explicitly, so a helmet from an earlier equip does not
            // stay.
            method_5673(class_1304.field_6169, class_1799.field_8037);
        }
        equip(set, armorSetId, class_1738.class_8051.field_41935, class_1304.field_6174);
        equip(set, armorSetId, class_1738.class_8051.field_41936, class_1304.field_6172);
        equip(set, armorSetId, class_1738.class_8051.field_41937, class_1304.field_6166);

        List<RegistryHandle<? extends class_1792>> pool = rank.blasters();
        // Uniform pick from the pool: troopers get an A280 or a DH17, captains a DH17 or a DL44.
        class_1799 weapon = new class_1799(pool.get(field_5974.method_43048(pool.size())).get());
        method_5673(class_1304.field_6173, weapon);
        // Every slot, armor included, is set never to drop; then only a main-hand blaster gets a
        // 5% chance.
        for (class_1304 slot : class_1304.values()) {
            method_5946(slot, 0.0F);
        }
        if (BlasterItem.isBlaster(weapon)) {
            method_5946(class_1304.field_6173, BLASTER_DROP_CHANCE);
        }
        loadoutApplied = true;
    }

    private void setSpecies(Species species) {
        field_6011.method_12778(SPECIES, species.ordinal());
        // Rolls a fresh variant from 0 to appearanceCount - 1, for example 0 to 3 for RODIAN and
        // always 0 for HUMAN.
        field_6011.method_12778(APPEARANCE_VARIANT, field_5974.method_43048(species.appearanceCount()));
    }

    private void equip(SwbbArmorSets.RegisteredSet set, String armorSetId, class_1738.class_8051 armorSlot,
            class_1304 equipmentSlot) {
        RegistryHandle<class_1738> piece = set.pieces().get(armorSlot);

        if (piece == null) {
            throw new IllegalStateException("Rebel armor set " + armorSetId + " has no " + armorSlot.method_48400());
        }
        method_5673(equipmentSlot, new class_1799(piece.get()));
    }

    @Override
    public void joinFactionRaid(UUID raidId, class_2338 center, int wave) {
        // method_5971 follows each raid join, just as it follows each guard assignment and each
        // load of a persistent faction state.
        factionState.joinRaid(raidId, center, wave);
        method_5971();
    }

    @Override
    public void leaveFactionRaid() {
        factionState.leaveRaid();
    }

    @Override
    public Optional<UUID> factionRaidId() {
        return factionState.raidId();
    }

    @Override
    public Optional<class_2338> factionRaidCenter() {
        return factionState.raidCenter();
    }

    @Override
    public int factionRaidWave() {
        return factionState.raidWave();
    }

    @Override
    public void assignSettlementGuard(class_2338 center) {
        factionState.assignGuard(center);
        method_5971();
    }

    @Override
    public Optional<class_2338> settlementGuardCenter() {
        return factionState.guardCenter();
    }

    @Override
    public boolean method_17326() {
        // True whenever the faction state reports persistence; otherwise the superclass decides.
        return factionState.isPersistent() || super.method_17326();
    }

    public static boolean checkSpawnRules(class_1299<? extends RebelTrooperEntity> type,
            class_5425 level, class_3730 spawnType, class_2338 pos, class_5819 random) {
        // Delegates entirely to class_1308.method_20636, adding no faction or dimension rule.
        return class_1308.method_20636(type, level, spawnType, pos, random);
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // Saves the loadout flag, the species ordinal and the already wrapped variant, then lets
        // the faction state write its own keys.
        tag.method_10556(LOADOUT_APPLIED_TAG, loadoutApplied);
        tag.method_10569(SPECIES_TAG, getSpecies().ordinal());
        tag.method_10569(APPEARANCE_VARIANT_TAG, getAppearanceVariant());
        factionState.save(tag);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        loadoutApplied = tag.method_10577(LOADOUT_APPLIED_TAG);
        // Captains are forced back to HUMAN whatever the tag says, and an unknown ordinal also
        // becomes HUMAN through byId.
        Species species = rank.isCaptain() ? Species.HUMAN : Species.byId(tag.method_10550(SPECIES_TAG));
        field_6011.method_12778(SPECIES, species.ordinal());
        // The saved variant is wrapped again for the resolved species, e.g. a saved 5 with ZABRAK
        // (4 appearances) becomes 1.
        field_6011.method_12778(APPEARANCE_VARIANT,
                Math.floorMod(tag.method_10550(APPEARANCE_VARIANT_TAG), species.appearanceCount()));
        factionState.load(tag);
        if (factionState.isPersistent()) {
            method_5971();
        }
    }

    /**
     * Each armor set id listed here must be registered in SwbbArmorSets, or equipLoadout throws
     * when it draws that id.
     */
    public enum Rank {
        TROOPER(List.of("rebel_fleet", "rebel_pilot", "red_rebel_pilot", "green_rebel_pilot", "white_rebel_pilot"), 24.0D, 3.0D),
        CAPTAIN(List.of("rebel_fleet_captain"), 30.0D, 4.0D);

        private final List<String> armorSets;
        private final double health;
        private final double attackDamage;

        Rank(List<String> armorSets, double health, double attackDamage) {
            this.armorSets = armorSets;
            this.health = health;
            this.attackDamage = attackDamage;
        }

        public boolean isCaptain() {
            return this == CAPTAIN;
        }

        boolean shouldEquipHelmet(Species species, boolean helmetRoll) {
            // Captains always get a helmet, human troopers only when the roll is true, and other
            // species never.
            return isCaptain() || species == Species.HUMAN && helmetRoll;
        }

        List<String> armorSets() {
            return armorSets;
        }

        private String randomArmorSet(class_5819 random) {
            return armorSets.get(random.method_43048(armorSets.size()));
        }

        private List<RegistryHandle<? extends class_1792>> blasters() {
            return isCaptain()
                    ? List.of(SwbbBlasters.DH17, SwbbBlasters.DL44)
                    : List.of(SwbbBlasters.A280, SwbbBlasters.DH17);
        }
    }

    public enum Species {
        /**
         * The number is the species' appearance count; ordinals are synced and saved, so
         * reordering the constants would remap existing troopers.
         */
        HUMAN(1), RODIAN(4), BITH(3), ZABRAK(4);

        /**
         * HUMAN fills three of six entries, so a random trooper is human half the time and each
         * other species one time in six.
         */
        private static final List<Species> TROOPER_SPAWN_POOL =
                List.of(HUMAN, HUMAN, HUMAN, RODIAN, BITH, ZABRAK);

        private final int appearanceCount;

        Species(int appearanceCount) {
            this.appearanceCount = appearanceCount;
        }

        public int appearanceCount() {
            return appearanceCount;
        }

        static List<Species> trooperSpawnPool() {
            return TROOPER_SPAWN_POOL;
        }

        private static Species randomTrooper(class_5819 random) {
            return TROOPER_SPAWN_POOL.get(random.method_43048(TROOPER_SPAWN_POOL.size()));
        }

        private static Species byId(int id) {
            Species[] values = values();
            // Negative or too-large ids fall back to HUMAN instead of throwing.
            return id >= 0 && id < values.length ? values[id] : HUMAN;
        }
    }
}
