/*
 * Applies player reputation to server gameplay and changes it in response to kills and trades.
 * Reads go through value(), which takes the PlayerProfile from the service for the player's
 * field_13995. The isBad and isGood threshold tests built on it feed the hostility, dialogue,
 * protection and merchant checks. Writes collect per-faction deltas, apply them to one profile
 * read, and pass the result to saveAndSync. Mob faction membership comes from ReputationFaction
 * tags, with several entity classes matched directly.
 */
package com.norbeno.reputation;

import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.entity.faction.FactionCombatant;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.JawaEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.mob.TuskenElderEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.entity.npc.SettlementNpc;
import com.norbeno.item.SwbbItems;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.profile.PlayerProfile;
import com.norbeno.profile.PlayerProfileService;
import com.norbeno.profile.SwbbPlayerProfiles;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.Settlements;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3852;

/**
 * Server-side reputation rules: hostility, NPC dialogue, merchant behavior, and
 * context-sensitive kill standing.
 */
public final class ReputationGameplay {
  /**
   * Both tests are strict, so a score of exactly -30 or 30 is neither bad nor good.
   */
  public static final int BAD_THRESHOLD = -30;
  public static final int GOOD_THRESHOLD = 30;
  /**
   * Number of successful Jawa trades that earn one reputation point; leftover trades carry over in
   * the profile's jawa trade progress.
   */
  private static final int TRADES_PER_JAWA_REPUTATION = 3;

  private ReputationGameplay() {
  }

  public static boolean isBad(class_1657 player, ReputationFaction faction) {
    return value(player, faction) < BAD_THRESHOLD;
  }

  public static boolean isGood(class_1657 player, ReputationFaction faction) {
    return value(player, faction) > GOOD_THRESHOLD;
  }

  /**
   * Only class_3222 players are looked up. Any other class_1657 reads DEFAULT_VALUE, which is
   * neither bad nor good, so every check here treats that player as neutral.
   */
  public static int value(class_1657 player, ReputationFaction faction) {
    if (player instanceof class_3222 serverPlayer) {
      return SwbbPlayerProfiles.service(serverPlayer.field_13995)
          .getOrCreate(serverPlayer.method_5667())
          .reputation(faction);
    }
    return Reputation.DEFAULT_VALUE;
  }

  public static boolean isAutomaticallyHostile(class_1314 mob, class_1657 player) {
    // A B1 droid owned by this player is never hostile to them, whatever the player's standing
    // with the droid's faction.
    if (mob instanceof B1DroidEntity droid && droid.isOwnedBy(player)) {
      return false;
    }
    ReputationFaction faction = combatFaction(mob);
    return faction != null && isBad(player, faction);
  }

  public static boolean canEnterDialogue(class_1308 mob, class_1657 player) {
    // Tuskens are checked directly against TUSKENS standing. Other mobs face a check only while
    // acting as an active faction combatant, using their settlement's faction. Everything else may
    // always talk.
    if (mob instanceof TuskenEntity) {
      return !isBad(player, ReputationFaction.TUSKENS);
    }
    if (mob instanceof FactionCombatant combatant && combatant.isFactionCombatantActive()) {
      return !isBad(player, combatant.settlementFaction().reputationFaction());
    }
    return true;
  }

  /** Whether the player has good standing with the faction the mob fights for. */
  public static boolean willProtect(class_1314 mob, class_1657 player) {
    ReputationFaction faction = combatFaction(mob);
    return faction != null && isGood(player, faction);
  }

  public static boolean shouldHuttNpcAvoid(class_1297 entity, class_1657 player) {
    return entity.method_5864().method_20210(ReputationFaction.HUTT_CARTEL.entityTypeTag())
        && isBad(player, ReputationFaction.HUTT_CARTEL);
  }

  public static void onLivingDeath(class_1309 target, class_1282 source) {
    class_3222 killer = playerKiller(target, source);
    if (killer == null || killer == target) {
      return;
    }

    EnumMap<ReputationFaction, Integer> changes =
        new EnumMap<>(ReputationFaction.class);
    // A non-null protector means the target stood in a Nevarro settlement. In that case only that
    // faction loses one point and the type branches below are skipped.
    ReputationFaction settlementProtector = settlementProtector(target);
    boolean settlementProtected = settlementProtector != null;
    if (settlementProtected) {
      add(changes, settlementProtector, -1);
    } else if (target instanceof TrooperEntity trooper) {
      int amount = trooper.getRank().isCaptain() ? 2 : 1;
      add(changes, ReputationFaction.EMPIRE, -amount);
      add(changes, ReputationFaction.REBEL_ALLIANCE, amount);
    } else if (target instanceof TuskenEntity) {
      int amount = target instanceof TuskenElderEntity ? 2 : 1;
      add(changes, ReputationFaction.TUSKENS, -amount);
    } else if (target instanceof MandalorianEntity) {
      add(changes, ReputationFaction.MANDALORIAN, -1);
      add(changes, ReputationFaction.SEPARATISTS, 1);
    } else if (target.method_5864().method_20210(ReputationFaction.SEPARATISTS.entityTypeTag())) {
      add(changes, ReputationFaction.SEPARATISTS, -1);
      add(changes, ReputationFaction.MANDALORIAN, 1);
    } else if (target instanceof RebelTrooperEntity) {
      add(changes, ReputationFaction.REBEL_ALLIANCE, -1);
      add(changes, ReputationFaction.EMPIRE, 1);
    } else if (target.method_5864().method_20210(ReputationFaction.REBEL_ALLIANCE.entityTypeTag())) {
      add(changes, ReputationFaction.REBEL_ALLIANCE, -1);
    }

    // This pair is checked apart from the chain above, so its deltas add to the chain's. The
    // Tatooine branch is reached whenever the Jawa branch is not taken, including for
    // settlement-protected targets.
    if (!settlementProtected && target instanceof JawaEntity) {
      add(changes, ReputationFaction.JAWA_MERCHANTS, -1);
    } else if (isTatooineVillageNpc(target)) {
      add(changes, ReputationFaction.HUTT_CARTEL, -1);
      add(changes, ReputationFaction.TUSKENS, 1);
    }

    // An empty map makes adjust return without reading or saving the profile.
    adjust(killer, changes);
  }

  public static void onSuccessfulTrades(
      class_3222 player, class_1915 merchant, int trades) {
    if (trades <= 0 || !(merchant instanceof JawaEntity)) {
      return;
    }
    PlayerProfileService service = SwbbPlayerProfiles.service(player.field_13995);
    PlayerProfile profile = service.getOrCreate(player.method_5667());
    // Trades accumulate and are split into points and remainder. With progress 2 and 4 new trades,
    // accumulated is 6, giving 2 points and progress 0.
    int accumulated = profile.jawaTradeProgress() + trades;
    int reputationPoints = accumulated / TRADES_PER_JAWA_REPUTATION;
    PlayerProfile updated = profile.withJawaTradeProgress(
        accumulated % TRADES_PER_JAWA_REPUTATION);
    if (reputationPoints > 0) {
      updated = updated.withReputation(ReputationFaction.JAWA_MERCHANTS,
          updated.reputation(ReputationFaction.JAWA_MERCHANTS) + reputationPoints);
    }
    saveAndSync(player, service, profile, updated);
  }

  /**
   * Acts only for Jawa-aligned merchants when Jawa standing is bad. For each offer, half the count
   * of its method_8246() stack is passed through method_15386 and handed to method_8245, never
   * below 1.
   */
  public static void applyJawaPriceModifier(class_1657 player, class_1297 merchant, class_1916 offers) {
    if (!isJawaAlignedMerchant(merchant)
        || !isBad(player, ReputationFaction.JAWA_MERCHANTS)) {
      return;
    }
    for (class_1914 offer : offers) {
      int surcharge = class_3532.method_15386(offer.method_8246().method_7947() * 0.5F);
      offer.method_8245(Math.max(1, surcharge));
    }
  }

  public static void grantJawaTradeBonus(
      class_3222 player, class_1915 merchant, class_1799 tradedResult) {
    if (!(merchant instanceof class_1297 entity)
        || !isJawaAlignedMerchant(entity)
        || !isGood(player, ReputationFaction.JAWA_MERCHANTS)
        || !isCredit(tradedResult)) {
      return;
    }
    // Gives half the credit count, and an odd count adds one more when method_43056() returns
    // true. So 5 credits give 2 or 3, and a single credit gives 0 unless that roll adds one.
    int bonusCount = tradedResult.method_7947() / 2;
    if ((tradedResult.method_7947() & 1) != 0
        && player.method_59922().method_43056()) {
      bonusCount++;
    }
    if (bonusCount <= 0) {
      return;
    }
    class_1799 bonus = tradedResult.method_46651(bonusCount);
    // If method_7394 does not accept the bonus, method_7328 is called with it instead.
    if (!player.method_31548().method_7394(bonus)) {
      player.method_7328(bonus, false);
    }
  }

  /**
   * Besides Jawas, a SwbbVillagerEntity counts only in TATOOINE and only when
   * method_7231().method_16924() is class_3852.field_17057.
   */
  public static boolean isJawaAlignedMerchant(class_1297 entity) {
    if (entity instanceof JawaEntity) {
      return true;
    }
    return entity instanceof SwbbVillagerEntity villager
        && SpaceDimensions.TATOOINE.equals(villager.method_37908().method_27983())
        && villager.method_7231().method_16924() == class_3852.field_17057;
  }

  private static boolean isTatooineVillageNpc(class_1309 target) {
    return SpaceDimensions.TATOOINE.equals(target.method_37908().method_27983())
        && target.method_5864().method_20210(ReputationFaction.HUTT_CARTEL.entityTypeTag())
        && target instanceof SettlementNpc settlementNpc
        && settlementNpc.settlementState().role() != NpcRole.UNASSIGNED;
  }

  /**
   * Returns null outside a class_3218 in NEVARRO, for FactionCombatant targets, or when
   * Settlements.find has no settlement at method_24515(). Otherwise it returns the
   * reputationFaction() stored in that settlement's SettlementControlData.
   */
  private static ReputationFaction settlementProtector(class_1309 target) {
    if (!(target.method_37908() instanceof class_3218 level)
        || !SpaceDimensions.NEVARRO.equals(level.method_27983())
        || target instanceof FactionCombatant) {
      return null;
    }
    return Settlements.find(level, target.method_24515())
        .map(settlement ->
            SettlementControlData.getOrCreate(level, settlement).reputationFaction())
        .orElse(null);
  }

  /**
   * Returns the first faction in declaration order whose tag the type carries, or null when none
   * does.
   */
  private static ReputationFaction combatFaction(class_1297 entity) {
    for (ReputationFaction faction : ReputationFaction.values()) {
      if (entity.method_5864().method_20210(faction.entityTypeTag())) {
        return faction;
      }
    }
    return null;
  }

  public static void adjust(class_3222 player, ReputationFaction faction, int amount) {
    adjust(player, Map.of(faction, amount));
  }

  /**
   * Deltas are added to the current score one faction at a time, all against a single profile
   * read, with zero deltas skipped. The result is saved and synced only if it differs from that
   * read.
   */
  public static void adjust(class_3222 player, Map<ReputationFaction, Integer> changes) {
    if (changes.isEmpty()) {
      return;
    }
    PlayerProfileService service = SwbbPlayerProfiles.service(player.field_13995);
    PlayerProfile original = service.getOrCreate(player.method_5667());
    PlayerProfile updated = original;
    for (Map.Entry<ReputationFaction, Integer> entry : changes.entrySet()) {
      if (entry.getValue() != 0) {
        updated = updated.withReputation(entry.getKey(),
            updated.reputation(entry.getKey()) + entry.getValue());
      }
    }
    saveAndSync(player, service, original, updated);
  }

  private static void saveAndSync(class_3222 player, PlayerProfileService service,
      PlayerProfile original, PlayerProfile updated) {
    // Equal profiles skip both the save and the payload to the player.
    if (updated.equals(original)) {
      return;
    }
    service.save(updated);
    ReputationSync.send(player, new SyncReputationPayload(updated.reputation()));
  }

  private static class_3222 playerKiller(class_1309 target, class_1282 source) {
    // Prefers the damage source's method_5529() and falls back to the target's method_6124().
    // Returns null when neither is a class_3222.
    if (source.method_5529() instanceof class_3222 player) {
      return player;
    }
    return target.method_6124() instanceof class_3222 attackerPlayer
        ? attackerPlayer : null;
  }

  private static boolean isCredit(class_1799 stack) {
    return stack.method_31574(SwbbItems.BRONZE_CREDIT.get())
        || stack.method_31574(SwbbItems.SILVER_CREDIT.get())
        || stack.method_31574(SwbbItems.GOLD_CREDIT.get());
  }

  private static void add(EnumMap<ReputationFaction, Integer> changes,
      ReputationFaction faction, int amount) {
    // Sums repeated deltas for the same faction instead of replacing them.
    changes.merge(faction, amount, Integer::sum);
  }
}
