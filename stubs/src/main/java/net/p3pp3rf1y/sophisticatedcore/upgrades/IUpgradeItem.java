// Stand-in for the backpack mod's upgrade item: its wrapper type, conflicts and insert/remove checks.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;

public interface IUpgradeItem<W extends IUpgradeWrapper> {
	UpgradeType<W> getType();

	default List<UpgradeConflictDefinition> getUpgradeConflicts() {
		return List.of();
	}

	/** Refuses the upgrade while the storage's upgrade slots hold more matches of a conflict than it allows. */
	default UpgradeSlotChangeResult canAddUpgradeTo(IStorageWrapper storageWrapper, ItemStack upgradeStack, boolean isClientSide) {
		UpgradeHandler handler = storageWrapper.getUpgradeHandler();
		for (UpgradeConflictDefinition conflict : getUpgradeConflicts()) {
			Set<Integer> slots = new HashSet<>();
			for (int slot = 0; slot < handler.getSlots(); slot++) {
				ItemStack stack = handler.getStackInSlot(slot);
				if (!stack.isEmpty() && conflict.isConflictingItem().test(stack.getItem())) {
					slots.add(slot);
				}
			}
			if (slots.size() > conflict.maxConflictingAllowed()) {
				return UpgradeSlotChangeResult.fail(conflict.errorMessage(), slots, Set.of(), Set.of());
			}
		}
		return UpgradeSlotChangeResult.success();
	}

	default UpgradeSlotChangeResult canRemoveUpgradeFrom(IStorageWrapper storageWrapper, boolean isClientSide, Player player) {
		return UpgradeSlotChangeResult.success();
	}

	record UpgradeConflictDefinition(Predicate<Item> isConflictingItem, int maxConflictingAllowed, Component errorMessage) {}
}
