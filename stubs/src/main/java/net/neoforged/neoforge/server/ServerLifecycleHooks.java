// Stand-in for NeoForge's server lifecycle hooks: the running server, if any.
package net.neoforged.neoforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
	@Nullable
	static MinecraftServer currentServer;

	private ServerLifecycleHooks() {}

	@Nullable
	public static MinecraftServer getCurrentServer() {
		return currentServer;
	}

	public static void handleServerStarted(@Nullable MinecraftServer server) {
		currentServer = server;
	}
}
