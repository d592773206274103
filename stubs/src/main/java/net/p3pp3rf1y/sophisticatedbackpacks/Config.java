// Stand-in for the backpack mod's server config: plain values.
package net.p3pp3rf1y.sophisticatedbackpacks;

import java.util.function.IntSupplier;

public final class Config {
	public static final Server SERVER = new Server();

	private Config() {}

	public static class Server {
		public int maxUpgrades = 8;
		public final IntSupplier maxUpgradesPerStorage = () -> maxUpgrades;
	}
}
