// Stand-in for Minecraft's Player: its level, the items in its hands and its open menu.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	/**
	 * Null here; Minecraft starts it at inventoryMenu.
	 */
	@Nullable
	public AbstractContainerMenu containerMenu;
	public ItemStack mainHandItem = ItemStack.EMPTY;
	public ItemStack offhandItem = ItemStack.EMPTY;

	public Player(Level level) {
		super(level);
	}

	public ItemStack getMainHandItem() {
		return mainHandItem;
	}

	public ItemStack getOffhandItem() {
		return offhandItem;
	}
}
