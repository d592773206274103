// Stand-in for the backpack mod's upgrade lookup: the upgrade wrappers of a storage by type.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;

public interface IUpgradeWrapperAccessor {
	<T> List<T> getWrappersThatImplement(Class<T> upgradeClass);

	<T> List<T> getWrappersThatImplementFromMainStorage(Class<T> upgradeClass);

	void clearCache();
}
