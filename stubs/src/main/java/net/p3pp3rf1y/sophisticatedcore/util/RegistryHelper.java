// Stand-in for the backpack mod's registry helper: the running server's registry access.
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class RegistryHelper {
	private RegistryHelper() {}

	public static Optional<RegistryAccess> getRegistryAccess() {
		return Optional.ofNullable(ServerLifecycleHooks.getCurrentServer()).map(MinecraftServer::registryAccess);
	}
}
