/*
 * Builds an Imperial trooper mob whose Variant fixes its attribute values, armor pieces and the
 * blasters it can roll. On the server the loadout is equipped once, either during spawn
 * initialisation or on the first tick that finds loadoutApplied false, and that flag is saved so
 * reloads keep the gear. Targeting combines faction combat, defence of an assigned or nearby
 * village against an active Tusken raid, and attacks on Mandalorians while in an Imperial raid,
 * and an Empire-faction entity is never set as target. Raid and guard state is exposed through the
 * FactionRaidMember methods, rechecked against FactionRaidManager every 200 ticks and persisted in
 * NBT.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.base.SwbbNeutralSentientEntity;
import com.norbeno.entity.faction.FactionCombatant;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.entity.goal.BlasterFriendlyFireAware;
import com.norbeno.entity.goal.FactionCombatTargetGoal;
import com.norbeno.entity.goal.FactionRaidMoveGoal;
import com.norbeno.entity.goal.SettlementGuardReturnGoal;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.world.raid.FactionRaidManager;
import com.norbeno.world.raid.TuskenRaidManager;
import com.norbeno.world.settlement.SettlementFaction;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1400;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Shared Imperial trooper entity backing both stormtroopers and sandtroopers. The variant
 * picks the armor sets, base stats and the pool of blasters the trooper spawns with.
 */
public class TrooperEntity extends SwbbNeutralSentientEntity implements BlasterFriendlyFireAware, FactionRaidMember {

    private static final String NBT_LOADOUT_APPLIED = "LoadoutApplied";
    private static final String NBT_VILLAGE_DEFENSE_CENTER = "VillageDefenseCenter";
    private static final String NBT_RAID_ID = "ImperialRaidId";
    private static final String NBT_RAID_CENTER = "ImperialRaidCenter";
    private static final String NBT_RAID_WAVE = "ImperialRaidWave";
    /**
     * Horizontal radius in blocks for troopers with no assigned village; it is compared as a
     * squared distance, so 64 gives a limit of 4096.
     */
    private static final int UNASSIGNED_RAID_DEFENSE_RADIUS = 64;
    /**
     * Main-hand drop chance, applied only when the spawned weapon is a blaster; every other slot,
     * armor included, is set to 0.
     */
    private static final float BLASTER_DROP_CHANCE = 0.05F;

    /**
     * Fixed at construction and never reassigned; it drives attributes, armor and the weapon pool.
     */
    private final Variant variant;
    /**
     * Set once armor and weapon are equipped and saved to NBT, so a reloaded trooper is not
     * re-rolled.
     */
    private boolean loadoutApplied;
    /**
     * Settlement this trooper guards, or null when unassigned; a non-null value narrows Tusken
     * defence to that exact raid center.
     */
    @Nullable
    private class_2338 villageDefenseCenter;
    @Nullable
    private UUID imperialRaidId;
    /**
     * Raid id and center are set and cleared together, and membership requires both to be
     * non-null.
     */
    @Nullable
    private class_2338 imperialRaidCenter;
    /**
     * Wave of the current raid: at least 1 while a member and 0 after leaving.
     */
    private int imperialRaidWave;

    public enum Variant {
        /**
         * armorSet supplies helmet, leggings and boots and chestSet the chestplate, so captains
         * differ from troopers by their chest piece, higher health (32 vs 26) and higher attack
         * damage (4 vs 3).
         */
        STORMTROOPER("stormtrooper", "stormtrooper", 26.0, 3.0),
        STORMTROOPER_CAPTAIN("stormtrooper", "stormtrooper_captain", 32.0, 4.0),
        SANDTROOPER("sandtrooper", "sandtrooper", 26.0, 3.0),
        SANDTROOPER_CAPTAIN("sandtrooper", "sandtrooper_captain", 32.0, 4.0);

        private final String armorSet;
        private final String chestSet;
        private final double health;
        private final double attackDamage;

        Variant(final String armorSet, final String chestSet, final double health, final double attackDamage) {
            this.armorSet = armorSet;
            this.chestSet = chestSet;
            this.health = health;
            this.attackDamage = attackDamage;
        }

        public boolean isCaptain() {
            return this == STORMTROOPER_CAPTAIN || this == SANDTROOPER_CAPTAIN;
        }

        /**
         * Each pool has two entries picked uniformly by equipTrooperLoadout; because the switch is
         * exhaustive, a new constant will not compile until it is given a pool.
         */
        private List<RegistryHandle<? extends class_1792>> blasterPool() {
            return switch (this) {
                case STORMTROOPER -> List.of(SwbbBlasters.E11, SwbbBlasters.DH17);
                case STORMTROOPER_CAPTAIN -> List.of(SwbbBlasters.E11, SwbbBlasters.SE14C);
                case SANDTROOPER -> List.of(SwbbBlasters.E11, SwbbBlasters.RT97C);
                case SANDTROOPER_CAPTAIN -> List.of(SwbbBlasters.RT97C, SwbbBlasters.SE14C);
            };
        }
    }

    public TrooperEntity(final class_1299<? extends TrooperEntity> type, final class_1937 level,
                         final Variant variant) {
        super(type, level);
        this.variant = variant;
        // Loot pickup is disabled so the rolled loadout is not swapped for items found on the
        // ground.
        this.method_5952(false);
    }

    /**
     * Movement speed is a shared 0.28 for every rank; health and attack damage come from the
     * variant.
     */
    public static class_5132.class_5133 createAttributes(final Variant variant) {
        return SwbbEntityAttributes.sentient(variant.health, 0.28D, variant.attackDamage);
    }

    public Variant getRank() {
        return this.variant;
    }

    @Override
    protected int variantCount() {
        return 1; // single appearance; the variant's armor and blaster carry the difference
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Raid movement has priority over returning to the guard post, because lower numbers win
        // in the goal selector.
        this.field_6201.method_6277(3, new FactionRaidMoveGoal<>(this));
        this.field_6201.method_6277(4, new SettlementGuardReturnGoal<>(this));
        this.field_6185.method_6277(2, new FactionCombatTargetGoal(this, this));
        // All three target goals share priority 2. This one checks visibility with a reciprocal
        // chance of 10 and only accepts Tuskens from an active raid that this trooper should
        // defend against.
        this.field_6185.method_6277(2, new class_1400<TuskenEntity>(this, TuskenEntity.class, 10, true, false,
            target -> target instanceof TuskenEntity tusken && shouldDefendVillageAgainst(tusken)));
        // Any Mandalorian becomes a target, but only while this trooper is an Imperial raid
        // member; the predicate does not look at the target itself.
        this.field_6185.method_6277(2, new class_1400<MandalorianEntity>(this, MandalorianEntity.class, 10, true, false,
            target -> isImperialRaidMember()));
    }

    @Override
    public void method_5980(@Nullable final class_1309 target) {
        // Blocks every caller, not only the target goals, from aiming at an Empire-faction ally; a
        // null target still passes through so the current target can be cleared.
        if (target != null && isFriendlyFireAlly(target)) {
            return;
        }
        super.method_5980(target);
    }

    @Override
    public boolean method_18395(final class_1309 target) {
        // The ally check runs first, so allies are rejected before the base rules are consulted.
        return !isFriendlyFireAlly(target) && super.method_18395(target);
    }

    @Override
    public boolean isFriendlyFireAlly(final class_1297 candidate) {
        // True only for FactionCombatant instances reporting EMPIRE, since this trooper's own
        // faction is fixed; anything that is not a FactionCombatant is never an ally.
        return candidate instanceof FactionCombatant other && settlementFaction() == other.settlementFaction();
    }

    @Override
    public SettlementFaction settlementFaction() {
        return SettlementFaction.EMPIRE;
    }

    public void assignVillageDefense(final class_2338 center) {
        // Stores an immutable copy of the position and makes the trooper persistent so it does not
        // despawn away from its post.
        this.villageDefenseCenter = center.method_10062();
        this.method_5971();
    }

    public Optional<class_2338> villageDefenseCenter() {
        return Optional.ofNullable(this.villageDefenseCenter);
    }

    private boolean shouldDefendVillageAgainst(final TuskenEntity tusken) {
        // Returns false on the client, where raid state is not queried.
        if (!(this.method_37908() instanceof class_3218 level)) {
            return false;
        }
        final class_2338 raidCenter = tusken.tuskenRaidCenter().orElse(null);
        final UUID raidId = tusken.tuskenRaidId().orElse(null);
        // The Tusken must carry both a raid center and a raid id, and that raid must still be
        // active; Tuskens outside a live raid are ignored.
        if (raidCenter == null || raidId == null || !TuskenRaidManager.isActiveRaid(level, raidId)) {
            return false;
        }

        // An assigned guard defends only its own village, matched by exact equality between the
        // raid center and its post.
        if (this.villageDefenseCenter != null) {
            return this.villageDefenseCenter.equals(raidCenter);
        }

        // Unassigned troopers defend against raids centred within 64 blocks horizontally, ignoring
        // height, and long arithmetic keeps the squares from overflowing. For example, dx 40 and
        // dz 50 give 1600 + 2500 = 4100, which is above 4096, so that trooper stays out.
        final long dx = this.method_24515().method_10263() - raidCenter.method_10263();
        final long dz = this.method_24515().method_10260() - raidCenter.method_10260();
        return dx * dx + dz * dz <= (long) UNASSIGNED_RAID_DEFENSE_RADIUS * UNASSIGNED_RAID_DEFENSE_RADIUS;
    }

    @Override
    public class_1315 method_5943(final class_5425 level, final class_1266 difficulty,
                                  final class_3730 spawnType, @Nullable final class_1315 spawnData) {
        // Equipping before base initialisation gives spawned troopers their gear at once and sets
        // loadoutApplied, so the tick fallback skips them.
        this.equipTrooperLoadout();
        return super.method_5943(level, difficulty, spawnType, spawnData);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Fallback for a trooper that reaches a server tick without its loadout, such as one
        // loaded with the flag false.
        if (!this.method_37908().field_9236 && !this.loadoutApplied) {
            this.equipTrooperLoadout();
        }
        // Raid validity is checked once every 200 ticks, staggered by entity id so troopers do not
        // all query on the same tick, and floorMod keeps the offset within 0..199 even for
        // negative ids. For example, id 537 checks at ages 137, 337, 537 and so on.
        if (this.imperialRaidId != null && this.method_37908() instanceof class_3218 serverLevel
            && this.field_6012 % 200 == Math.floorMod(this.method_5628(), 200)
            && !FactionRaidManager.isActiveRaid(serverLevel, this.imperialRaidId)) {
            this.leaveImperialRaid();
        }
    }

    public void joinImperialRaid(final UUID raidId, final class_2338 center, final int wave) {
        this.imperialRaidId = raidId;
        this.imperialRaidCenter = center.method_10062();
        // The wave is clamped to at least 1, so 0 or a negative wave becomes 1; joining also makes
        // the trooper persistent.
        this.imperialRaidWave = Math.max(1, wave);
        this.method_5971();
    }

    /**
     * Clears all three raid fields but leaves persistence and any guard post in place.
     */
    public void leaveImperialRaid() {
        this.imperialRaidId = null;
        this.imperialRaidCenter = null;
        this.imperialRaidWave = 0;
    }

    public boolean isImperialRaidMember() {
        return this.imperialRaidId != null && this.imperialRaidCenter != null;
    }

    public boolean belongsToImperialRaid(final UUID raidId) {
        // Called on the argument, so a non-member returns false; raidId must not be null.
        return raidId.equals(this.imperialRaidId);
    }

    public Optional<UUID> imperialRaidId() {
        return Optional.ofNullable(this.imperialRaidId);
    }

    public Optional<class_2338> imperialRaidCenter() {
        return Optional.ofNullable(this.imperialRaidCenter);
    }

    public int imperialRaidWave() {
        return this.imperialRaidWave;
    }

    /**
     * The shared-interface raid methods forward to the Imperial-named ones, so both sets of
     * methods read and write the same fields.
     */
    @Override
    public void joinFactionRaid(final UUID raidId, final class_2338 center, final int wave) {
        this.joinImperialRaid(raidId, center, wave);
    }

    @Override
    public void leaveFactionRaid() {
        this.leaveImperialRaid();
    }

    @Override
    public Optional<UUID> factionRaidId() {
        return this.imperialRaidId();
    }

    @Override
    public Optional<class_2338> factionRaidCenter() {
        return this.imperialRaidCenter();
    }

    @Override
    public int factionRaidWave() {
        return this.imperialRaidWave();
    }

    @Override
    public void assignSettlementGuard(final class_2338 center) {
        // Settlement guard assignment maps onto village defense, including the persistence it
        // sets.
        this.assignVillageDefense(center);
    }

    @Override
    public Optional<class_2338> settlementGuardCenter() {
        return this.villageDefenseCenter();
    }

    private void equipTrooperLoadout() {
        // Server only, so the random roll and the loadoutApplied flag happen on the server side
        // alone.
        if (this.method_37908().field_9236) {
            return;
        }
        // Each armor type is paired with its matching equipment slot, and only the chest piece
        // uses chestSet.
        this.equipArmor(this.variant.armorSet, class_1738.class_8051.field_41934, class_1304.field_6169);
        this.equipArmor(this.variant.chestSet, class_1738.class_8051.field_41935, class_1304.field_6174);
        this.equipArmor(this.variant.armorSet, class_1738.class_8051.field_41936, class_1304.field_6172);
        this.equipArmor(this.variant.armorSet, class_1738.class_8051.field_41937, class_1304.field_6166);

        final List<RegistryHandle<? extends class_1792>> pool = this.variant.blasterPool();
        // Picks an index in 0..size-1, so with two entries each weapon has an even chance.
        final class_1799 weapon = new class_1799(pool.get(this.field_5974.method_43048(pool.size())).get());
        this.method_5673(class_1304.field_6173, weapon);
        // Every slot is zeroed first so armor never drops; then only the main hand is raised, and
        // only for a blaster.
        for (final class_1304 slot : class_1304.values()) {
            this.method_5946(slot, 0.0F);
        }
        if (BlasterItem.isBlaster(weapon)) {
            this.method_5946(class_1304.field_6173, BLASTER_DROP_CHANCE);
        }
        // Set last, so an exception from equipArmor leaves the flag false.
        this.loadoutApplied = true;
    }

    private void equipArmor(final String set, final class_1738.class_8051 type, final class_1304 slot) {
        // A missing set or piece throws instead of leaving the slot empty, so a misnamed armor set
        // fails at spawn time.
        final SwbbArmorSets.RegisteredSet registered = SwbbArmorSets.registeredSets().get(set);
        if (registered == null) {
            throw new IllegalStateException("Missing trooper armor set " + set);
        }
        final RegistryHandle<class_1738> piece = registered.pieces().get(type);
        if (piece == null) {
            throw new IllegalStateException("Armor set " + set + " has no " + type.method_48400());
        }
        this.method_5673(slot, new class_1799(piece.get()));
    }

    @Override
    public void method_5650(final class_1297.class_5529 reason) {
        // When the trooper is removed for this particular reason while riding a speeder bike, the
        // bike is discarded along with it.
        if (reason == class_1297.class_5529.field_26999
            && this.method_5854() instanceof SpeederBikeEntity bike) {
            bike.method_31472();
        }
        super.method_5650(reason);
    }

    @Override
    public void method_6078(final class_1282 source) {
        super.method_6078(source);
    }

    @Override
    public boolean method_17326() {
        // Raid members never despawn, even where the base rules would allow it.
        return this.isImperialRaidMember() || super.method_17326();
    }

    public static boolean checkTrooperSpawnRules(final class_1299<? extends TrooperEntity> type,
                                                  final class_5425 level,
                                                  final class_3730 spawnType,
                                                  final class_2338 pos,
                                                  final class_5819 random) {
        // Applies only the standard mob spawn check, with no dimension restriction, unlike the
        // Tusken rule.
        return class_1308.method_20636(type, level, spawnType, pos, random);
    }

    @Override
    public void method_5652(final class_2487 tag) {
        super.method_5652(tag);
        // The loadout flag is always written; guard and raid data are written only when present,
        // with positions packed into a single long.
        tag.method_10556(NBT_LOADOUT_APPLIED, this.loadoutApplied);
        if (this.villageDefenseCenter != null) {
            tag.method_10544(NBT_VILLAGE_DEFENSE_CENTER, this.villageDefenseCenter.method_10063());
        }
        if (this.isImperialRaidMember()) {
            tag.method_25927(NBT_RAID_ID, this.imperialRaidId);
            tag.method_10544(NBT_RAID_CENTER, this.imperialRaidCenter.method_10063());
            tag.method_10569(NBT_RAID_WAVE, this.imperialRaidWave);
        }
    }

    @Override
    public void method_5749(final class_2487 tag) {
        super.method_5749(tag);
        // A missing flag reads as false, so that trooper is re-equipped on its next server tick.
        this.loadoutApplied = tag.method_10577(NBT_LOADOUT_APPLIED);
        this.villageDefenseCenter = tag.method_10545(NBT_VILLAGE_DEFENSE_CENTER)
            ? class_2338.method_10092(tag.method_10537(NBT_VILLAGE_DEFENSE_CENTER))
            : null;
        // A restored guard is made persistent again, matching assignVillageDefense.
        if (this.villageDefenseCenter != null) {
            this.method_5971();
        }
        // Raid state is restored only when both id and center are stored, and a stored wave below
        // 1 becomes 1; otherwise all raid fields are cleared.
        if (tag.method_25928(NBT_RAID_ID) && tag.method_10545(NBT_RAID_CENTER)) {
            this.imperialRaidId = tag.method_25926(NBT_RAID_ID);
            this.imperialRaidCenter = class_2338.method_10092(tag.method_10537(NBT_RAID_CENTER));
            this.imperialRaidWave = Math.max(1, tag.method_10550(NBT_RAID_WAVE));
            this.method_5971();
        } else {
            this.leaveImperialRaid();
        }
    }
}
