// Stand-in for the backpack mod's upgrade items that the Omega upgrade bundles: an upgrade item of a given wrapper type.
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades;

import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

public class ConstituentUpgradeItem<W extends IUpgradeWrapper> extends UpgradeItemBase<W> {
	private final UpgradeType<W> type;

	public ConstituentUpgradeItem(UpgradeType.IFactory<W> factory) {
		super(Config.SERVER.maxUpgradesPerStorage);
		type = new UpgradeType<>(factory);
	}

	@Override
	public UpgradeType<W> getType() {
		return type;
	}
}
