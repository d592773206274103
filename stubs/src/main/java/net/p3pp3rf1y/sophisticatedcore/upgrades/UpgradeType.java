// Stand-in for the backpack mod's upgrade type: builds an upgrade's wrapper.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class UpgradeType<W extends IUpgradeWrapper> {
	private final IFactory<W> factory;

	public UpgradeType(IFactory<W> factory) {
		this.factory = factory;
	}

	public W create(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		return factory.create(storageWrapper, upgrade, upgradeSaveHandler);
	}

	public interface IFactory<W extends IUpgradeWrapper> {
		W create(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler);
	}
}
