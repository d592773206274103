// Stand-in for an upgrade's own inventory: loads from a component of its upgrade stack and on each change saves there, then saves the upgrade.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.items.ItemStackHandler;

public class UpgradeInventory extends ItemStackHandler {
	private final ItemStack upgrade;
	private final DataComponentType<ItemContainerContents> component;
	private final Runnable save;

	public UpgradeInventory(int size, ItemStack upgrade, DataComponentType<ItemContainerContents> component, Runnable save) {
		super(size);
		this.upgrade = upgrade;
		this.component = component;
		this.save = save;
		ItemContainerContents contents = upgrade.get(component);
		if (contents != null) {
			contents.copyInto(stacks);
		}
	}

	@Override
	protected void onContentsChanged(int slot) {
		upgrade.set(component, ItemContainerContents.fromItems(stacks));
		save.run();
	}
}
