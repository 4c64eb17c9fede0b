/*
 * Sends one player's tracked bounties and active faction quests together. The compact constructor
 * copies both lists, and the decoder also builds through it.
 */
package com.norbeno.network;

import com.norbeno.item.bounty.BountyData;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → one client: tracked bounties and active faction quests. */
public record SyncTrackedBountiesPayload(List<BountyData> bounties, List<ActiveFactionQuest> factionQuests)
        implements class_8710 {
    public static final class_8710.class_9154<SyncTrackedBountiesPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_tracked_bounties"));

    /**
     * Bounties use BountyData.STREAM_CODEC directly. Quests use ActiveFactionQuest.CODEC through
     * class_9135.method_56368. Both are made into lists with class_9135.method_56363(), which is
     * given no size argument.
     */
    public static final class_9139<ByteBuf, SyncTrackedBountiesPayload> STREAM_CODEC =
            class_9139.method_56435(
                    BountyData.STREAM_CODEC.method_56433(class_9135.method_56363()),
                    SyncTrackedBountiesPayload::bounties,
                    class_9135.method_56368(ActiveFactionQuest.CODEC).method_56433(class_9135.method_56363()),
                    SyncTrackedBountiesPayload::factionQuests,
                    SyncTrackedBountiesPayload::new);

    /**
     * List.copyOf rejects null lists and null elements. It also keeps later changes to the
     * caller's lists out of the record.
     */
    public SyncTrackedBountiesPayload {
        bounties = List.copyOf(bounties);
        factionQuests = List.copyOf(factionQuests);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
