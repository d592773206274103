// Stand-in for the backpack mod's upgrade item base class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.IntSupplier;

import net.minecraft.world.item.Item;

public abstract class UpgradeItemBase<W extends IUpgradeWrapper> extends Item implements IUpgradeItem<W> {
	/** The per-storage upgrade limit is taken as the game takes it; the stand-in enforces none. */
	protected UpgradeItemBase(IntSupplier upgradeCountLimit) {}
}
