/*
 * Defines a neutral faction mob whose clan and leader flag live in synced data and set its armor,
 * its weapon and which mobs of its own class are allies or targets; both are saved to the tag by
 * id. A group object passed to method_5943 lets the first mob of a batch become leader while the
 * rest share its clan; a mob that never received a clan rolls one and becomes leader on its first
 * server tick. Leaders also trade: offers are rebuilt once per day from the bounty contracts,
 * opened through the dialogue hooks, and all locked after any trade that day. Raid and guard data
 * sit in a FactionMobState, with a local guard center as fallback.
 */
package com.norbeno.entity.mob;

import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.dialogue.DialogueSessions;
import com.norbeno.dialogue.DialogueTrader;
import com.norbeno.entity.base.SwbbNeutralSentientEntity;
import com.norbeno.entity.faction.FactionMobState;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.entity.goal.FactionCombatTargetGoal;
import com.norbeno.entity.goal.FactionRaidMoveGoal;
import com.norbeno.entity.goal.SettlementGuardReturnGoal;
import com.norbeno.entity.goal.SwbbGoalBehaviors;
import com.norbeno.item.FobItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.armor.SwbbArmorSets;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.MandalorianBountyContracts;
import com.norbeno.item.bounty.ReputationBountyContract;
import com.norbeno.menu.MandalorianBountyMenu;
import com.norbeno.network.ShopSellerSync;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.world.NevarroCities;
import com.norbeno.world.raid.FactionRaidManager;
import com.norbeno.world.settlement.SettlementFaction;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1400;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6908;
import net.minecraft.class_747;
import net.minecraft.class_9306;

public final class MandalorianEntity extends SwbbNeutralSentientEntity implements class_1915, DialogueTrader, FactionRaidMember {
	private static final String NBT_CLAN = "Clan";
	private static final String NBT_LEADER = "Leader";
	private static final String NBT_LOADOUT_APPLIED = "LoadoutApplied";
	private static final String NBT_LAST_BOUNTY_TRADE_DAY = "LastBountyTradeDay";
	private static final String NBT_NEVARRO_GUARD = "NevarroGuard";
	private static final String NBT_NEVARRO_GUARD_CENTER = "NevarroGuardCenter";
	private static final String LEADER_TAG = "Leader";
	/**
	 * Holds the ordinal of Clan; getClan wraps it with floorMod, so a value out of range still
	 * maps to a clan.
	 */
	private static final class_2940 < Integer > CLAN = class_2945.method_12791( MandalorianEntity.class, class_2943.field_13327 );
	private static final class_2940 < Boolean > LEADER = class_2945.method_12791( MandalorianEntity.class, class_2943.field_13323 );
	private static final float BLASTER_DROP_CHANCE = 0.05F;
	
	/**
	 * Set only by setClan; method_5943 keeps an assigned clan instead of rolling a new one, and
	 * the first server tick rolls one while this is still false.
	 */
	private boolean clanAssigned;
	/**
	 * False until equipClanLoadout runs; saved so a loaded mob does not re-roll its gear on its
	 * next tick.
	 */
	private boolean loadoutApplied;
	private class_1657 tradingPlayer;
	private class_1916 bountyOffers = new class_1916();
	/**
	 * Day the offers were built for; Long.MIN_VALUE matches no real day, so the first read always
	 * rebuilds.
	 */
	private long offersDay = Long.MIN_VALUE;
	/**
	 * Day of the last completed trade; offers rebuilt on that same day are created already locked.
	 */
	private long lastBountyTradeDay = Long.MIN_VALUE;
	private boolean nevarroGuard;
	private class_2338 nevarroGuardCenter;
	private final FactionMobState factionState = new FactionMobState();
	
	public MandalorianEntity( class_1299 < ? extends MandalorianEntity > type, class_1937 level ) {
		super( type, level );
		method_5952( false );
	}
	
	public static class_5132.class_5133 createAttributes() {
		return SwbbEntityAttributes.sentient( 32.0D, 0.29D, 3.0D );
	}
	
	@Override
	protected void method_5693( class_2945.class_9222 builder ) {
		super.method_5693( builder );
		builder.method_56912( CLAN, Clan.WREN.ordinal() );
		builder.method_56912( LEADER, false );
	}
	
	/**
	 * Example: an index of 4 with three clans gives floorMod 1, KRYZE; an index of -1 gives 2,
	 * SAXON.
	 */
	public Clan getClan() { int index = field_6011.method_12789( CLAN );
		
		Clan[] clans = Clan.values();
		
		return clans[ Math.floorMod( index, clans.length ) ]; }
	
	public boolean isLeader() { return field_6011.method_12789( LEADER ); }
	
	/**
	 * Returns true for leaders, guards and mobs whose faction state is persistent, on top of the
	 * parent's answer.
	 */
	@Override public boolean method_17326() { return isLeader() || nevarroGuard || factionState.isPersistent() || super.method_17326(); }
	
	private void setClan( Clan clan ) { field_6011.method_12778( CLAN, clan.ordinal() );
		
		clanAssigned = true; }
	
	private void setLeader( boolean leader ) { field_6011.method_12778( LEADER, leader ); }
	
	@Override
	protected void method_5959() { super.method_5959();
		
		field_6201.method_6277( 3, new FactionRaidMoveGoal< >( this ) );
		field_6201.method_6277( 4, new SettlementGuardReturnGoal< >( this ) );
		field_6185.method_6277( 2, new FactionCombatTargetGoal( this, this ) );
		SwbbGoalBehaviors.installMonsterHunter( this, field_6201, field_6185 );
		// Takes only mobs of this class that pass isRivalClan, so members of the same clan are
		// never picked by this goal.
		field_6185.method_6277( 4, new class_1400< MandalorianEntity >( this, MandalorianEntity.class, 10, true, false, this::isRivalClan ) );
		field_6185.method_6277( 5, new class_1400< TuskenEntity >( this, TuskenEntity.class, true ) );
		field_6185.method_6277( 5, new class_1400< TrooperEntity >( this, TrooperEntity.class, true ) ); }
	
	@Override
	public SettlementFaction settlementFaction() { return SettlementFaction.MANDALORIANS; }
	
	private boolean isRivalClan( class_1309 candidate ) {
		
		// The candidate must also pass method_5805, and two mobs of the same clan never count as
		// rivals.
		return candidate instanceof MandalorianEntity other && other.method_5805() && other.getClan() != getClan();
	}
	
	@Override
	protected boolean isFactionAlly( SwbbNeutralSentientEntity other ) {
		
		return other instanceof MandalorianEntity mandalorian && mandalorian.getClan() == getClan();
	}
	
	@Override
	public class_1315 method_5943( class_5425 level, class_1266 difficulty, class_3730 spawnType, class_1315 spawnData ) {
		
		// A group object from an earlier mob carries its clan forward; otherwise a new group uses
		// this mob's clan if one was already assigned, else a random one.
		MandalorianGroupData group = spawnData instanceof MandalorianGroupData existing ? existing : new MandalorianGroupData( clanAssigned ? getClan() : randomClan() );
		
		setClan( group.clan );
		// Only the first mob to see a group becomes leader: leaderAssigned is still false for it,
		// then set true so later mobs sharing the group become followers.
		setLeader( !group.leaderAssigned );
		group.leaderAssigned = true;
		equipClanLoadout();
		
		return super.method_5943( level, difficulty, spawnType, group );
	}
	
	@Override
	public void method_5773() { super.method_5773();
		
		// Covers mobs that skipped method_5943: with no clan yet, a random clan and leader rank
		// are set, then gear is equipped once; loadoutApplied stops the repeat, and a loaded mob
		// with a clan is only re-equipped.
		if ( !method_37908().field_9236 && !loadoutApplied ) {
			
			if ( !clanAssigned ) {
				
				setClan( randomClan() );
				setLeader( true );
			}
			equipClanLoadout();
		}
		
		// Checks are spread across ticks by entity id so they do not all run at once
		if ( nevarroGuard && nevarroGuardCenter == null && method_37908() instanceof class_3218 serverLevel && field_6012 % 40 == Math.floorMod( method_5628(), 40 ) ) {
			
			// Repeats every 40 ticks until a center is found; for example, id 85 checks on ticks
			// where the tick count mod 40 is 5.
			NevarroCities.findCenter( serverLevel, method_24515() ).ifPresent( center -> {
				
				nevarroGuardCenter = center;
				method_5971();
			} );
		}
		
		factionRaidId().ifPresent( raidId -> {
			
			// Every 200 ticks, staggered by id in the same way, a raid id that FactionRaidManager
			// no longer reports as active is dropped.
			if ( method_37908() instanceof class_3218 raidLevel && field_6012 % 200 == Math.floorMod( method_5628(), 200 ) && !FactionRaidManager.isActiveRaid( raidLevel, raidId ) ) leaveFactionRaid(); } );
	}
	
	public Optional< class_2338 > nevarroGuardCenter() { return Optional.ofNullable( nevarroGuardCenter ); }
	
	public void configureSettlementGuard( boolean captain, class_2338 center ) {
		
		configurePatrolRank( captain );
		assignSettlementGuard( center );
	}
	
	/**
	 * Re-equips right away, so a rank change swaps the weapon; for example, a promoted captain
	 * gets its clan's leader blaster.
	 */
	public void configurePatrolRank( boolean captain ) { setLeader( captain );
		
		loadoutApplied = false;
		equipClanLoadout(); }
	
	@Override
	public void joinFactionRaid( UUID raidId, class_2338 center, int wave ) {
		
		factionState.joinRaid( raidId, center, wave );
		method_5971();
	}
	
	@Override
	public void leaveFactionRaid() { factionState.leaveRaid(); }
	
	@Override
	public Optional< UUID > factionRaidId() { return factionState.raidId(); }
	
	@Override
	public Optional< class_2338 > factionRaidCenter() { return factionState.raidCenter(); }
	
	@Override
	public int factionRaidWave() { return factionState.raidWave(); }
	
	@Override
	public void assignSettlementGuard( class_2338 center ) { factionState.assignGuard( center );
		
		nevarroGuard = true;
		nevarroGuardCenter = center.method_10062();
		method_5971(); }
	
	@Override
	public Optional< class_2338 > settlementGuardCenter() {
		
		// The faction state's guard center wins; nevarroGuardCenter, which the lookup in
		// method_5773 may fill, is only the fallback.
		return factionState.guardCenter().or( () -> Optional.ofNullable( nevarroGuardCenter ) );
	}
	
	private Clan randomClan() {
		
		Clan[] clans = Clan.values();
		
		return clans[ field_5974.method_43048( clans.length ) ];
	}
	
	private void equipClanLoadout() {
		
		// Returns without changes when field_9236 is set; method_5773 calls this only when it is
		// not.
		if ( method_37908().field_9236 ) return;
		
		switch ( getClan() ) {
			
			// WREN mixes two sets piece by piece, while the other clans each wear one full set.
			case WREN -> {
				
				equipArmor( "mando_yellow", class_1738.class_8051.field_41934, class_1304.field_6169 );
				equipArmor( "mando_white", class_1738.class_8051.field_41935, class_1304.field_6174 );
				equipArmor( "mando_white", class_1738.class_8051.field_41936, class_1304.field_6172 );
				equipArmor( "mando_yellow", class_1738.class_8051.field_41937, class_1304.field_6166 );
			}
			
			case KRYZE -> equipFullArmor( "mando_blue" );
			
			case SAXON -> equipFullArmor( "redmando" );
		}
		class_1799 weapon = new class_1799( chooseWeapon( getClan() ) );
		
		method_5673( class_1304.field_6173, weapon );
		
		// Every slot gets 0 first; only a blaster in the main hand is then raised to
		// BLASTER_DROP_CHANCE, so armor and spears keep 0.
		for ( class_1304 slot : class_1304.values() ) method_5946( slot, 0.0F );
		
		if ( BlasterItem.isBlaster( weapon ) ) method_5946( class_1304.field_6173, BLASTER_DROP_CHANCE );
		loadoutApplied = true;
	}
	
	private class_1792 chooseWeapon( Clan clan ) {
		
		// Leaders always get the clan's leader blaster; others get a spear with chance 0.28,
		// otherwise a uniform pick from blasterPool, so a SAXON follower gets each of its four
		// blasters with chance 0.72 / 4 = 0.18.
		if ( isLeader() ) return clan.leaderBlaster.get();
		
		if ( field_5974.method_43057() < 0.28F ) return randomSpear();
		List< RegistryHandle< ? extends class_1792 > > pool = clan.blasterPool;
		
		return pool.get( field_5974.method_43048( pool.size() ) ).get();
	}
	
	private class_1792 randomSpear() {
		
		// Each of the three spears has an equal chance.
		return switch ( field_5974.method_43048( 3 ) ) {
			
			case 0 -> SwbbItems.MANDALORIAN_SPEAR_1.get();
			
			case 1 -> SwbbItems.MANDALORIAN_SPEAR_2.get();
			
			default -> SwbbItems.MANDALORIAN_SPEAR_3.get();
		};
	}
	
	private void equipFullArmor( String set ) { equipArmor( set, class_1738.class_8051.field_41934, class_1304.field_6169 );
		
		equipArmor( set, class_1738.class_8051.field_41935, class_1304.field_6174 );
		equipArmor( set, class_1738.class_8051.field_41936, class_1304.field_6172 );
		equipArmor( set, class_1738.class_8051.field_41937, class_1304.field_6166 ); }
	
	private void equipArmor( String set, class_1738.class_8051 type, class_1304 slot ) {
		
		// An unknown set name throws instead of leaving the slot empty, so a renamed armor set
		// fails on the first equip.
		SwbbArmorSets.RegisteredSet registered = SwbbArmorSets.registeredSets().get( set );
		
		if ( registered == null ) throw new IllegalStateException( "Missing Mandalorian armor set " + set );
		method_5673( slot, new class_1799( registered.pieces().get( type ).get() ) );
	}
	
	/**
	 * After the base check, any spawn type other than field_16459 passes; for that type the biome
	 * must match field_9424 or the tag field_36513, and then the roll passes 1 in 4 when
	 * nearVillage holds, else 1 in 20.
	 */
	public static boolean checkMandalorianSpawnRules( class_1299 < MandalorianEntity > type, class_5425 level, class_3730 spawnType, class_2338 pos, class_5819 random ) {
		
		if ( !class_1308.method_20636( type, level, spawnType, pos, random ) ) return false;
		
		if ( spawnType != class_3730.field_16459 ) return true;
		
		boolean desertOrBadlands = level.method_23753( pos ).method_40225( class_1972.field_9424 ) || level.method_23753( pos ).method_40220( class_6908.field_36513 );
		
		if ( !desertOrBadlands ) return false;
		boolean nearVillage = level instanceof class_3218 serverLevel && serverLevel.method_19497( pos, 2 );
		
		return random.method_43048( nearVillage ? 4 : 20 ) == 0;
	}
	
	@Override
	protected class_1269 method_5992( class_1657 player, class_1268 hand ) {
		
		return DialogueSessions.interact( this, player, hand );
	}
	
	@Override
	public boolean hasDialogueTrade( class_3222 player ) {
		
		// Only a leader trades. The mob must also be alive and free, with at least one offer;
		// reading the offers may rebuild them.
		return isLeader() && method_5805() && tradingPlayer == null && !method_8264().isEmpty();
	}
	
	@Override
	public void openDialogueTrade( class_3222 player ) { if ( hasDialogueTrade( player ) ) openBountyTrade( player ); }
	
	@Override
	public String dialogueTradeLabel() { return "Bounties"; }
	
	/**
	 * tradingPlayer is set before the menu opens; if no container id comes back it is cleared
	 * again, so the mob is not left marked busy.
	 */
	private void openBountyTrade( class_3222 player ) { method_8259( player );
		
		class_1916 offers = method_8264();
		OptionalInt containerId = player.method_17355( new class_747( ( id, inventory, ignored ) -> new MandalorianBountyMenu( id, inventory, this ), MandalorianBountyMenu.TITLE ) );
		
		if ( containerId.isEmpty() ) { method_8259( null );
			
			return; }
		
		// Offers are sent and advancements awarded only for a non-empty list, while the seller
		// sync is sent either way.
		if ( !offers.isEmpty() ) {
			
			player.method_17354( containerId.getAsInt(), offers, 1, 0, false, false );
			SwbbAdvancements.award( player, "bounty_hunter/clan_business" );
			SwbbAdvancements.award( player, "bounty_hunter/three_houses", getClan().id() );
		}
		ShopSellerSync.send( player, containerId.getAsInt(), method_5628() ); }
	
	/**
	 * Example: a time of 50,000 gives day 2; floorDiv keeps a negative time on the earlier day
	 * instead of rounding toward zero.
	 */
	private long currentDay() { return Math.floorDiv( method_37908().method_8532(), 24_000L ); }
	
	private void refreshBountyOffer() { long day = currentDay();
		
		// Rebuilds once per day, or sooner if the list is empty.
		if ( offersDay == day && !bountyOffers.isEmpty() ) return;
		offersDay = day;
		bountyOffers = new class_1916();
		
		for ( ReputationBountyContract contract : MandalorianBountyContracts.INSTANCE.contracts() ) {
			
			// Deterministic per entity, day and contract so the preview stays stable within a day
			long previewSeed = method_5667().getMostSignificantBits() ^ method_5667().getLeastSignificantBits() ^ day * 0x9E3779B97F4A7C15L ^ contract.id().hashCode();
			BountyData preview = MandalorianBountyContracts.INSTANCE.preview( contract, method_37908().method_27983().method_29177(), class_5819.method_43049( previewSeed ) );
			// Each offer takes an emblem and gives a fob holding the previewed bounty.
			class_1914 offer = new class_1914( new class_9306( SwbbItems.EMBLEM.get() ), FobItem.pendingBounty( preview ), 1, 0, 0.0F );
			
			// If a trade already happened today, rebuilt offers come back locked through
			// method_8254, as method_8262 does to the live list.
			if ( lastBountyTradeDay == day ) offer.method_8254();
			bountyOffers.add( offer );
		} }
	
	@Override
	public void method_8259( class_1657 player ) { tradingPlayer = player; }
	
	@Override
	public class_1657 method_8257() { return tradingPlayer; }
	
	@Override
	public class_1916 method_8264() { refreshBountyOffer();
		
		return bountyOffers; }
	
	@Override
	public void method_8261( class_1916 offers ) { bountyOffers = offers;
		
		offersDay = currentDay(); }
	
	@Override
	public void method_8262( class_1914 offer ) { offer.method_8244();
		
		lastBountyTradeDay = currentDay();
		
		for ( class_1914 listedOffer : bountyOffers ) listedOffer.method_8254();
		
		method_5783( method_18010(), 1.0F, method_6017() ); }
	
	@Override
	public void method_8258( class_1799 stack ) { if ( !method_37908().field_9236 && !stack.method_7960() ) method_5783( class_3417.field_14933, 0.7F, method_6017() ); }
	
	/**
	 * Returns 0, and the next method ignores its xp argument, so this trader never builds up a
	 * value there.
	 */
	@Override
	public int method_19269() { return 0; }
	
	@Override
	public void method_19271( int xp ) {}
	
	@Override
	public boolean method_19270() { return false; }
	
	@Override
	public class_3414 method_18010() { return class_3417.field_14815; }
	
	@Override
	public boolean method_38069() { return method_37908().field_9236; }
	
	@Override
	public void method_5652( class_2487 tag ) { super.method_5652( tag );
		
		// Clan is saved by its id string instead of its ordinal, so reordering Clan does not
		// change saved mobs.
		tag.method_10582( NBT_CLAN, getClan().id() );
		tag.method_10556( NBT_LEADER, isLeader() );
		tag.method_10556( NBT_LOADOUT_APPLIED, loadoutApplied );
		tag.method_10544( NBT_LAST_BOUNTY_TRADE_DAY, lastBountyTradeDay );
		tag.method_10556( NBT_NEVARRO_GUARD, nevarroGuard );
		
		if ( nevarroGuardCenter != null ) tag.method_10544( NBT_NEVARRO_GUARD_CENTER, nevarroGuardCenter.method_10063() );
		factionState.save( tag ); }
	
	@Override
	public void method_5749( class_2487 tag ) { super.method_5749( tag );
		
		// Each key is applied only when present with the expected type, so a tag without them
		// keeps the current clan, rank and trade day.
		if ( tag.method_10573( NBT_CLAN, 8 ) ) setClan( Clan.byId( tag.method_10558( NBT_CLAN ) ) );
		
		if ( tag.method_10573( NBT_LEADER, 1 ) ) setLeader( tag.method_10577( NBT_LEADER ) );
		loadoutApplied = tag.method_10577( NBT_LOADOUT_APPLIED );
		
		if ( tag.method_10573( NBT_LAST_BOUNTY_TRADE_DAY, 4 ) ) lastBountyTradeDay = tag.method_10537( NBT_LAST_BOUNTY_TRADE_DAY );
		nevarroGuard = tag.method_10577( NBT_NEVARRO_GUARD );
		nevarroGuardCenter = tag.method_10573( NBT_NEVARRO_GUARD_CENTER, 4 ) ? class_2338.method_10092( tag.method_10537( NBT_NEVARRO_GUARD_CENTER ) ) : null;
		
		factionState.load( tag );
		
		// A saved guard center is copied into the faction state when that state has none, so
		// settlementGuardCenter returns the same point after loading.
		if ( nevarroGuard ) { if ( nevarroGuardCenter != null && factionState.guardCenter().isEmpty() ) factionState.assignGuard( nevarroGuardCenter );
			
			method_5971(); }
		
		if ( factionState.isPersistent() ) method_5971(); }
	
	public enum Clan {
		WREN( "wren", SwbbBlasters.DC17, List.of( SwbbBlasters.E11, SwbbBlasters.DC17, SwbbBlasters.DL18 ) ), KRYZE( "kryze", SwbbBlasters.A280, List.of( SwbbBlasters.DL18, SwbbBlasters.DC17, SwbbBlasters.A280 ) ), SAXON( "saxon", SwbbBlasters.A280, List.of( SwbbBlasters.E11, SwbbBlasters.RT97C, SwbbBlasters.A280, SwbbBlasters.CA87 ) );
		
		private final String id;
		private final RegistryHandle< ? extends class_1792 > leaderBlaster;
		private final List< RegistryHandle< ? extends class_1792 > > blasterPool;
		
		Clan( String id, RegistryHandle< ? extends class_1792 > leaderBlaster, List< RegistryHandle< ? extends class_1792 > > blasterPool ) { this.id = id;
			
			this.leaderBlaster = leaderBlaster;
			this.blasterPool = blasterPool; }
		
		public String id() { return id; }
		
		private static Clan byId( String id ) {
			
			// Matching ignores case, and any unknown id falls back to WREN.
			for ( Clan clan : values() ) if ( clan.id.equalsIgnoreCase( id ) ) return clan;
			
			return WREN;
		}
	}
	
	/**
	 * Shared by the mobs of one spawn group; leaderAssigned flips once, so only the first mob
	 * becomes leader.
	 */
	private static final class MandalorianGroupData implements class_1315 {
		private final Clan clan;
		private boolean leaderAssigned;
		
		private MandalorianGroupData( Clan clan ) { this.clan = clan; }
	}
}
