// Stand-in for Minecraft's TooltipFlag: the tooltip mode handed to appendHoverText.
package net.minecraft.world.item;

public interface TooltipFlag {
	TooltipFlag NORMAL = new TooltipFlag() {};
}
