package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapperAccessor;

/**
 * Wrapper accessor for the Omega tier.
 * Returns the delegate's wrappers plus all enabled virtual wrappers of the Omega wrapper.
 */
public class OmegaVirtualWrapperAccessor implements IUpgradeWrapperAccessor {
	private final CraftingUpgradeOmegaTierWrapper omegaWrapper;
	private final IUpgradeWrapperAccessor delegate;
	/**
	 * Entries stay until clearCache or onBeforeDeconstruct. A virtual wrapper that is enabled or
	 * disabled later is not seen here until the cache is cleared.
	 */
	private final Map<Class<?>, List<?>> cache = new HashMap<>();

	public OmegaVirtualWrapperAccessor(CraftingUpgradeOmegaTierWrapper omegaWrapper, IUpgradeWrapperAccessor delegate) {
		this.omegaWrapper = omegaWrapper;
		this.delegate = delegate;
	}

	@Override
	public <T> List<T> getWrappersThatImplement(Class<T> upgradeClass) {
		// This unchecked cast holds because the only put stores a List<T> under the key for that
		// same T.
		List<T> cached = (List<T>) cache.get(upgradeClass);
		if (cached != null) {
			return cached;
		}

		// Start with the wrappers from the delegate accessor
		List<T> result = new ArrayList<>(delegate.getWrappersThatImplement(upgradeClass));

		// Add upgrades from all enabled virtual wrappers
		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			// Querying creates any of the eight virtual wrappers that do not yet exist.
			IUpgradeWrapper virtualWrapper = omegaWrapper.getOrCreateVirtualWrapper(i);
			if (virtualWrapper.isEnabled() && upgradeClass.isInstance(virtualWrapper)) {
				result.add(upgradeClass.cast(virtualWrapper));
			}
		}

		cache.put(upgradeClass, result);
		return result;
	}

	@Override
	public <T> List<T> getWrappersThatImplementFromMainStorage(Class<T> upgradeClass) {
		// Always delegate to main storage, never include virtual wrappers
		return delegate.getWrappersThatImplementFromMainStorage(upgradeClass);
	}

	@Override
	public void clearCache() {
		cache.clear();
		delegate.clearCache();
	}

	public void onBeforeDeconstruct() {
		// Clears only this accessor's cache and leaves the delegate's cache untouched.
		cache.clear();
	}
}
