// Stand-in for the backpack mod's upgrade container type: builds an upgrade's container.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public class UpgradeContainerType<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> {
	private final IFactory<W, C> factory;

	public UpgradeContainerType(IFactory<W, C> factory) {
		this.factory = factory;
	}

	public C create(Player player, int upgradeContainerId, W upgradeWrapper) {
		return factory.create(player, upgradeContainerId, upgradeWrapper, this);
	}

	public interface IFactory<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> {
		C create(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type);
	}
}
