/*
 * Square selector button that draws one constituent's item and reports clicks through the
 * IntConsumer given to ButtonBase. setActive marks the selected button; renderBg picks fill and
 * border colors with hover taking precedence over active, draws a 1-pixel border and centers the
 * item.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public class OmegaCraftingButton extends ButtonBase {
	private final ItemStack item;
	private boolean active = false;

	public OmegaCraftingButton(Position position, Dimension dimension, ItemStack item, IntConsumer onClick) {
		super(position, dimension, onClick);
		this.item = item;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
		int s = getWidth();
		int bg = isHovered ? 0x88ffffff : (active ? 0x882d6a2d : 0x88444444);
		int border = isHovered ? 0xffffffff : (active ? 0xff4caf50 : 0xff777777);

		guiGraphics.fill(x, y, x + s, y + s, bg);
		guiGraphics.fill(x, y, x + s, y + 1, border);
		guiGraphics.fill(x, y + s - 1, x + s, y + s, border);
		guiGraphics.fill(x, y, x + 1, y + s, border);
		guiGraphics.fill(x + s - 1, y, x + s, y + s, border);

		if (!item.isEmpty()) {
			// Centers a 16-pixel item icon; for a 20-pixel button the offset is (20 - 16) / 2 = 2.
			int ix = x + (s - 16) / 2;
			int iy = y + (s - 16) / 2;
			guiGraphics.renderItem(item, ix, iy);
		}
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}
}
