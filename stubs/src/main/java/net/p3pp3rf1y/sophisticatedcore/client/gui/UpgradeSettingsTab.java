// Stand-in for the backpack core's upgrade settings tab: a settings tab that shows an upgrade container's slots while open.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public abstract class UpgradeSettingsTab<C extends UpgradeContainerBase<?, ?>> extends SettingsTabBase<StorageScreenBase<?>> {
	private final C container;

	protected UpgradeSettingsTab(C container, Position position, StorageScreenBase<?> screen, Component tabLabel, Component closedTooltip) {
		super(position, screen, tabLabel, closedTooltip);
		this.container = container;
	}

	protected C getContainer() {
		return container;
	}

	@Override
	protected void onTabOpen() {
		container.setIsOpen(true);
		moveSlotsToTab();
	}

	@Override
	protected void onTabClose() {
		moveSlotsOutOfView();
		container.setIsOpen(false);
	}

	protected abstract void moveSlotsToTab();

	protected void moveSlotsOutOfView() {
		for (Slot slot : container.getSlots()) {
			slot.x = -3000;
			slot.y = -3000;
		}
	}
}
