/*
 * Widget that hosts another upgrade's settings tab inside the omega tab and forwards drawing,
 * tooltips, ticks and input to it. setEmbeddedOpen ties the widget's visibility to the hosted
 * tab's open state; while closed, each forwarding method does nothing or returns false, and
 * slotIsNotCoveredAt returns true. refreshDimensions keeps the widget's size in step with the
 * tab's open dimension.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public class EmbeddedUpgradePanel extends WidgetBase {
	private final UpgradeSettingsTab<?> tab;
	private boolean embeddedOpen;

	public EmbeddedUpgradePanel(Position position, UpgradeSettingsTab<?> tab) {
		// Starts sized to the tab's current width and height and hidden until it is first opened.
		super(position, new Dimension(tab.getWidth(), tab.getHeight()));
		this.tab = tab;
		setVisible(false);
	}

	public UpgradeSettingsTab<?> getTab() {
		return tab;
	}

	public void setEmbeddedOpen(boolean open) {
		// Setting the same state again does nothing, so the open and close helpers run only on a
		// real change.
		if (embeddedOpen == open) {
			return;
		}
		embeddedOpen = open;
		setVisible(open);
		if (open) {
			SubUpgradeTabHelper.openEmbeddedTab(tab);
			// Takes the tab's size right after opening; refreshDimensions later uses the open
			// dimension instead.
			updateDimensions(tab.getWidth(), tab.getHeight());
		} else {
			SubUpgradeTabHelper.closeEmbeddedTab(tab);
		}
	}

	public void refreshDimensions() {
		if (embeddedOpen) {
			Dimension dim = SubUpgradeTabHelper.getOpenTabDimension(tab);
			updateDimensions(dim.width(), dim.height());
		}
	}

	@Override
	protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY) {
		// No background of its own; the embedded tab draws everything in renderWidget
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		if (embeddedOpen) {
			tab.render(guiGraphics, mouseX, mouseY, partialTicks);
		}
	}

	public void renderTooltip(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
		if (embeddedOpen) {
			tab.renderTooltip(screen, guiGraphics, mouseX, mouseY);
		}
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return embeddedOpen && tab.mouseClicked(mouseX, mouseY, button);
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return embeddedOpen && tab.mouseReleased(mouseX, mouseY, button);
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return embeddedOpen && tab.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	public boolean charTyped(char codePoint, int modifiers) {
		if (!embeddedOpen) {
			return false;
		}
		try {
			// Looks up a public charTyped on the tab's runtime class; a missing method, or an
			// exception thrown by the handler itself (wrapped as InvocationTargetException),
			// returns false.
			Method method = tab.getClass().getMethod("charTyped", char.class, int.class);
			return (Boolean) method.invoke(tab, codePoint, modifiers);
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!embeddedOpen) {
			return false;
		}
		try {
			// Same reflective lookup as charTyped, with the same false result on any reflective
			// failure.
			Method method = tab.getClass().getMethod("keyPressed", int.class, int.class, int.class);
			return (Boolean) method.invoke(tab, keyCode, scanCode, modifiers);
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public void tick() {
		if (embeddedOpen) {
			tab.tick();
		}
	}

	public boolean slotIsNotCoveredAt(Slot slot, double mouseX, double mouseY) {
		// A closed panel covers no slots.
		return !embeddedOpen || tab.slotIsNotCoveredAt(slot, mouseX, mouseY);
	}
}
