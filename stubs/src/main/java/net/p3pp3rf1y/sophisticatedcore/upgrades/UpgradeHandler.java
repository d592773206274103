// Stand-in for the backpack mod's upgrade handler: the upgrade slots kept on a storage stack, their wrappers and the upgrade lookup.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class UpgradeHandler extends ItemStackHandler {
	private final IStorageWrapper storageWrapper;
	private final ItemStack storageStack;
	private final Map<Integer, IUpgradeWrapper> slotWrappers = new LinkedHashMap<>();
	@Nullable
	private IUpgradeWrapperAccessor wrapperAccessor;

	public UpgradeHandler(int slots, IStorageWrapper storageWrapper, ItemStack storageStack) {
		super(slots);
		this.storageWrapper = storageWrapper;
		this.storageStack = storageStack;
		ItemContainerContents contents = storageStack.get(DataComponents.CONTAINER);
		if (contents != null) {
			contents.copyInto(stacks);
		}
	}

	/** Builds a wrapper for each upgrade slot that lacks one; its save handler puts the saved stack back into that slot. */
	public Map<Integer, IUpgradeWrapper> getSlotWrappers() {
		for (int slot = 0; slot < getSlots(); slot++) {
			int index = slot;
			if (!slotWrappers.containsKey(slot) && stacks.get(slot).getItem() instanceof IUpgradeItem<?> upgradeItem) {
				slotWrappers.put(slot, upgradeItem.getType().create(storageWrapper, stacks.get(slot), saved -> stacks.set(index, saved)));
			}
		}
		return slotWrappers;
	}

	@Override
	protected void onContentsChanged(int slot) {
		slotWrappers.remove(slot);
		wrapperAccessor = null;
	}

	public void saveInventory() {
		storageStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(stacks));
	}

	public <T> List<T> getWrappersThatImplement(Class<T> upgradeClass) {
		return getAccessor().getWrappersThatImplement(upgradeClass);
	}

	public <T> List<T> getWrappersThatImplementFromMainStorage(Class<T> upgradeClass) {
		return getAccessor().getWrappersThatImplementFromMainStorage(upgradeClass);
	}

	public void clearCache() {
		getAccessor().clearCache();
	}

	/** The host's own lookup, passed through wrapAccessor of each slot wrapper that modifies it. */
	private IUpgradeWrapperAccessor getAccessor() {
		if (wrapperAccessor == null) {
			IUpgradeWrapperAccessor accessor = new Accessor();
			for (IUpgradeWrapper wrapper : getSlotWrappers().values()) {
				if (wrapper instanceof IUpgradeAccessModifier modifier) {
					accessor = modifier.wrapAccessor(accessor);
				}
			}
			wrapperAccessor = accessor;
		}
		return wrapperAccessor;
	}

	private class Accessor implements IUpgradeWrapperAccessor {
		private final Map<Class<?>, List<?>> cache = new HashMap<>();

		@Override
		@SuppressWarnings("unchecked")
		public <T> List<T> getWrappersThatImplement(Class<T> upgradeClass) {
			return (List<T>) cache.computeIfAbsent(upgradeClass, key -> {
				List<T> result = new ArrayList<>();
				getSlotWrappers().values().stream().filter(w -> w.isEnabled() && upgradeClass.isInstance(w)).forEach(w -> result.add(upgradeClass.cast(w)));
				return result;
			});
		}

		@Override
		public <T> List<T> getWrappersThatImplementFromMainStorage(Class<T> upgradeClass) {
			return getWrappersThatImplement(upgradeClass);
		}

		@Override
		public void clearCache() {
			cache.clear();
		}
	}
}
