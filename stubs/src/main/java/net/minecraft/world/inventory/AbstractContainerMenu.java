// Stand-in for Minecraft's AbstractContainerMenu: an open window with its id.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	public final int containerId;

	protected AbstractContainerMenu(int containerId) {
		this.containerId = containerId;
	}
}
