// Stand-in for the backpack mod's cooking logic: input, fuel and output slots; while the input holds an item, every COOK_TIME ticks one item moves to the output.
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeInventory;

public class CookingLogic {
	public static final int COOK_TIME = 10;
	private final UpgradeInventory cookingInventory;
	private int progress;

	public CookingLogic(ItemStack upgrade, Runnable save) {
		cookingInventory = new UpgradeInventory(3, upgrade, ModCoreDataComponents.COOKING_INVENTORY.get(), save);
	}

	public UpgradeInventory getCookingInventory() {
		return cookingInventory;
	}

	public void tick() {
		ItemStack input = cookingInventory.getStackInSlot(0);
		ItemStack output = cookingInventory.getStackInSlot(2);
		if (input.isEmpty() || !output.isEmpty() && output.getItem() != input.getItem()) {
			progress = 0;
			return;
		}
		if (++progress < COOK_TIME) {
			return;
		}
		progress = 0;
		// No recipe or fuel is used, unlike the mod's furnace-like cooking.
		ItemStack cooked = new ItemStack(input.getItem(), output.getCount() + 1);
		ItemStack rest = input.copy();
		rest.setCount(input.getCount() - 1);
		cookingInventory.setStackInSlot(0, rest.getCount() > 0 ? rest : ItemStack.EMPTY);
		cookingInventory.setStackInSlot(2, cooked);
	}
}
