// Stand-in for the backpack mod's upgrade wrapper base: an upgrade stack, its storage and its save handler.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public abstract class UpgradeWrapperBase<W extends IUpgradeWrapper, T extends UpgradeItemBase<W>> implements IUpgradeWrapper {
	protected final IStorageWrapper storageWrapper;
	protected final ItemStack upgrade;
	protected final Consumer<ItemStack> upgradeSaveHandler;
	private boolean enabled = true;

	protected UpgradeWrapperBase(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		this.storageWrapper = storageWrapper;
		this.upgrade = upgrade;
		this.upgradeSaveHandler = upgradeSaveHandler;
	}

	@Override
	public ItemStack getUpgradeStack() {
		return upgrade;
	}

	protected void save() {
		upgradeSaveHandler.accept(upgrade);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		save();
	}

	/** A plain stand-in for an upgrade's own settings: keeps the given keys on the upgrade stack and saves. */
	public void putSettings(CompoundTag settings) {
		CompoundTag tag = upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag())).copyTag();
		settings.getAllKeys().forEach(key -> tag.put(key, settings.get(key)));
		upgrade.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		save();
	}
}
