// Stand-in for the backpack core's storage screen: the screen showing an open storage menu.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

/**
 * Here a plain Screen; the core's screen is a container screen.
 */
public class StorageScreenBase<S extends StorageContainerMenuBase<?>> extends Screen {
	private final S menu;

	public StorageScreenBase(S menu) {
		this.menu = menu;
	}
}
