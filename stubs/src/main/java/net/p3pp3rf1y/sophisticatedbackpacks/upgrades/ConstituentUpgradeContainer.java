// Stand-in for the backpack mod's containers of the bundled upgrades: a slot per inventory slot; packets kept as settings on the upgrade stack.
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.items.IItemHandler;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class ConstituentUpgradeContainer<W extends UpgradeWrapperBase<?, ?>> extends UpgradeContainerBase<W, ConstituentUpgradeContainer<W>> {
	public ConstituentUpgradeContainer(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, ConstituentUpgradeContainer<W>> type, IItemHandler inventory) {
		super(player, upgradeContainerId, upgradeWrapper, type);
		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			slots.add(new Slot(inventory, slot, 0, 0));
		}
	}

	@Override
	public void handlePacket(CompoundTag data) {
		upgradeWrapper.putSettings(data);
	}

	/** An upgrade's own slots send shift-clicked items to the player first and are left out of pick-up-all. */
	@Override
	public boolean mergeIntoStorageFirst(Slot slot) {
		return false;
	}

	@Override
	public boolean allowsPickupAll(Slot slot) {
		return false;
	}
}
