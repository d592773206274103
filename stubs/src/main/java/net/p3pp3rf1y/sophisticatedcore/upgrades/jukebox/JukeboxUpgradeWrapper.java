// Stand-in for the backpack mod's (advanced) jukebox upgrade: a wrapper with a small inventory kept on its upgrade stack.
package net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeInventory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;

public class JukeboxUpgradeWrapper extends UpgradeWrapperBase<JukeboxUpgradeWrapper, UpgradeItemBase<JukeboxUpgradeWrapper>> {
	private final UpgradeInventory inventory;

	public JukeboxUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		inventory = new UpgradeInventory(6, upgrade, ModCoreDataComponents.LENIENT_CONTAINER.get(), this::save);
	}

	public UpgradeInventory getDiscInventory() {
		return inventory;
	}
}
