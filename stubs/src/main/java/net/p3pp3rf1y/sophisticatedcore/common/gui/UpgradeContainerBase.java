// Stand-in for the backpack mod's upgrade container: one upgrade's slots and packets in a storage menu.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public abstract class UpgradeContainerBase<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> {
	protected final ArrayList<Slot> slots = new ArrayList<>();
	protected final Player player;
	protected final int upgradeContainerId;
	protected final W upgradeWrapper;
	private final UpgradeContainerType<W, C> type;
	private boolean isOpen;

	protected UpgradeContainerBase(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type) {
		this.player = player;
		this.upgradeContainerId = upgradeContainerId;
		this.upgradeWrapper = upgradeWrapper;
		this.type = type;
	}

	public List<Slot> getSlots() {
		return slots;
	}

	public UpgradeContainerType<W, C> getType() {
		return type;
	}

	public W getUpgradeWrapper() {
		return upgradeWrapper;
	}

	public void onInit() {}

	public boolean isOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public abstract void handlePacket(CompoundTag data);

	/** Hands the tag to the container with this id in the player's open storage menu, on a server thread. */
	protected void sendDataToServer(Supplier<CompoundTag> supplier) {
		CompoundTag data = supplier.get();
		// This stub never sends a packet: it runs the tag through the player's open storage menu
		// in the same process, as a task for the server thread group. The real container sends the
		// tag from the client to the server as a network packet.
		SidedThreadGroups.runIn(SidedThreadGroups.SERVER, () -> {
			if (player.containerMenu instanceof StorageContainerMenuBase<?> menu && menu.getUpgradeContainers().get(upgradeContainerId) != null) {
				menu.getUpgradeContainers().get(upgradeContainerId).handlePacket(data);
			}
		});
	}

	public boolean containsSlot(Slot slot) {
		return slots.contains(slot);
	}

	public ItemStack getSlotStackToTransfer(Slot slot) {
		return slot.getItem();
	}

	public void onTakeFromSlot(Slot slot, Player player, ItemStack slotStack) {}

	public boolean mergeIntoStorageFirst(Slot slot) {
		return true;
	}

	public boolean allowsPickupAll(Slot slot) {
		return true;
	}

	public int getRepeatedQuickMoveLimit(Slot slot, ItemStack transferredStack) {
		return Integer.MAX_VALUE;
	}
}
