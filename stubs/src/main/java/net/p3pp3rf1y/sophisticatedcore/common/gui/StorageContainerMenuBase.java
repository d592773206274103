// Stand-in for the backpack mod's storage menu: what opening a storage builds, one upgrade container per known upgrade slot.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class StorageContainerMenuBase<S extends IStorageWrapper> extends AbstractContainerMenu {
	private final S storageWrapper;
	private final Map<Integer, UpgradeContainerBase<?, ?>> upgradeContainers = new LinkedHashMap<>();

	public StorageContainerMenuBase(int containerId, Player player, S storageWrapper) {
		// Only upgrade containers are built in this stub; the backpack core's menu also adds
		// storage and player inventory slots.
		super(containerId);
		this.storageWrapper = storageWrapper;
		storageWrapper.getUpgradeHandler().getSlotWrappers().forEach((slot, wrapper) ->
				UpgradeContainerRegistry.instantiateContainer(player, slot, wrapper).ifPresent(container -> upgradeContainers.put(slot, container)));
		upgradeContainers.values().forEach(UpgradeContainerBase::onInit);
	}

	public S getStorageWrapper() {
		return storageWrapper;
	}

	public Map<Integer, UpgradeContainerBase<?, ?>> getUpgradeContainers() {
		return upgradeContainers;
	}
}
