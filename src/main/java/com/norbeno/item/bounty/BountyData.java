/*
 * Holds one bounty as an immutable record and converts it to and from two formats: a named-field
 * codec for saved data and a fixed-order stream codec for the wire. Pending bounties come from
 * PENDING or the pending factories, which fill id, owner, target and expiry with placeholders.
 * withState and withSecondsRemaining return changed copies. Timing checks compare expiresAt with a
 * game time the caller passes in, and both nested enums are saved by name but streamed by ordinal.
 */
package com.norbeno.item.bounty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * secondsRemaining is a stored value, separate from remainingSeconds(gameTime), which works its
 * answer out from expiresAt. The four-argument pending factory puts the contract duration here.
 */
public record BountyData(
        UUID id,
        UUID owner,
        class_2338 target,
        TargetType targetType,
        long expiresAt,
        State state,
        int secondsRemaining,
        class_2960 contractId,
        class_2960 targetDimension
) {
    /**
     * Used for both id and owner by PENDING and by both pending factories, so all those bounties
     * share one id.
     */
    private static final UUID NIL_UUID = new UUID(0L, 0L);
    /**
     * Must stay declared before PENDING and CODEC. Static fields initialize top to bottom, and
     * PENDING's constructor call reads this field, so declaring it later would leave the contract
     * null.
     */
    private static final class_2960 DEFAULT_CONTRACT = SwbbIds.id("mandalorian/standard");
    /**
     * Built with the seven-argument constructor, so the contract is DEFAULT_CONTRACT and the
     * target dimension is Tatooine. pending(contractId) gives the same values except for the
     * contract.
     */
    public static final BountyData PENDING = new BountyData(
            NIL_UUID,
            NIL_UUID,
            class_2338.field_10980,
            TargetType.MANDALORIAN,
            0L,
            State.PENDING,
            0
    );

    /**
     * id, owner, target, expires_at and state are required. A missing target_type,
     * seconds_remaining, contract or target_dimension falls back to MANDALORIAN, 0,
     * DEFAULT_CONTRACT or Tatooine, the same defaults the seven-argument constructor uses. Enums
     * are saved by name, so reordering their constants leaves saved data readable.
     */
    public static final Codec<BountyData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_4844.field_25122.fieldOf("id").forGetter(BountyData::id),
            class_4844.field_25122.fieldOf("owner").forGetter(BountyData::owner),
            class_2338.field_25064.fieldOf("target").forGetter(BountyData::target),
            TargetType.CODEC.optionalFieldOf("target_type", TargetType.MANDALORIAN).forGetter(BountyData::targetType),
            Codec.LONG.fieldOf("expires_at").forGetter(BountyData::expiresAt),
            State.CODEC.fieldOf("state").forGetter(BountyData::state),
            Codec.INT.optionalFieldOf("seconds_remaining", 0).forGetter(BountyData::secondsRemaining),
            class_2960.field_25139.optionalFieldOf("contract", DEFAULT_CONTRACT).forGetter(BountyData::contractId),
            class_2960.field_25139.optionalFieldOf("target_dimension", SpaceDimensions.TATOOINE_ID)
                    .forGetter(BountyData::targetDimension)
    ).apply(instance, BountyData::new));

    /**
     * Built from the encode and decode pair below. Unlike CODEC it has no defaults and sends enums
     * by ordinal, so both ends must share the same constant order.
     */
    public static final class_9139<ByteBuf, BountyData> STREAM_CODEC = class_9139.method_56437(
            BountyData::encode,
            BountyData::decode
    );

    public BountyData(
            UUID id,
            UUID owner,
            class_2338 target,
            TargetType targetType,
            long expiresAt,
            State state,
            int secondsRemaining
    ) {
        this(id, owner, target, targetType, expiresAt, state, secondsRemaining, DEFAULT_CONTRACT, SpaceDimensions.TATOOINE_ID);
    }

    public static BountyData pending(class_2960 contractId) {
        return new BountyData(
                NIL_UUID,
                NIL_UUID,
                class_2338.field_10980,
                TargetType.MANDALORIAN,
                0L,
                State.PENDING,
                0,
                contractId,
                SpaceDimensions.TATOOINE_ID
        );
    }

    /**
     * The duration goes into secondsRemaining while expiresAt stays 0. remainingSeconds still
     * reports 0 for the result, because it is pending.
     */
    public static BountyData pending(
            class_2960 contractId,
            TargetType targetType,
            class_2960 targetDimension,
            int durationSeconds
    ) {
        return new BountyData(
                NIL_UUID,
                NIL_UUID,
                class_2338.field_10980,
                targetType,
                0L,
                State.PENDING,
                durationSeconds,
                contractId,
                targetDimension
        );
    }

    public boolean isPending() {
        return state == State.PENDING;
    }

    public boolean isComplete() {
        return state == State.COMPLETE;
    }

    /**
     * Pending and complete bounties never expire. Any other state expires on the tick gameTime
     * reaches expiresAt: with expiresAt 1000 it is expired at 1000 but not at 999.
     */
    public boolean isExpired(long gameTime) {
        return !isPending() && !isComplete() && gameTime >= expiresAt;
    }

    /**
     * Returns 0 for a pending bounty without reading secondsRemaining. A complete bounty has no
     * special case and still counts down from expiresAt.
     */
    public int remainingSeconds(long gameTime) {
        if (isPending()) {
            return 0;
        }
        // Clamping at 0 makes a time past expiry give 0. Worked: 21 ticks left gives (21 + 19) /
        // 20 = 2, 20 gives 1, 0 gives 0. The min stops a huge span from overflowing the int cast.
        long remainingTicks = Math.max(0L, expiresAt - gameTime);
        // Round partial seconds up so the timer only shows 0 once it has actually run out.
        return (int) Math.min(Integer.MAX_VALUE, (remainingTicks + 19L) / 20L);
    }

    /**
     * Records are immutable, so this and withSecondsRemaining only take effect if the caller keeps
     * the returned copy.
     */
    public BountyData withState(State state) {
        return new BountyData(id, owner, target, targetType, expiresAt, state, secondsRemaining, contractId, targetDimension);
    }

    public BountyData withSecondsRemaining(int secondsRemaining) {
        return new BountyData(id, owner, target, targetType, expiresAt, state, secondsRemaining, contractId, targetDimension);
    }

    private static BountyData decode(ByteBuf buffer) {
        return new BountyData(
                class_4844.field_48453.decode(buffer),
                class_4844.field_48453.decode(buffer),
                class_2338.field_48404.decode(buffer),
                TargetType.STREAM_CODEC.decode(buffer),
                class_9135.field_48551.decode(buffer),
                State.STREAM_CODEC.decode(buffer),
                class_9135.field_48550.decode(buffer),
                class_2960.field_48267.decode(buffer),
                class_2960.field_48267.decode(buffer)
        );
    }

    /**
     * Writes fields in exactly the order decode reads them back by position. Changing one method
     * without the other misaligns every later field.
     */
    private static void encode(ByteBuf buffer, BountyData data) {
        class_4844.field_48453.encode(buffer, data.id);
        class_4844.field_48453.encode(buffer, data.owner);
        class_2338.field_48404.encode(buffer, data.target);
        TargetType.STREAM_CODEC.encode(buffer, data.targetType);
        class_9135.field_48551.encode(buffer, data.expiresAt);
        State.STREAM_CODEC.encode(buffer, data.state);
        class_9135.field_48550.encode(buffer, data.secondsRemaining);
        class_2960.field_48267.encode(buffer, data.contractId);
        class_2960.field_48267.encode(buffer, data.targetDimension);
    }

    public enum State {
        PENDING("pending"),
        ACTIVE("active"),
        TARGET_SPAWNED("target_spawned"),
        COMPLETE("complete");

        /**
         * Cached so the codecs and byName don't clone the array on each call. Streamed indices
         * wrap: 5 decodes as floorMod(5, 4) = 1, ACTIVE, and -1 decodes as 3, COMPLETE.
         */
        private static final State[] VALUES = values();
        /**
         * Unknown names decode as PENDING through byName instead of failing.
         */
        public static final Codec<State> CODEC = Codec.STRING.xmap(State::byName, State::serializedName);
        // Out-of-range ordinals wrap around instead of failing.
        public static final class_9139<ByteBuf, State> STREAM_CODEC = class_9135.field_48550.method_56432(
                index -> VALUES[Math.floorMod(index, VALUES.length)],
                Enum::ordinal
        );

        private final String serializedName;

        State(String serializedName) {
            this.serializedName = serializedName;
        }

        public String serializedName() {
            return serializedName;
        }

        /**
         * A null name also ends in PENDING, because equals is called on each constant's own name.
         */
        private static State byName(String name) {
            for (State state : VALUES) {
                if (state.serializedName.equals(name)) {
                    return state;
                }
            }
            return PENDING;
        }
    }

    public enum TargetType {
        MANDALORIAN("mandalorian", "entity.swbb.mandalorian"),
        TUSKEN("tusken", "entity.swbb.tusken"),
        ZABRAK("zabrak", "entity.swbb.zabrak"),
        RODIAN("rodian", "entity.swbb.rodian"),
        TRANDOSHAN("trandoshan", "entity.swbb.trandoshan"),
        TUSKEN_ELDER("tusken_elder", "entity.swbb.tusken_elder"),
        STORMTROOPER_CAPTAIN("stormtrooper_captain", "entity.swbb.stormtrooper_captain"),
        SANDTROOPER_CAPTAIN("sandtrooper_captain", "entity.swbb.sandtrooper_captain");

        /**
         * With eight constants, a streamed index of 9 decodes as floorMod(9, 8) = 1, TUSKEN.
         */
        private static final TargetType[] VALUES = values();
        /**
         * Unknown names fall back to MANDALORIAN, the same value CODEC uses for a missing
         * target_type.
         */
        public static final Codec<TargetType> CODEC = Codec.STRING.xmap(TargetType::byName, TargetType::serializedName);
        // Out-of-range ordinals wrap around instead of failing.
        public static final class_9139<ByteBuf, TargetType> STREAM_CODEC = class_9135.field_48550.method_56432(
                index -> VALUES[Math.floorMod(index, VALUES.length)],
                Enum::ordinal
        );

        private final String serializedName;
        private final String translationKey;

        TargetType(String serializedName, String translationKey) {
            this.serializedName = serializedName;
            this.translationKey = translationKey;
        }

        public String serializedName() {
            return serializedName;
        }

        public String translationKey() {
            return translationKey;
        }

        private static TargetType byName(String name) {
            for (TargetType targetType : VALUES) {
                if (targetType.serializedName.equals(name)) {
                    return targetType;
                }
            }
            return MANDALORIAN;
        }
    }
}
