// Stand-in for the backpack mod's anvil upgrade: a wrapper with a small inventory kept on its upgrade stack.
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.anvil;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeInventory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.minecraft.core.component.DataComponents;

public class AnvilUpgradeWrapper extends UpgradeWrapperBase<AnvilUpgradeWrapper, UpgradeItemBase<AnvilUpgradeWrapper>> {
	private final UpgradeInventory inventory;

	public AnvilUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		inventory = new UpgradeInventory(2, upgrade, DataComponents.CONTAINER, this::save);
	}

	public UpgradeInventory getInventory() {
		return inventory;
	}
}
