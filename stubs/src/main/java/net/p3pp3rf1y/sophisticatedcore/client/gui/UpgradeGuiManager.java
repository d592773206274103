// Stand-in for the backpack core's upgrade GUI manager: settings tab factories by upgrade container type.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public final class UpgradeGuiManager {
	private static final Map<UpgradeContainerType<?, ?>, ITabFactory<?>> TAB_FACTORIES = new LinkedHashMap<>();

	private UpgradeGuiManager() {}

	public static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> void registerTab(UpgradeContainerType<W, C> type, ITabFactory<C> factory) {
		TAB_FACTORIES.put(type, factory);
	}

	@SuppressWarnings("unchecked")
	public static UpgradeSettingsTab<?> getTab(UpgradeContainerBase<?, ?> container, Position position, StorageScreenBase<?> screen) {
		ITabFactory<UpgradeContainerBase<?, ?>> factory = (ITabFactory<UpgradeContainerBase<?, ?>>) TAB_FACTORIES.get(container.getType());
		if (factory == null) {
			throw new IllegalStateException("No settings tab registered for container type " + container.getType());
		}
		return factory.create(container, position, screen);
	}

	public static Set<UpgradeContainerType<?, ?>> getTabTypes() {
		return Collections.unmodifiableSet(TAB_FACTORIES.keySet());
	}

	@FunctionalInterface
	public interface ITabFactory<C extends UpgradeContainerBase<?, ?>> {
		UpgradeSettingsTab<?> create(C container, Position position, StorageScreenBase<?> screen);
	}
}
