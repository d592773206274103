// Stand-in for Minecraft's server: an overworld, a player list and registry access; current once started.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
	private final Level overworld = new Level(false);
	private final PlayerList playerList = new PlayerList();
	private final RegistryAccess registryAccess = new RegistryAccess();

	public void start() {
		ServerLifecycleHooks.handleServerStarted(this);
	}

	public void stop() {
		ServerLifecycleHooks.handleServerStarted(null);
	}

	public Level overworld() {
		return overworld;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}
}
