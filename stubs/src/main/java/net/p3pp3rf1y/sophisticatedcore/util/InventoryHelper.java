// Stand-in for the backpack mod's inventory helper.
package net.p3pp3rf1y.sophisticatedcore.util;

import net.neoforged.neoforge.items.IItemHandler;

public final class InventoryHelper {
	private InventoryHelper() {}

	public static boolean isEmpty(IItemHandler handler) {
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			if (!handler.getStackInSlot(slot).isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
