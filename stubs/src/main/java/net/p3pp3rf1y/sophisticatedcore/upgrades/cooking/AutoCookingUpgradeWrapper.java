// Stand-in for the backpack mod's auto smelting, smoking and blasting upgrades: a ticking cooking logic kept on the upgrade stack.
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class AutoCookingUpgradeWrapper extends UpgradeWrapperBase<AutoCookingUpgradeWrapper, UpgradeItemBase<AutoCookingUpgradeWrapper>> implements ITickableUpgrade {
	private final CookingLogic cookingLogic;

	public AutoCookingUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		cookingLogic = new CookingLogic(upgrade, this::save);
	}

	public CookingLogic getCookingLogic() {
		return cookingLogic;
	}

	@Override
	public void tick(@Nullable Entity entity, Level level, BlockPos pos) {
		// This stub only advances the cooking logic and ignores the entity, level and pos. The
		// real auto-cooking upgrades also move items between the storage and their cooking slots.
		cookingLogic.tick();
	}
}
