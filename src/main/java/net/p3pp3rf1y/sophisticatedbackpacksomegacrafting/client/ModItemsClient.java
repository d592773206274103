/*
 * Hooks client setup on the mod event bus so that the Omega tier settings tab is registered with
 * the upgrade GUI manager.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.ModItems;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;

public class ModItemsClient {
	private ModItemsClient() {}

	/**
	 * Call this before client setup fires, because a listener added later never runs.
	 */
	public static void init(IEventBus modBus) {
		modBus.addListener(ModItemsClient::onClientSetup);
	}

	private static void onClientSetup(FMLClientSetupEvent event) {
		// The Omega settings tab is created for the Omega container type only.
		UpgradeGuiManager.registerTab(ModItems.OMEGA_CRAFTING_TYPE, CraftingUpgradeOmegaTierTab::new);
	}
}
