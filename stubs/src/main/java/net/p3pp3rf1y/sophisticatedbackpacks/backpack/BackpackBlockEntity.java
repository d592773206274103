// Stand-in for the backpack mod's placed backpack: a block entity holding a backpack stack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

public class BackpackBlockEntity extends BlockEntity {
	private final ItemStack backpack;

	public BackpackBlockEntity(BlockPos pos, ItemStack backpack) {
		super(pos);
		this.backpack = backpack;
	}

	public IBackpackWrapper getBackpackWrapper() {
		return BackpackWrapper.fromStack(backpack);
	}
}
