/*
 * Grants Force training experience to server players and tracks two delayed rewards: helping
 * defeat a target, and sending a pushed projectile back into whoever fired it. markAssisted
 * records a hostile target against the caster with an expiry tick, and onLivingDeath consumes that
 * record to pay a bonus sized by assistedDefeatReward. trackRedirect records each redirected
 * projectile under a shared cast id, and onLivingDamaged pays the upgrade once when one of them
 * strikes its original attacker. The three maps are static and shared by every player; tick prunes
 * expired entries, forget drops one player's records, and shutdown empties them all.
 */
package com.norbeno.force;

import com.norbeno.entity.base.SwbbSentientEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.entity.mob.TuskenElderEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.item.blaster.BlasterItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ForceTrainingRewards {
	/**
	 * XP amounts per training event, grouped by power; onLivingDamaged pays the gap between the
	 * return and redirect values, 12 - 8 = 4.
	 */
	public static final int PUSH_HOSTILE_XP = 2;
	public static final int PUSH_ATTACKER_XP = 3;
	public static final int PUSH_GROUP_XP = 5;
	public static final int PUSH_ELITE_XP = 6;
	public static final int PUSH_BLASTER_INTERRUPT_XP = 6;
	public static final int PUSH_REDIRECT_XP = 8;
	public static final int PUSH_RETURN_TO_ATTACKER_XP = 12;
	public static final int MIND_TARGETING_PLAYER_XP = 3;
	public static final int MIND_ESCAPE_XP = 5;
	public static final int MIND_GROUP_XP = 6;
	public static final int MIND_ELITE_XP = 8;
	public static final int MIND_RANK_THREE_GROUP_XP = 10;
	public static final int MIND_NONLETHAL_ENCOUNTER_XP = 12;
	public static final int CHOKE_HOSTILE_XP = 3;
	public static final int CHOKE_FULL_DURATION_XP = 5;
	public static final int CHOKE_INTERRUPT_XP = 6;
	public static final int CHOKE_ELITE_XP = 8;
	public static final int CHOKE_DEFEAT_XP = 10;
	public static final int PULL_HOSTILE_XP = 3;
	public static final int PULL_ATTACKER_XP = 5;
	public static final int PULL_ELITE_XP = 8;
	public static final int HEAL_ALLY_XP = 5;
	public static final int HEAL_CRITICAL_ALLY_XP = 8;
	public static final int HEAL_RESCUE_XP = 10;
	public static final int LIGHTNING_HOSTILE_XP = 3;
	public static final int LIGHTNING_CHAIN_XP = 6;
	public static final int LIGHTNING_CONDUCTIVE_XP = 8;
	public static final int LIGHTNING_ELITE_XP = 10;
	public static final int LIGHTNING_FULL_CHANNEL_XP = 12;

	/**
	 * Added to the current game time to give an expiry tick; for example, a mark made at tick 1000
	 * stays valid through tick 1200.
	 */
	private static final long ASSIST_WINDOW_TICKS = 200L;
	private static final long REDIRECT_WINDOW_TICKS = 80L;
	/**
	 * Keyed by the target's UUID, so each target holds at most one assist record at a time.
	 */
	private static final Map<UUID, Assistance> ASSISTED_TARGETS = new HashMap<>();
	/**
	 * Keyed by projectile UUID; several projectiles from one cast share that cast's castId.
	 */
	private static final Map<UUID, RedirectedProjectile> REDIRECTED_PROJECTILES = new HashMap<>();
	/**
	 * Maps a cast id to the tick until which its upgrade stays claimed, so a cast can pay the
	 * upgrade only once inside that window.
	 */
	private static final Map<UUID, Long> UPGRADED_REDIRECT_CASTS = new HashMap<>();

	private ForceTrainingRewards() {
	}

	/**
	 * Zero or negative amounts are dropped here, so the 0 that assistedDefeatReward returns for
	 * class_1657 targets never reaches addTrainingXp.
	 */
	public static void award(class_3222 player, int experience) {
		if (experience > 0) {
			ForcePowerService.addTrainingXp(player, experience);
		}
	}

	/**
	 * A later mark on the same target overwrites the earlier one, so the most recent hostile
	 * caster receives the assist credit.
	 */
	public static void markAssisted(class_3222 source, class_1309 target) {
		if (!isHostile(source, target)) {
			return;
		}
		ASSISTED_TARGETS.put(target.method_5667(), new Assistance(source.method_5667(),
				source.method_37908().method_27983(), source.method_37908().method_8510() + ASSIST_WINDOW_TICKS));
	}

	/**
	 * Callers reuse the returned id for every projectile redirected by the same cast, which lets
	 * onLivingDamaged settle the whole cast at once.
	 */
	public static UUID newRedirectCast() {
		return UUID.randomUUID();
	}

	public static void trackRedirect(
			UUID castId,
			class_3222 source,
			class_1297 projectile,
			class_1297 originalAttacker) {
		// With no attacker, or when the attacker is the caster, nothing is tracked, so a caster
		// never earns the upgrade from their own projectile.
		if (originalAttacker == null || originalAttacker.method_5667().equals(source.method_5667())) {
			return;
		}
		REDIRECTED_PROJECTILES.put(projectile.method_5667(), new RedirectedProjectile(castId,
				source.method_5667(), originalAttacker.method_5667(), source.method_37908().method_27983(),
				source.method_37908().method_8510() + REDIRECT_WINDOW_TICKS));
	}

	/**
	 * Runs only when the direct damage entity is a tracked projectile, the damaged entity is that
	 * projectile's original attacker, and it is in the recorded dimension. Expiry is not checked
	 * here; tick's pruning removes stale entries.
	 */
	public static void onLivingDamaged(class_1309 target, class_1282 source) {
		class_1297 direct = source.method_5526();
		RedirectedProjectile redirect = direct == null ? null : REDIRECTED_PROJECTILES.get(direct.method_5667());
		if (redirect == null || !redirect.originalAttacker.equals(target.method_5667())
				|| !target.method_37908().method_27983().equals(redirect.dimension)) {
			return;
		}
		// The caster is looked up by UUID through the server; if they are offline the lookup is
		// null, so no award is paid, but the cleanup below still runs.
		MinecraftServer server = target.method_37908().method_8503();
		class_3222 player = server == null
				? null
				: server.method_3760().method_14602(redirect.source);
		// putIfAbsent returns null only for the first claim of this cast id. The claim is held for
		// 80 ticks past the hit: a hit at tick 500 holds it until tick 580.
		if (player != null
				&& UPGRADED_REDIRECT_CASTS.putIfAbsent(
						redirect.castId,
						target.method_37908().method_8510() + REDIRECT_WINDOW_TICKS) == null) {
			award(player, PUSH_RETURN_TO_ATTACKER_XP - PUSH_REDIRECT_XP);
		}
		// Every projectile of this cast is dropped, not just the one that hit, whether or not an
		// award was paid.
		REDIRECTED_PROJECTILES.entrySet().removeIf(entry -> entry.getValue().castId.equals(redirect.castId));
	}

	/**
	 * The killing blow is first handled as damage, so a redirected projectile that kills its
	 * shooter still pays the upgrade; mind trick and choke are then told of the death before the
	 * assist is settled.
	 */
	public static void onLivingDeath(class_1309 target, class_1282 source) {
		onLivingDamaged(target, source);
		ForceMindTrick.onTargetDeath(target.method_5667());
		ForceChoke.onTargetDeath(target, source);
		// The record is removed before the checks, so an expired or wrong-dimension assist is
		// consumed without paying. Because the test is strict, a death exactly at expiresAt still
		// counts.
		Assistance assistance = ASSISTED_TARGETS.remove(target.method_5667());
		if (assistance == null || target.method_37908().method_8510() > assistance.expiresAt
				|| !target.method_37908().method_27983().equals(assistance.dimension)) {
			return;
		}
		MinecraftServer server = target.method_37908().method_8503();
		class_3222 player = server == null
				? null
				: server.method_3760().method_14602(assistance.source);
		if (player != null) {
			award(player, assistedDefeatReward(target));
		}
	}

	/**
	 * Uses the time of the world returned by method_30002 and drops only entries whose expiry is
	 * strictly earlier than now.
	 */
	public static void tick(MinecraftServer server) {
		long now = server.method_30002().method_8510();
		ASSISTED_TARGETS.values().removeIf(state -> now > state.expiresAt);
		REDIRECTED_PROJECTILES.values().removeIf(state -> now > state.expiresAt);
		UPGRADED_REDIRECT_CASTS.entrySet().removeIf(entry -> now > entry.getValue());
	}

	/**
	 * Cast-upgrade entries hold no player id, so they are left for tick to expire.
	 */
	public static void forget(class_3222 player) {
		UUID playerId = player.method_5667();
		ASSISTED_TARGETS.values().removeIf(state -> state.source.equals(playerId));
		REDIRECTED_PROJECTILES.values().removeIf(state -> state.source.equals(playerId));
	}

	public static void shutdown() {
		ASSISTED_TARGETS.clear();
		REDIRECTED_PROJECTILES.clear();
		UPGRADED_REDIRECT_CASTS.clear();
	}

	/**
	 * class_1657 targets are excluded first. Otherwise any class_1569 counts as hostile, as does a
	 * class_1308 whose method_5968 is this exact player (reference comparison).
	 */
	public static boolean isHostile(class_3222 source, class_1309 target) {
		if (target instanceof class_1657) {
			return false;
		}
		return target instanceof class_1569
				|| target instanceof class_1308 mob && mob.method_5968() == source;
	}

	/**
	 * The same class_1308 test as in isHostile, but with no class_1569 branch and no class_1657
	 * exclusion.
	 */
	public static boolean isAttacking(class_3222 source, class_1309 target) {
		return target instanceof class_1308 mob && mob.method_5968() == source;
	}

	/**
	 * Also requires the stack from the target's method_6047 to pass BlasterItem.isBlaster.
	 */
	public static boolean isBlasterThreat(class_3222 source, class_1309 target) {
		return isAttacking(source, target) && BlasterItem.isBlaster(target.method_6047());
	}

	/**
	 * Decided only by the entity type's membership in the FORCE_TRAINING_ELITE tag.
	 */
	public static boolean isElite(class_1309 target) {
		return target.method_5864().method_20210(ForceEntityTags.FORCE_TRAINING_ELITE);
	}

	/**
	 * The first match wins, so order matters. A captain trooper tagged "BountyTarget" gets 20, not
	 * 12, and the elder check must come before the TuskenEntity check to pay 10.
	 * SwbbSentientEntity targets with an empty method_6047 stack fall through to 3.
	 */
	private static int assistedDefeatReward(class_1309 target) {
		if (target instanceof class_1657) {
			return 0;
		}
		if (target.method_5864().method_20210(ForceEntityTags.FORCE_TRAINING_MAJOR_BOSS)) {
			return 75;
		}
		if (target.method_5864().method_20210(ForceEntityTags.FORCE_TRAINING_MINIBOSS)) {
			return 30;
		}
		if (target.method_5752().contains("BountyTarget")) {
			return 20;
		}
		if (target instanceof TrooperEntity trooper && trooper.getRank().isCaptain()) {
			return 12;
		}
		if (target instanceof TuskenElderEntity) {
			return 10;
		}
		if (target instanceof TrooperEntity) {
			return 6;
		}
		if (target instanceof TuskenEntity) {
			return 5;
		}
		if (target instanceof SwbbSentientEntity && !target.method_6047().method_7960()) {
			return 5;
		}
		return 3;
	}

	/**
	 * The assisting caster's UUID, the dimension of the mark, and the expiry tick.
	 */
	private record Assistance(
			UUID source,
			class_5321<class_1937> dimension,
			long expiresAt) {
	}

	/**
	 * The cast id, the redirecting caster, the projectile's original attacker, the dimension, and
	 * the expiry tick.
	 */
	private record RedirectedProjectile(
			UUID castId,
			UUID source,
			UUID originalAttacker,
			class_5321<class_1937> dimension,
			long expiresAt) {
	}
}
