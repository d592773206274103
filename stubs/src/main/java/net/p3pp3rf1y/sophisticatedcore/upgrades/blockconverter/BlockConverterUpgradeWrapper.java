// Stand-in for the backpack mod's block converter (stonecutter) upgrade: a wrapper with an input slot kept on its upgrade stack.
package net.p3pp3rf1y.sophisticatedcore.upgrades.blockconverter;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeInventory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class BlockConverterUpgradeWrapper<W extends IUpgradeWrapper, T extends UpgradeItemBase<W>> extends UpgradeWrapperBase<W, T> {
	private final UpgradeInventory inputInventory;

	public BlockConverterUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		inputInventory = new UpgradeInventory(1, upgrade, DataComponents.CONTAINER, this::save);
	}

	public UpgradeInventory getInputInventory() {
		return inputInventory;
	}
}
