/*
 * Extends class_1646 with settlement roles, bounty marking, blaster combat, dialogue-driven
 * shopping and synced texture variants. The assign methods and markAsBounty write a role into
 * NpcSettlementState, push its positions into brain memories and rebuild the brain, whose
 * activities registerSwbbBrainGoals chooses per role. method_5958 rebuilds again whenever
 * configuredBrainRole falls behind the current role. Each call of method_5958 also refreshes
 * settlement memories on a staggered schedule, recomputes the threat memory, walks expired
 * visitors out, prunes combat targets and toggles the fight activity. Right-clicks go through
 * DialogueSessions to openDialogueTrade, which refreshes daily Tatooine offers, adjusts prices and
 * opens ShopMenu; variant, settlement, bounty and offer-day state persist through method_5652 and
 * method_5749.
 */
package com.norbeno.entity.base;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;
import com.norbeno.dialogue.DialogueEntity;
import com.norbeno.dialogue.DialogueSessions;
import com.norbeno.dialogue.DialogueTrader;
import com.norbeno.effect.SwbbEffects;
import com.norbeno.entity.SwbbEntityTags;
import com.norbeno.entity.animation.BlasterAiming;
import com.norbeno.entity.bounty.BountyTarget;
import com.norbeno.entity.bounty.BountyTargetState;
import com.norbeno.entity.faction.FactionCombatant;
import com.norbeno.entity.goal.BlasterCombatGoal;
import com.norbeno.entity.goal.BlasterMobCombat;
import com.norbeno.entity.goal.ReputationAvoidPlayerGoal;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.entity.npc.NpcSettlementState;
import com.norbeno.entity.npc.SettlementNpc;
import com.norbeno.entity.villager.SwbbVillagerGoalPackages;
import com.norbeno.entity.villager.SwbbVillagerJobs;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.menu.ShopMenu;
import com.norbeno.network.ShopSellerSync;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementEconomy;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementRef;
import com.norbeno.world.settlement.Settlements;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1569;
import net.minecraft.class_1603;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3468;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.class_4095;
import net.minecraft.class_4101;
import net.minecraft.class_4129;
import net.minecraft.class_4140;
import net.minecraft.class_4141;
import net.minecraft.class_4142;
import net.minecraft.class_4168;
import net.minecraft.class_4170;
import net.minecraft.class_4208;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_747;

import org.jetbrains.annotations.Nullable;

/**
 * Base class for the mod's villager NPCs: texture variant, settlement role, bounty state,
 * blaster combat and dialogue trading.
 */
public abstract class SwbbVillagerEntity extends class_1646 implements SwbbVariant, SettlementNpc,
        class_1603, BlasterAiming, BountyTarget, DialogueEntity, DialogueTrader
    {
        public static final int SETTLEMENT_RADIUS = 30;
        /**
         * Used both as the lifetime of the threat memory written in updateThreatMemory and as the
         * argument to method_20507 when a trade is refused.
         */
        private static final int UNHAPPY_TICKS = 40;
        /**
         * Radius in blocks for threat memory; updateThreatMemory compares squared distance against
         * 16 * 16 = 256, and isDefendableThreat uses the same 256 literal.
         */
        private static final int THREAT_RANGE = 16;
        /**
         * Exit points are placed this many blocks from the settlement center; 38 squared is the
         * 1_444 literal used as the inner radius in updateVisitorDeparture and isDefendableThreat.
         */
        private static final int VISITOR_EXIT_RADIUS = 38;
        /**
         * Game-time ticks after visitor expiry during which a visitor still inside the 38-block
         * radius keeps walking out instead of being discarded.
         */
        private static final int VISITOR_FORCED_DEPARTURE_GRACE = 6_000;
        /**
         * Synced texture variant, always stored already wrapped into 0..variantCount()-1 by
         * setVariant.
         */
        private static final class_2940<Integer> VARIANT =
            class_2945.method_12791(SwbbVillagerEntity.class, class_2943.field_13327);
        private static final class_2940<Boolean> AIMING =
            class_2945.method_12791(SwbbVillagerEntity.class, class_2943.field_13323);
        /**
         * Length of the greeting animation in ticks, compared against the elapsed time since
         * GREETING_START_TICK.
         */
        private static final int GREETING_TICKS = 24;
        /**
         * Game time at which the greeting started; clients compute progress from it, so only this
         * integer is synced.
         */
        private static final class_2940<Integer> GREETING_START_TICK =
            class_2945.method_12791(SwbbVillagerEntity.class, class_2943.field_13327);
        private final NpcSettlementState settlementState = new NpcSettlementState();
        private final BountyTargetState bountyState = new BountyTargetState();
        /**
         * Role the current brain's activities were built for; registerSwbbBrainGoals sets it and
         * method_5958 rebuilds the brain whenever it differs from npcRole().
         */
        private NpcRole configuredBrainRole = NpcRole.UNASSIGNED;
        /**
         * Aim progress from 0 to 1, stepped once per method_5773; previousAimProgress holds the
         * value before the latest step so rendering can blend between the two.
         */
        private float aimProgress;
        private float previousAimProgress;
        /**
         * In-game day on which offers were last rebuilt; Long.MIN_VALUE means never, so the first
         * refreshSettlementOffers call always rebuilds.
         */
        private long settlementOffersDay = Long.MIN_VALUE;

        protected SwbbVillagerEntity(class_1299<? extends class_1646> type, class_1937 level) {
            super(type, level, class_3854.field_17071);
        }

        @Override
        protected void method_5959() {
            super.method_5959();
            SwbbGoalBehaviors.installSlidingDoorUse(this, this.field_6201);
            this.field_6201.method_6277(0, new ReputationAvoidPlayerGoal(this));
            this.field_6201.method_6277(1, new BlasterCombatGoal<>(this, 1.05D));
            // Targets only players for which isBountyOwner is true, so a marked NPC turns on the
            // player who owns its bounty.
            this.field_6185.method_6277(0, new class_1400<>(this, class_1657.class, 10,
                    true, false, this::isBountyOwner));
            // Both the start and continue checks are wrapped in canDefendSettlement, so dropping
            // the blaster or changing role ends an ongoing defence target, not just new ones.
            this.field_6185.method_6277(1, new class_1400<class_1309>(this, class_1309.class,
                    10, true, false, this::isDefendableThreat)
            {
                @Override
                public boolean method_6264()
                {
                    return SwbbVillagerEntity.this.canDefendSettlement() && super.method_6264();
                }

                @Override
                public boolean method_6266()
                {
                    return SwbbVillagerEntity.this.canDefendSettlement() && super.method_6266();
                }
            });
            // Gated the same way as the defence target goal, so only armed adult residents and
            // workers retaliate through class_1399.
            this.field_6185.method_6277(2, new class_1399(this)
            {
                @Override
                public boolean method_6264()
                {
                    return SwbbVillagerEntity.this.canDefendSettlement() && super.method_6264();
                }

                @Override
                public boolean method_6266()
                {
                    return SwbbVillagerEntity.this.canDefendSettlement() && super.method_6266();
                }
            });
        }

        /**
         * Starts from the method_26955 attribute builder and overrides two attributes with the
         * given health and movement speed.
         */
        public static class_5132.class_5133 villagerAttributes(double health, double movementSpeed) {
            return class_1646.method_26955().method_26868(class_5134.field_23716, health).method_26868(
                    class_5134.field_23719, movementSpeed);
        }

        @Override
        public NpcSettlementState settlementState() {
            return this.settlementState;
        }

        public NpcRole npcRole() {
            // settlementState is assigned only after the superclass constructor returns, so any
            // call made during that constructor would see null; it then reports UNASSIGNED.
            return this.settlementState == null ? NpcRole.UNASSIGNED : this.settlementState.role();
        }

        public void assignResident(class_3218 level, class_2338 center, @Nullable class_2338 home,
                                   class_2338 meeting) {
            this.settlementState.assignResident(center, home, meeting);
            // method_5971 runs before the brain rebuild, matching what method_5749 does for
            // persistent roles.
            this.method_5971();
            this.applySettlementMemories(level);
            // Rebuild the brain so the new role's activities and memories take effect.
            this.method_19179(level);
        }

        public void assignWorker(class_3218 level, class_2338 center, class_2338 duty, class_2338 meeting) {
            this.settlementState.assignWorker(center, duty, meeting);
            this.method_5971();
            this.applySettlementMemories(level);
            // Rebuild the brain so the new role's activities and memories take effect.
            this.method_19179(level);
        }

        /**
         * Releases home, job and field_25160 POIs first so a visitor holds no claimed positions;
         * unlike the resident and worker paths it skips method_5971.
         */
        public void assignVisitor(class_3218 level, class_2338 center, class_2338 meeting, long expiresAt) {
            this.releaseAndErasePoi(class_4140.field_18438);
            this.releaseAndErasePoi(class_4140.field_18439);
            this.releaseAndErasePoi(class_4140.field_25160);
            this.settlementState.assignVisitor(center, meeting, expiresAt);
            this.applySettlementMemories(level);
            this.method_19179(level);
        }

        @Override
        protected class_4095<?> method_18867(Dynamic<?> dynamic) {
            class_4095<class_1646> brain = this.method_28306().method_28335(dynamic);
            registerSwbbBrainGoals(brain);
            return brain;
        }

        @Override
        public void method_19179(class_3218 level) {
            class_4095<class_1646> brain = this.method_18868();
            brain.method_18900(level, this);
            class_4095<class_1646> activationSafeBrain = brain.method_18911();
            this.field_18321 = activationSafeBrain;
            registerSwbbBrainGoals(activationSafeBrain);
        }

        @Override
        protected void method_5958() {
        class_3218 serverLevel = (class_3218) this.method_37908();
        // Rebuilding first means every later step this tick works on a brain that matches the
        // current role.
        if (this.configuredBrainRole != this.npcRole()) {
            this.method_19179(serverLevel);
        }
        // As field_6012 advances by one, the two values match once every 20 steps, spreading
        // settlement maintenance across NPCs by their method_5628 value.
        if (this.field_6012 % 20 == this.method_5628() % 20) {
            this.maintainSettlementState(serverLevel);
        }
        this.updateThreatMemory();
        this.updateVisitorDeparture(serverLevel);
        this.validateCombatTarget();
        this.updateCombatActivity();
        // The held item and its drop chance are captured before the inherited call so anything it
        // does to the main hand can be undone afterwards.
        class_1799 mainHandBeforeBrain = this.method_6047().method_7972();
        float mainHandDropChance = this.method_5929(class_1304.field_6173);
        super.method_5958();
        // Runs again after the inherited call so the threat memory ends the tick set by this
        // class's rule, whatever the inherited call wrote into it.
        this.updateThreatMemory();
        if (!class_1799.method_7973(mainHandBeforeBrain, this.method_6047())) {
            // Restores the pre-call stack when it differs, keeping the blaster or other held item
            // in place.
            this.method_5673(class_1304.field_6173, mainHandBeforeBrain);
        }
        this.method_5946(class_1304.field_6173, mainHandDropChance);
    }

        private void registerSwbbBrainGoals(class_4095<class_1646> brain) {
        // Called for new and rebuilt brains alike; the activity set depends on age, role and
        // profession.
        class_3852 profession = this.method_7231().method_16924();
        NpcRole role = this.npcRole();
        if (this.method_6109()) {
            brain.method_18884(class_4170.field_18605);
            brain.method_18881(class_4168.field_18885, class_4129.method_19990(0.5F));
        } else {
            brain.method_18884(class_4170.field_18606);
            // Visitors and bounty targets get no field_18596 activity; for other adults it
            // requires memory field_18439 with status field_18456.
            if (role != NpcRole.VISITOR && role != NpcRole.BOUNTY) {
                brain.method_24529(class_4168.field_18596, class_4129.method_19021(profession, 0.5F),
                        ImmutableSet.of(Pair.of(class_4140.field_18439, class_4141.field_18456)));
            }
        }
        class_3852 poiPolicy = SwbbVillagerJobs.acquisitionPolicy(this);
        brain.method_18881(class_4168.field_18594, SwbbVillagerGoalPackages.core(this, poiPolicy, 0.5F));
        // Unassigned NPCs use method_19023 for this activity while any role uses the mod's meet
        // package; either one is gated on memory field_18440.
        brain.method_24529(class_4168.field_18598, role == NpcRole.UNASSIGNED
                ? class_4129.method_19023(profession, 0.5F) : SwbbVillagerGoalPackages.meet(0.5F),
            ImmutableSet.of(Pair.of(class_4140.field_18440, class_4141.field_18456)));
        // Only residents and unassigned NPCs get the field_18597 activity.
        if (role == NpcRole.RESIDENT || role == NpcRole.UNASSIGNED) {
            brain.method_18881(class_4168.field_18597, class_4129.method_19022(profession, 0.5F));
        }
        brain.method_18881(class_4168.field_18595, SwbbVillagerGoalPackages.idle(this, profession, 0.5F));
        // The fight activity that updateCombatActivity switches to; its only task is
        // class_4101(20, 40).
        brain.method_18881(class_4168.field_22396,
                ImmutableList.of(Pair.of(0, new class_4101(20, 40))));
        brain.method_18881(class_4168.field_18599, class_4129.method_19025(profession, 0.5F));
        brain.method_18881(class_4168.field_19042, class_4129.method_19991(profession, 0.5F));
        brain.method_18881(class_4168.field_19041, class_4129.method_19992(profession, 0.5F));
        brain.method_18881(class_4168.field_19043, class_4129.method_19993(profession, 0.5F));
        brain.method_18890(ImmutableSet.of(class_4168.field_18594));
        brain.method_18897(class_4168.field_18595);
        brain.method_24526(class_4168.field_18595);
        // Selects the scheduled activity from day time and game time so the rebuilt brain starts
        // in the routine's current slot.
        brain.method_18871(this.method_37908().method_8532(), this.method_37908().method_8510());
        // Recorded last, after every activity is registered, so method_5958 stops rebuilding only
        // once this role's set is in place.
        this.configuredBrainRole = role;
    }

        private void maintainSettlementState(class_3218 level) {
        // Roles without a settlement routine keep whatever memories they already have.
        if (!this.npcRole().usesSettlementRoutine()) {
            return;
        }
        this.settlementState.home().ifPresent(home -> {
            // Checked only while the home position is loaded; an unloaded home is kept rather than
            // wrongly cleared.
            if (level.method_22340(home)
                    && !(level.method_8320(home).method_26204() instanceof class_2244)) {
                this.releaseAndErasePoi(class_4140.field_18438);
                this.settlementState.clearHome();
            }
        });
        // State positions are written into the brain first, so the read-back below only adopts
        // brain positions where the state has none.
        this.applySettlementMemories(level);
        // Positions from another dimension are ignored, so a memory carried across dimensions
        // never becomes this settlement's home or work site.
        this.method_18868().method_18904(class_4140.field_18438)
                .filter(globalPos -> globalPos.comp_2207() == level.method_27983())
                .ifPresent(globalPos -> this.settlementState.setHome(globalPos.comp_2208()));
        Optional<class_4208> jobSite = this.method_18868().method_18904(class_4140.field_18439)
                .filter(globalPos -> globalPos.comp_2207() == level.method_27983());
        if (jobSite.isPresent()) {
            this.settlementState.setWork(jobSite.get().comp_2208());
        } else if (this.settlementState.work().isPresent()) {
            this.settlementState.clearWork();
        }
    }

        private void applySettlementMemories(class_3218 level) {
        this.settlementState.home().ifPresent(home -> this.method_18868().method_18878(class_4140.field_18438,
                class_4208.method_19443(level.method_27983(), home)));
        this.settlementState.meeting().ifPresent(meeting -> this.method_18868().method_18878(
                class_4140.field_18440, class_4208.method_19443(level.method_27983(), meeting)));
        this.settlementState.work().ifPresent(work -> this.method_18868().method_18878(
                class_4140.field_18439, class_4208.method_19443(level.method_27983(), work)));
    }

        private void releaseAndErasePoi(class_4140<class_4208> memory) {
        // The POI is released only when the memory is present; the memory is erased either way.
        if (this.method_18868().method_18896(memory)) {
            this.method_19176(memory);
        }
        this.method_18868().method_18875(memory);
    }

        private void updateThreatMemory() {
        List<class_1309> nearby = this.method_18868().method_18904(class_4140.field_18441).orElse(List.of());
        // Picks the closest living threat within 16 blocks, using squared distances on both the
        // filter and the sort.
        Optional<class_1309> threat = nearby.stream()
                .filter(this::isVillageThreat)
                .filter(candidate -> this.method_5858(candidate) <= THREAT_RANGE * THREAT_RANGE)
                .min(Comparator.comparingDouble(this::method_5858));
        if (threat.isPresent()) {
            // Written with a UNHAPPY_TICKS expiry, so the memory lapses on its own if no later
            // call refreshes it.
            this.method_18868().method_24525(class_4140.field_18453, threat.get(), UNHAPPY_TICKS);
        } else {
            this.method_18868().method_18875(class_4140.field_18453);
        }
    }

        private boolean isVillageThreat(class_1309 candidate) {
        // Dead entities and this NPC itself are never threats.
        if (!candidate.method_5805() || candidate == this) {
            return false;
        }
        // NPCs that share this one's settlement are excluded before any type or faction test.
        if (candidate instanceof SettlementNpc other && this.sharesSettlementWith(other)) {
            return false;
        }
        return candidate instanceof class_1569
                || candidate.method_5864().method_20210(SwbbEntityTags.VILLAGE_THREATS)
                || this.isEnemyFactionCombatant(candidate);
    }

        /**
         * True when the candidate is an active {@link FactionCombatant} whose faction and the faction
         * controlling this NPC's settlement are hostile, checked in both directions.
         */
        private boolean isEnemyFactionCombatant(class_1309 candidate) {
            // Needs an active combatant and a server level; the faction lookup below works only
            // through class_3218.
            if (!(candidate instanceof FactionCombatant combatant) || !combatant.isFactionCombatantActive()
                    || !(this.method_37908() instanceof class_3218 serverLevel)) {
                return false;
            }
            // Without a settlement center or a found settlement there is no controlling faction,
            // so nothing counts as an enemy combatant.
            Optional<class_2338> center = this.settlementState.center();
            if (center.isEmpty()) {
                return false;
            }
            Optional<SettlementRef> settlement = Settlements.find(serverLevel, center.get());
            if (settlement.isEmpty()) {
                return false;
            }
            SettlementFaction controller = SettlementControlData.getOrCreate(serverLevel, settlement.get());
            SettlementFaction candidateFaction = combatant.settlementFaction();
            return candidateFaction.isHostileTo(controller) || controller.isHostileTo(candidateFaction);
        }

        private boolean canDefendSettlement() {
        NpcRole role = this.npcRole();
            // Babies never defend, and among adults only armed residents and workers do; visitors,
            // bounty targets and unassigned NPCs always fall back to other behaviour.
            return !this.method_6109() && (role == NpcRole.RESIDENT || role == NpcRole.WORKER)
                    && BlasterItem.isBlaster(this.method_6047());
        }

        public boolean shouldUsePanicActivity() {
            // Bounty targets never use the panic activity, and neither do NPCs able to defend.
            return npcRole() != NpcRole.BOUNTY && !canDefendSettlement();
        }

        private boolean isDefendableThreat(class_1309 candidate) {
        // 256.0 is 16 squared, the same range as THREAT_RANGE.
        if (!this.canDefendSettlement() || !this.isVillageThreat(candidate)
                || this.method_5858(candidate) > 256.0D) {
            return false;
        }
        // Also requires the candidate to be horizontally within 38 blocks of the settlement
        // center; an NPC without a center defends nothing.
        return this.settlementState.center()
                .map(center -> horizontalDistanceSqr(candidate.method_24515(), center) <= 1_444L)
                .orElse(false);
    }

        private void validateCombatTarget() {
        class_1309 target = this.method_5968();
        if (target == null) {
            return;
        }
        // An active bounty keeps only its owner as a target, whatever else the NPC could defend
        // against.
        if (this.bountyState.isActive()) {
            if (!this.bountyState.isOwner(target)) {
                this.method_5980(null);
            }
            return;
        }
        // A target counts as a recent attacker when it is method_6065 and less than 200 counter
        // steps have passed; for example, 1000 - 850 = 150 keeps it, 1000 - 780 = 220 does not.
        boolean recentAttacker = target == this.method_6065()
                && this.field_6012 - this.method_6117() < 200;
        // Even a recent attacker is dropped when the NPC cannot defend, so unarmed settlers never
        // hold a retaliation target.
        if (!this.canDefendSettlement() || (!this.isDefendableThreat(target) && !recentAttacker)) {
            this.method_5980(null);
        }
    }

        /**
         * Switches the brain to the fight activity while a valid target remains, clearing movement
         * and interaction memories, and restores the scheduled routine once combat is over.
         */
        private void updateCombatActivity() {
        class_1309 target = this.method_5968();
        // A bounty owner keeps the fight going on its own; any other live target needs
        // canDefendSettlement.
        boolean fighting = target != null && target.method_5805()
                && ((this.bountyState.isActive() && this.bountyState.isOwner(target))
                || this.canDefendSettlement());
        class_4095<class_1646> brain = this.method_18868();
        if (fighting) {
            brain.method_18875(class_4140.field_18445);
            brain.method_18875(class_4140.field_18449);
            brain.method_18875(class_4140.field_18446);
            brain.method_18875(class_4140.field_18447);
            brain.method_24526(class_4168.field_22396);
        } else if (brain.method_18906(class_4168.field_22396)) {
            brain.method_18871(this.method_37908().method_8532(), this.method_37908().method_8510());
        }
    }

        private void updateVisitorDeparture(class_3218 level) {
        // Nothing happens for non-visitors, for an expiry of zero or less, or before the expiry
        // game time.
        if (this.npcRole() != NpcRole.VISITOR || this.settlementState.visitorExpiresAt() <= 0L
                || level.method_8510() < this.settlementState.visitorExpiresAt()) {
            return;
        }
        class_2338 center = this.settlementState.center().orElse(null);
        if (center == null) {
            // A visitor without a center has nowhere to walk away from, so it is only removed once
            // no player is near.
            discardWhenUnobserved(level);
            return;
        }
        long distanceSqr = horizontalDistanceSqr(this.method_24515(), center);
        long expiredFor = level.method_8510() - this.settlementState.visitorExpiresAt();
        // Discarding is tried only once the visitor is at least 38 blocks out or has been expired
        // for 6,000 ticks; for example, expired at 10,000 and checked at 12,000 inside the radius,
        // it keeps walking, but at 16,500 it is discarded if unobserved.
        if ((distanceSqr < 1_444L && expiredFor < VISITOR_FORCED_DEPARTURE_GRACE)
                || !discardWhenUnobserved(level)) {
            // The walk target is rewritten once every 40 counter steps, staggered by method_5628
            // like settlement maintenance.
            if (this.field_6012 % 40 == this.method_5628() % 40) {
                // A deterministic per-UUID compass point prevents all expired visitors from piling
                // onto one road tile while making each departure reproducible after save/load.
                double angle = Math.floorMod(this.method_5667().hashCode(), 360)
                        * Math.PI / 180.0D;
                class_2338 exit = center.method_10069(
                        (int) Math.round(Math.cos(angle) * VISITOR_EXIT_RADIUS), 0,
                        (int) Math.round(Math.sin(angle) * VISITOR_EXIT_RADIUS));
                // Speed 0.55 and distance 2 are passed to class_4142 along with the exit position.
                this.method_18868().method_18878(class_4140.field_18445,
                    new class_4142(exit, 0.55F, 2));
            }
        }
    }

    /** Discards this entity only when no player is within 24 blocks. */
        private boolean discardWhenUnobserved(class_3218 level) {
        // Returns true only when the entity was actually discarded, which lets the caller keep
        // walking the visitor out otherwise.
        if (level.method_18460(this, 24.0D) != null) {
            return false;
        }
        this.method_31472();
        return true;
    }

        private static long horizontalDistanceSqr(class_2338 first, class_2338 second) {
        // Y is ignored and the coordinates are widened to long before squaring; for example,
        // offsets 3 and 4 give 25.
        long x = first.method_10263() - second.method_10263();
        long z = first.method_10260() - second.method_10260();
        return x * x + z * z;
    }
        /**
         * Routes right-clicks into a dialogue session; bounty targets ignore interaction entirely.
         */
        @Override
        public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (this.bountyState.isActive()) {
            return class_1269.field_5811;
        }
        class_1799 held = player.method_5998(hand);
        // The excluded item and busy or dead states keep the vanilla interaction.
        if (held.method_31574(class_1802.field_8086)
                || !this.method_5805() || this.method_18009() || this.method_6113()) {
            return super.method_5992(player, hand);
        }
        class_1269 result = DialogueSessions.interact(this, player, hand);
        // The statistic is counted only on the server, only for hand field_5808 and only when the
        // result passes method_23665.
        if (result.method_23665() && !this.method_37908().field_9236 && hand == class_1268.field_5808) {
            player.method_7281(class_3468.field_15384);
        }
        return result;
    }

    @Override
        public boolean hasDialogueTrade(class_3222 player) {
        // Offers are refreshed before the emptiness check so the answer reflects the current day's
        // list.
        this.refreshSettlementOffers();
        return this.method_5805() && !this.method_6109() && !this.method_18009() && !this.method_6113()
                && !this.method_8264().isEmpty();
    }

    /**
     * Rebuilds the offers of a Tatooine settlement NPC at most once per in-game day.
     */
        private void refreshSettlementOffers() {
        // Only server-side NPCs in the Tatooine dimension with a settlement center and not in the
        // method_18009 state get daily rebuilds.
        if (!(this.method_37908() instanceof class_3218)
                || !SpaceDimensions.TATOOINE.equals(this.method_37908().method_27983())
                || this.settlementState.center().isEmpty() || this.method_18009()) {
            return;
        }
        // Day number is game time divided by 24,000; for example, 50,000 gives day 2, so another
        // rebuild waits until 72,000.
        long day = this.method_37908().method_8532() / 24_000L;
        if (this.settlementOffersDay == day) {
            return;
        }
        // A fresh empty list is filled by this class's method_7237, so yesterday's offers and
        // their use counts are dropped.
        this.field_17721 = new class_1916();
        this.method_7237();
        // Recorded after the rebuild and saved in method_5652, so reloading the same day does not
        // rebuild again.
        this.settlementOffersDay = day;
    }

    /** Keeps the vanilla trade handling and records the trade in the settlement economy. */
    @Override
        public void method_8262(class_1914 offer) {
        super.method_8262(offer);
        SettlementEconomy.recordTrade(this, offer);
    }

    @Override
        public void openDialogueTrade(class_3222 player) {
        // Rechecks eligibility at open time because state may have changed since the dialogue
        // offered trading.
        if (this.hasDialogueTrade(player)) {
            this.openShop(player);
        } else {
            this.refuseTrade();
        }
    }

    /** Opens the custom shop menu, sends the offers and syncs the seller's entity id. */
        private void openShop(class_3222 player) {
        // Prices are adjusted before the customer is set and the menu opens, so the player first
        // sees adjusted offers.
        this.applySpecialPrices(player);
        this.method_8259(player);
        int merchantLevel = this.method_7231().method_16925();
        OptionalInt containerId = player.method_17355(new class_747(
                (id, inventory, ignored) -> new ShopMenu(id, inventory, this, merchantLevel,
                        this.method_20708()),
                ShopMenu.TITLE));
        // If no container opened, the customer set just above is cleared again so the NPC is not
        // left bound to the player.
        if (containerId.isEmpty()) {
            this.method_8259(null);
            return;
        }
        class_1916 offers = this.method_8264();
        // Offers are sent only when the list is non-empty, but the seller id is synced regardless.
        if (!offers.isEmpty()) {
            player.method_17354(containerId.getAsInt(), offers, merchantLevel, this.method_19269(),
                    this.method_19270(), this.method_20708());
        }
        // The client menu learns which entity it trades with from this id.
        ShopSellerSync.send(player, containerId.getAsInt(), this.method_5628());
    }

    private void applySpecialPrices(class_1657 player) {
        // A non-zero reputation shifts each offer by the negated product of reputation and
        // method_19278; for example, 40 and 0.05 give 2, applied as -2.
        int reputation = this.method_20594(player);
        if (reputation != 0) {
            for (class_1914 offer : this.method_8264()) {
                offer.method_8245(-class_3532.method_15375(
                        reputation * offer.method_19278()));
            }
        }
        // The Jawa modifier runs after the reputation adjustment and before the hero discount, on
        // the same offer list.
        ReputationGameplay.applyJawaPriceModifier(player, this, this.method_8264());
        class_1293 heroOfTheVillage = player.method_6112(class_1294.field_18980);
        class_1293 localHero = player.method_6112(
            SwbbEffects.localHero(player.method_56673()));
        // Each missing effect counts as -1, so the larger amplifier wins and a negative result
        // means neither effect is present.
        int rewardAmplifier = Math.max(
            heroOfTheVillage == null ? -1 : heroOfTheVillage.method_5578(),
            localHero == null ? -1 : localHero.method_5578());
        if (rewardAmplifier < 0) {
            return;
        }
        // The stronger hero effect discounts every offer by at least one item.
        double discount = 0.3D + 0.0625D * rewardAmplifier;
        for (class_1914 offer : this.method_8264()) {
            int reduction = (int) Math.floor(discount * offer.method_8246().method_7947());
            offer.method_8245(-Math.max(reduction, 1));
        }
    }

    private void refuseTrade() {
        // The sound plays only on the server.
        this.method_20507(UNHAPPY_TICKS);
        if (!this.method_37908().field_9236) {
            this.method_5783(class_3417.field_15008, this.method_6107(),
                    this.method_6017());
        }
    }

        @Override
        public boolean method_20687(long gameTime) {
        return !SpaceDimensions.TATOOINE.equals(this.method_37908().method_27983())
                && super.method_20687(gameTime);
    }

    /**
     * Professions this family may not take are replaced by {@code field_17051} at level 1 before the
     * data is installed.
     */
        @Override
        public void method_7195(class_3850 data) {
        boolean professionAllowed =
                SwbbVillagerJobs.allowsProfession(this, data.method_16924());
        class_3850 allowedData = professionAllowed ? data
                : data.method_16921(class_3852.field_17051)
                        .method_16920(1);
        // With the list null, method_7237 creates a new one before adding this family's trades.
        if (!professionAllowed) {
            // A rejected profession must not keep the old offers.
            this.field_17721 = null;
        }
        super.method_7195(allowedData);
    }

    /** Fills the offer list from this family's job trades. */
        @Override
        protected void method_7237() {
        // Creates the list when method_7195 or anything else has cleared it, then appends job
        // trades to whatever list exists.
        if (this.field_17721 == null) {
            this.field_17721 = new class_1916();
        }
        SwbbVillagerJobs.addTrades(this, this.field_17721);
    }

        @Override
        protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(VARIANT, 0);
        builder.method_56912(AIMING, false);
        // Starting at -GREETING_TICKS - 1 = -25 means at game time 0 the elapsed time is 25,
        // already past 24, so no greeting plays on spawn.
        builder.method_56912(GREETING_START_TICK, -GREETING_TICKS - 1);
    }

    /** Turns this NPC into a bounty target and releases its settlement POIs. */
    @Override
    public void markAsBounty(UUID bountyId, UUID bountyOwner, long bountyExpiresAt) {
        // The role changes to BOUNTY before the brain rebuild, so the rebuilt brain drops the work
        // activity and the meeting memory erased here is not re-added.
        this.bountyState.mark(this, bountyId, bountyOwner, bountyExpiresAt);
        this.settlementState.assignBounty();
        this.releaseAndErasePoi(class_4140.field_18438);
        this.releaseAndErasePoi(class_4140.field_18439);
        this.releaseAndErasePoi(class_4140.field_25160);
        this.method_18868().method_18875(class_4140.field_18440);
        // The brain is rebuilt only on the server; on the client the role change alone is
        // recorded.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            this.method_19179(serverLevel);
        }
    }

    @Override
    public boolean hasBountyId(UUID bountyId) {
        return this.bountyState.hasId(bountyId);
    }

    @Override
    public boolean isBountyOwner(class_1309 candidate) {
        return this.bountyState.isOwner(candidate);
    }


    /**
         * Ranged attacks fire the held blaster instead of a vanilla arrow.
         */
        @Override
        public void method_7105(class_1309 target, float distanceFactor) {
        BlasterMobCombat.fire(this, target);
    }

    @Override
    public boolean method_18395(class_1309 target) {
        // An NPC in a dialogue session refuses to attack, whatever the inherited check allows.
        return !DialogueSessions.isEngaged(this) && super.method_18395(target);
    }

    /** Only the start tick is synced; clients derive the animation progress from it. */
    @Override
    public void startGreetingAnimation() {
        // Game time is narrowed to int for the synced value and narrowed the same way when read
        // back.
        this.field_6011.method_12778(GREETING_START_TICK, (int) this.method_37908().method_8510());
    }

    @Override
    public boolean isGreetingAnimationActive() {
        // elapsed is negative only if the level game time is below the stored start, which also
        // counts as inactive.
        int elapsed = (int) this.method_37908().method_8510()
                - this.field_6011.method_12789(GREETING_START_TICK);
        return elapsed >= 0 && elapsed < GREETING_TICKS;
    }

    @Override
    public float greetingAnimationTime(float partialTick) {
        // Elapsed ticks plus partialTick, divided by 20; for example, 10 ticks after the start
        // with partialTick 0.5 gives 0.525.
        return ((int) this.method_37908().method_8510()
                - this.field_6011.method_12789(GREETING_START_TICK) + partialTick)
                / 20.0F;
    }

    @Override
        public boolean isBlasterAiming() {
        return this.field_6011.method_12789(AIMING);
    }

    @Override
        public void setBlasterAiming(boolean aiming) {
        this.field_6011.method_12778(AIMING, aiming);
    }

    @Override
        public float blasterAimProgress(float partialTick) {
        // Blends previousAimProgress and aimProgress by partialTick so the raise and lower motion
        // renders smoothly between ticks.
        return class_3532.method_16439(partialTick, this.previousAimProgress, this.aimProgress);
    }

        @Override
        public void method_5773() {
        super.method_5773();
        this.previousAimProgress = this.aimProgress;
        // Aiming without a blaster in the main hand lowers the weapon.
        boolean raising = this.isBlasterAiming() && BlasterItem.isBlaster(this.method_6047());
        // Raising takes 9 ticks, lowering takes 12.
        float step = raising ? 1.0F / RAISE_TICKS : -1.0F / LOWER_TICKS;
        // Clamped to 0..1, so progress stops at fully raised or fully lowered.
        this.aimProgress = class_3532.method_15363(this.aimProgress + step, 0.0F, 1.0F);
        // Bounty and dialogue state are updated every tick on both sides, after the inherited
        // tick.
        this.bountyState.tick(this);
        DialogueSessions.hold(this);
    }

    @Override
    public void method_6078(class_1282 source) {
        // The bounty is resolved before the inherited death handling runs.
        this.bountyState.resolveDeath(this, source);
        super.method_6078(source);
    }

    @Override
        public int getTextureVariant() {
        return this.field_6011.method_12789(VARIANT);
    }

        public void setVariant(int variant) {
        // floorMod keeps the stored value in range even for negative or oversized input; for
        // example, with 5 variants 7 becomes 2 and -1 becomes 4.
        this.field_6011.method_12778(VARIANT, Math.floorMod(variant, this.variantCount()));
    }

    /**
     * Must be positive: setVariant and the random variant picks both divide by it.
     */
    protected abstract int variantCount();

    @Override
        public class_1315 method_5943(class_5425 level,
            class_1266 difficulty,
            class_3730 spawnType,
            @Nullable class_1315 spawnData) {
        class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
        // Picks a variant from 0 to variantCount() - 1 after the inherited setup, so a spawn never
        // keeps the default 0 unless it is rolled.
        this.setVariant(this.field_5974.method_43048(this.variantCount()));
        return result;
    }

        @Nullable
        @Override
        public class_1646 method_7225(class_3218 level, class_1296 partner) {
        // The child is made from this entity's own type, and its variant is rolled from the
        // child's own count.
        class_1297 offspring =
            this.method_5864().method_5883(level);
        if (offspring instanceof SwbbVillagerEntity villager) {
            villager.setVariant(this.field_5974.method_43048(villager.variantCount()));
            return villager;
        }
        // Yields null when the created entity is not a SwbbVillagerEntity, so no foreign child is
        // returned.
        return null;
    }

        @Override
        public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // Older saves contain no element and therefore safely default to variant 0.
        tag.method_10569("Variant", this.getTextureVariant());
        this.settlementState.save(tag);
        this.bountyState.save(tag);
        // The offer day is written only when set, and method_5749 maps its absence back to
        // Long.MIN_VALUE.
        if (this.settlementOffersDay != Long.MIN_VALUE) {
            tag.method_10544("SwbbSettlementOffersDay", this.settlementOffersDay);
        }
    }

        @Override
        public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Goes through setVariant, so a saved value out of range for this type is wrapped rather
        // than trusted.
        this.setVariant(tag.method_10550("Variant"));
        this.settlementState.load(tag);
        this.bountyState.load(this, tag);
        this.settlementOffersDay = tag.method_10573("SwbbSettlementOffersDay", 99)
                ? tag.method_10537("SwbbSettlementOffersDay") : Long.MIN_VALUE;
        // Keeps the role consistent with an active bounty, so a loaded bounty target cannot come
        // back with a settlement role.
        if (this.bountyState.isActive() && this.settlementState.role() != NpcRole.BOUNTY) {
            this.settlementState.assignBounty();
        }
        // Runs method_5971 for roles marked persistent, as the resident and worker assign methods
        // do.
        if (this.settlementState.role().isPersistent()) {
            this.method_5971();
        }
    }
    }
