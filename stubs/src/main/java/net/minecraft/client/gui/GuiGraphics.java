// Stand-in for Minecraft's GuiGraphics: paints fills and item placeholders into an image.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final BufferedImage image;

	public GuiGraphics(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public BufferedImage getImage() {
		return image;
	}

	public void fill(int x1, int y1, int x2, int y2, int argb) {
		Graphics2D g = image.createGraphics();
		g.setComposite(AlphaComposite.SrcOver);
		g.setColor(new Color(argb, true));
		g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
		g.dispose();
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) {
			// Paints a flat grey square for any non-empty stack, where Minecraft renders the item.
			fill(x, y, x + 16, y + 16, 0xFFC6C6C6);
		}
	}
}
