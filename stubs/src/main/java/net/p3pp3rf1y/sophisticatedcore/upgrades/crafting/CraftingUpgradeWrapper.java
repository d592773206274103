// Stand-in for the backpack mod's crafting upgrade: a wrapper with a small inventory kept on its upgrade stack.
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeInventory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.minecraft.core.component.DataComponents;

public class CraftingUpgradeWrapper extends UpgradeWrapperBase<CraftingUpgradeWrapper, UpgradeItemBase<CraftingUpgradeWrapper>> {
	private final UpgradeInventory inventory;

	public CraftingUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		inventory = new UpgradeInventory(9, upgrade, DataComponents.CONTAINER, this::save);
	}

	public UpgradeInventory getInventory() {
		return inventory;
	}
}
