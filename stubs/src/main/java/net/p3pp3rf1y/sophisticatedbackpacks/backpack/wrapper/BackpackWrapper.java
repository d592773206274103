// Stand-in for the backpack mod's backpack wrapper: one per backpack stack, with upgrade slots kept on that stack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public class BackpackWrapper implements IBackpackWrapper {
	public static final int UPGRADE_SLOTS = 4;
	private static final Map<ItemStack, BackpackWrapper> WRAPPERS = Collections.synchronizedMap(new IdentityHashMap<>());
	private final UpgradeHandler upgradeHandler;

	private BackpackWrapper(ItemStack backpack) {
		upgradeHandler = new UpgradeHandler(UPGRADE_SLOTS, this, backpack);
	}

	public static IBackpackWrapper fromStack(ItemStack backpack) {
		return WRAPPERS.computeIfAbsent(backpack, BackpackWrapper::new);
	}

	@Override
	public UpgradeHandler getUpgradeHandler() {
		return upgradeHandler;
	}
}
