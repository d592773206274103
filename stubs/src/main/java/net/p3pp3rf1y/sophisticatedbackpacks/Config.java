// Stand-in for the backpack mod's server config: plain values.
package net.p3pp3rf1y.sophisticatedbackpacks;

import java.util.function.IntSupplier;

public final class Config {
	public static final Server SERVER = new Server();

	private Config() {}

	public static class Server {
		/** The value the game reads from its config file; here its default. */
		public final IntSupplier maxUpgradesPerStorage = () -> 8;
	}
}
