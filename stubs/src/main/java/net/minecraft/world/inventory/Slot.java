// Stand-in for Minecraft's Slot: one inventory slot shown at a screen position.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class Slot {
	private final IItemHandler itemHandler;
	private final int index;
	public int x;
	public int y;

	public Slot(IItemHandler itemHandler, int index, int x, int y) {
		this.itemHandler = itemHandler;
		this.index = index;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItem() {
		return itemHandler.getStackInSlot(index);
	}
}
