// Stand-in for the backpack core's settings tab: a tab that opens on a click and closes on a header click.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.CompositeWidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public abstract class SettingsTabBase<T extends StorageScreenBase<?>> extends CompositeWidgetBase<WidgetBase> {
	private static final int CLOSED_WIDTH = 21;
	private static final int CLOSED_HEIGHT = 24;
	private static final int HEADER_HEIGHT = 20;
	private final Set<WidgetBase> hideableChildren = Collections.newSetFromMap(new IdentityHashMap<>());
	protected boolean isOpen;
	protected Dimension openTabDimension = new Dimension(CLOSED_WIDTH, CLOSED_HEIGHT);

	protected SettingsTabBase(Position position, T screen, Component tabLabel, Component closedTooltip) {
		// The screen, tab label and closed tooltip are ignored in this stub, so the tab draws no
		// label and shows no hover text; the backpack core's tab keeps them for its header and
		// tooltip.
		super(position, new Dimension(CLOSED_WIDTH, CLOSED_HEIGHT));
	}

	protected void addHideableChild(WidgetBase child) {
		hideableChildren.add(child);
		addChild(child);
	}

	@Override
	protected boolean takesPart(WidgetBase child) {
		return isOpen || !hideableChildren.contains(child);
	}

	protected void onTabOpen() {}

	protected void onTabClose() {}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!isOpen && isMouseOver(mouseX, mouseY)) {
			onTabOpen();
			isOpen = true;
			updateDimensions(openTabDimension.width(), openTabDimension.height());
			return true;
		}
		if (isOpen && isMouseOver(mouseX, mouseY) && mouseY < y + HEADER_HEIGHT) {
			onTabClose();
			isOpen = false;
			updateDimensions(CLOSED_WIDTH, CLOSED_HEIGHT);
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	public void tick() {}

	public void renderTooltip(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {}

	public boolean slotIsNotCoveredAt(Slot slot, double mouseX, double mouseY) {
		return !isOpen || !isMouseOver(mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
		guiGraphics.fill(x, y, x + getWidth(), y + getHeight(), 0xFFC6C6C6);
	}
}
