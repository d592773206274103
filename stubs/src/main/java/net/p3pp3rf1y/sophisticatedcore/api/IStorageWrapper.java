// Stand-in for the backpack mod's storage wrapper: a storage with its upgrade slots.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IStorageWrapper {
	UpgradeHandler getUpgradeHandler();
}
