// Stand-in for Fabric API's packet sender handed to join listeners: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.networking.v1;

/** The joining connection's sender; swbb sends through ServerPlayNetworking instead, so it has no members here. */
public interface PacketSender {
}
