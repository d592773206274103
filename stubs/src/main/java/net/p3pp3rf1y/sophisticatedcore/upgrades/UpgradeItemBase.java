// Stand-in for the backpack mod's upgrade item base class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.IntSupplier;

import net.minecraft.world.item.Item;

public abstract class UpgradeItemBase<W extends IUpgradeWrapper> extends Item implements IUpgradeItem<W> {
	private final IntSupplier upgradeCountLimit;

	protected UpgradeItemBase(IntSupplier upgradeCountLimit) {
		this.upgradeCountLimit = upgradeCountLimit;
	}

	public int getUpgradeCountLimit() {
		return upgradeCountLimit.getAsInt();
	}
}
