// Stand-in for the backpack mod's upgrade wrapper: the live state of one upgrade stack.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;

public interface IUpgradeWrapper {
	boolean isEnabled();

	ItemStack getUpgradeStack();

	default boolean canBeDisabled() {
		return true;
	}

	default void onBeforeRemoved() {}

	default void onAdded() {}
}
