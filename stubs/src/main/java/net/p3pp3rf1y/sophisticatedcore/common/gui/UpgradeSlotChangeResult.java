// Stand-in for the backpack mod's answer to an upgrade insert or removal check.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public record UpgradeSlotChangeResult(boolean successful, @Nullable Component errorMessage, Set<Integer> errorUpgradeSlots,
		Set<Integer> errorInventorySlots, Set<Integer> errorInventoryParts) {
	public static UpgradeSlotChangeResult success() {
		return new UpgradeSlotChangeResult(true, null, Set.of(), Set.of(), Set.of());
	}

	public static UpgradeSlotChangeResult fail(Component errorMessage, Set<Integer> errorUpgradeSlots, Set<Integer> errorInventorySlots, Set<Integer> errorInventoryParts) {
		return new UpgradeSlotChangeResult(false, errorMessage, errorUpgradeSlots, errorInventorySlots, errorInventoryParts);
	}
}
