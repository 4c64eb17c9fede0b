/*
 * Routes SyncReputationPayloads to whatever sender setSender installed. The default sender ignores
 * every call, so nothing is delivered before one is set.
 */
package com.norbeno.reputation;

import com.norbeno.network.SyncReputationPayload;
import com.norbeno.profile.SwbbPlayerProfiles;

import java.util.function.BiConsumer;

import net.minecraft.class_3222;

/** Neutral profile synchronization boundary used by shared gameplay code. */
public final class ReputationSync {
  private static BiConsumer<class_3222, SyncReputationPayload> sender = (player, payload) -> {};

  private ReputationSync() {
  }

  public static void setSender(
      BiConsumer<class_3222, SyncReputationPayload> value) {
    sender = value;
  }

  /**
   * Sends the player's whole reputation as read through getOrCreate on the service for
   * field_13995.
   */
  public static void profile(class_3222 player) {
    Reputation reputation = SwbbPlayerProfiles.service(player.field_13995)
        .getOrCreate(player.method_5667())
        .reputation();
    send(player, new SyncReputationPayload(reputation));
  }

  public static void send(class_3222 player, SyncReputationPayload payload) {
    sender.accept(player, payload);
  }
}
