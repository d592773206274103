package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

/**
 * Container for the Omega Crafting Upgrade. It aggregates one sub-container per
 * constituent upgrade type, each instantiated against the corresponding
 * virtual wrapper of the parent wrapper. The slots of every sub-container are
 * merged into this container's slot list, and slot transfer/take/pickup
 * handling is delegated to the sub-container that owns the slot.
 *
 * <p>
 * The active-UI index is kept on the {@link CraftingUpgradeOmegaTierWrapper}
 * ({@code getActiveUiIndex()}); packets are dispatched to the sub-container for
 * that index.
 */
public class CraftingUpgradeOmegaTierContainer extends UpgradeContainerBase<CraftingUpgradeOmegaTierWrapper, CraftingUpgradeOmegaTierContainer> {
	private static final String DATA_SET_ACTIVE_UI_INDEX = "setActiveUiIndex";
	private static final String DATA_PERSIST = "persist";

	/**
	 * Keyed by constituent index. An index is missing when the registry yields no container for
	 * its virtual wrapper, so lookups may return null.
	 */
	private final Map<Integer, UpgradeContainerBase<?, ?>> subContainers = new HashMap<>();

	public CraftingUpgradeOmegaTierContainer(Player player, int upgradeContainerId, CraftingUpgradeOmegaTierWrapper upgradeWrapper, UpgradeContainerType<CraftingUpgradeOmegaTierWrapper, CraftingUpgradeOmegaTierContainer> type) {
		super(player, upgradeContainerId, upgradeWrapper, type);

		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			// Effectively final copy of the loop variable so the lambda below can capture it.
			int index = i;
			IUpgradeWrapper virtualWrapper = upgradeWrapper.getOrCreateVirtualWrapper(index);
			UpgradeContainerRegistry.instantiateContainer(player, upgradeContainerId, virtualWrapper)
					.ifPresent(subContainer -> {
						subContainers.put(index, subContainer);
						// Sub-container slots are appended in index order. Ownership is later
						// resolved through findSubContainerForSlot, not by position in this list.
						slots.addAll(subContainer.getSlots());
					});
		}
	}

	public Map<Integer, UpgradeContainerBase<?, ?>> getSubContainers() {
		return subContainers;
	}

	/**
	 * Returns the sub-container for the given constituent index, or {@code null}
	 * if there is none.
	 */
	public UpgradeContainerBase<?, ?> getSubContainer(int index) {
		return subContainers.get(index);
	}

	public int getActiveUiIndex() {
		return getUpgradeWrapper().getActiveUiIndex();
	}

	public void requestSetActiveUiIndex(int index) {
		// Only sends the request; the index changes once the server handles it in handlePacket.
		sendDataToServer(() -> NBTHelper.putInt(new CompoundTag(), DATA_SET_ACTIVE_UI_INDEX, index));
	}

	public void requestPersist() {
		sendDataToServer(() -> NBTHelper.putBoolean(new CompoundTag(), DATA_PERSIST, true));
	}

	/**
	 * Client-side: stores the synced sub-upgrade contents and revision on the
	 * upgrade ItemStack and re-syncs the virtual wrappers' stacks from it.
	 */
	public void applyClientSubUpgradeSync(CompoundTag data) {
		CraftingUpgradeOmegaTierWrapper wrapper = getUpgradeWrapper();
		ItemStack stack = wrapper.getUpgradeStack();
		if (data.contains(ConstituentUpgrade.NBT_SUB_UPGRADES)) {
			// Only keys present in the data are replaced, so a partial sync keeps the previous
			// contents or revision.
			stack.set(ModDataComponents.SUB_UPGRADES.get(), CraftingUpgradeOmegaTierWrapper.subUpgradesFromSyncTag(data));
		}
		if (data.contains("revision")) {
			stack.set(ModDataComponents.SUB_UPGRADES_REVISION.get(), data.getInt("revision"));
		}
		// Runs after both components are set so the virtual wrappers read the new contents.
		wrapper.syncVirtualWrapperStacksFromHandlerStack();
	}

	@Override
	public void onInit() {
		super.onInit();
		// The parent initialises first, then every sub-container built in the constructor.
		subContainers.values().forEach(UpgradeContainerBase::onInit);
	}

	@Override
	public void handlePacket(CompoundTag data) {
		// Control keys are checked before any dispatch, so they never reach a sub-container. If
		// both keys are present, only persist is handled.
		if (data.contains(DATA_PERSIST)) {
			// Client-originating request to persist the wrapper's state.
			getUpgradeWrapper().persistNow();
			return;
		}
		// Client-originating request to switch which sub-container is active.
		if (data.contains(DATA_SET_ACTIVE_UI_INDEX)) {
			getUpgradeWrapper().setActiveUiIndex(data.getInt(DATA_SET_ACTIVE_UI_INDEX));
			return;
		}

		// Prefer dispatching to the active sub-container. If there is none,
		// fall back to whichever sub-container the packet type implies.
		int active = getActiveUiIndex();
		// A negative index means no active constituent. An active index without a sub-container
		// also falls through to the fallback.
		if (active >= 0) {
			UpgradeContainerBase<?, ?> subContainer = subContainers.get(active);
			if (subContainer != null) {
				subContainer.handlePacket(data);
				return;
			}
		}
		// The fallback runs only when there is no usable active sub-container. Packets with no
		// recognised key are dropped silently.
		Integer fallbackIndex = resolveSubContainerIndexForPacket(data);
		if (fallbackIndex != null) {
			UpgradeContainerBase<?, ?> subContainer = subContainers.get(fallbackIndex);
			if (subContainer != null) {
				subContainer.handlePacket(data);
			}
		}
	}

	/**
	 * Maps the packet keys sent from the Advanced Jukebox screen to the constituent index that owns
	 * the corresponding widget, or {@code null} for packets we don't recognise.
	 */
	@Nullable
	private static Integer resolveSubContainerIndexForPacket(CompoundTag data) {
		// Any of the keys action, shuffle and repeat implies the Advanced Jukebox.
		if (data.contains("action") || data.contains("shuffle") || data.contains("repeat")) {
			return ConstituentUpgrade.ADVANCED_JUKEBOX.index();
		}
		return null;
	}

	@Override
	public boolean containsSlot(Slot slot) {
		// Only slots owned by a sub-container count; the base class check is not consulted.
		return findSubContainerForSlot(slot).isPresent();
	}

	@Override
	public ItemStack getSlotStackToTransfer(Slot slot) {
		// orElse evaluates the super call eagerly, even when a sub-container owns the slot.
		return findSubContainerForSlot(slot)
				.map(sub -> sub.getSlotStackToTransfer(slot))
				.orElse(super.getSlotStackToTransfer(slot));
	}

	@Override
	public void onTakeFromSlot(Slot slot, Player slotPlayer, ItemStack slotStack) {
		findSubContainerForSlot(slot).ifPresentOrElse(
				sub -> sub.onTakeFromSlot(slot, slotPlayer, slotStack),
				() -> super.onTakeFromSlot(slot, slotPlayer, slotStack)
		);
	}

	@Override
	public boolean mergeIntoStorageFirst(Slot slot) {
		return findSubContainerForSlot(slot).map(sub -> sub.mergeIntoStorageFirst(slot)).orElse(super.mergeIntoStorageFirst(slot));
	}

	@Override
	public boolean allowsPickupAll(Slot slot) {
		return findSubContainerForSlot(slot).map(sub -> sub.allowsPickupAll(slot)).orElse(super.allowsPickupAll(slot));
	}

	@Override
	public int getRepeatedQuickMoveLimit(Slot slot, ItemStack transferredStack) {
		return findSubContainerForSlot(slot).map(sub -> sub.getRepeatedQuickMoveLimit(slot, transferredStack)).orElse(super.getRepeatedQuickMoveLimit(slot, transferredStack));
	}

	private Optional<UpgradeContainerBase<?, ?>> findSubContainerForSlot(Slot slot) {
		// HashMap iteration order is unspecified, so each slot should belong to one sub-container
		// only; otherwise which one answers is arbitrary.
		for (UpgradeContainerBase<?, ?> subContainer : subContainers.values()) {
			if (subContainer.containsSlot(slot)) {
				return Optional.of(subContainer);
			}
		}
		return Optional.empty();
	}
}
