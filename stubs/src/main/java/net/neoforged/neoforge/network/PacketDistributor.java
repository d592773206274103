// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes a fresh one and runs its handler on a client thread.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {}

	/**
	 * The player argument is ignored: the handler runs for the local client's player and has
	 * finished before this returns, unlike NeoForge, which sends over that player's connection.
	 */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		send(PayloadRegistrar.PAYLOADS.get(payload.type().id()), payload);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void send(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload) {
		if (registration == null || !registration.toClient()) {
			throw new IllegalStateException("No client payload registered for " + payload.type().id());
		}
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		registration.codec().encode(buf, (T) payload);
		T received = registration.codec().decode(buf);
		SidedThreadGroups.runIn(SidedThreadGroups.CLIENT, () -> registration.handler().handle(received, () -> Minecraft.getInstance().player));
	}
}
