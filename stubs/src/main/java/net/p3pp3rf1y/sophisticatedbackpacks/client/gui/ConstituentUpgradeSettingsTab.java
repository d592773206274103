// Stand-in for the backpack mod's constituent upgrade tabs: one generic settings tab laying its container's slots out in a grid.
package net.p3pp3rf1y.sophisticatedbackpacks.client.gui;

import java.util.List;

import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public class ConstituentUpgradeSettingsTab extends UpgradeSettingsTab<UpgradeContainerBase<?, ?>> {
	private static final int COLS = 3;
	private static final int CELL = 18;
	private static final int HEADER = 24;
	private static final int MARGIN = 4;

	public ConstituentUpgradeSettingsTab(UpgradeContainerBase<?, ?> container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen, container.getUpgradeWrapper().getUpgradeStack().getHoverName(),
				container.getUpgradeWrapper().getUpgradeStack().getHoverName());
		int count = container.getSlots().size();
		int cols = Math.min(COLS, count);
		int rows = (count + COLS - 1) / COLS;
		openTabDimension = new Dimension(Math.max(21, MARGIN + cols * CELL + MARGIN), HEADER + rows * CELL + MARGIN);
	}

	@Override
	protected void moveSlotsToTab() {
		List<Slot> slots = getContainer().getSlots();
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).x = x + MARGIN + (i % COLS) * CELL;
			slots.get(i).y = y + HEADER + (i / COLS) * CELL;
		}
	}
}
