/*
 * Mod entry point. The constructor attaches data components, items and creative tabs to the mod
 * event bus. It adds listeners for container binding, network payloads and creative tab contents,
 * and calls ModItemsClient.init only on the physical client. id builds resource locations in the
 * mod's namespace.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client.ModItemsClient;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.network.ModNetwork;

@Mod(OmegaCraftingMod.MOD_ID)
public class OmegaCraftingMod {
	public static final String MOD_ID = "sophisticatedbackpacksomegacrafting";

	public OmegaCraftingMod(IEventBus modBus, ModContainer container) {
		ModDataComponents.register(modBus);
		ModItems.ITEMS.register(modBus);
		ModItems.CREATIVE_MODE_TABS.register(modBus);

		modBus.addListener(ModItems::registerContainers);
		modBus.addListener(ModNetwork::registerPayloads);
		modBus.addListener(this::addCreative);

		// Checks the physical side, so the client class is never touched on a dedicated server.
		if (FMLEnvironment.dist.isClient()) {
			ModItemsClient.init(modBus);
		}
	}

	public static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
	}

	private void addCreative(BuildCreativeModeTabContentsEvent event) {
		// Also lists the upgrade in the Sophisticated Backpacks creative tab, alongside the mod's
		// own tab.
		if (event.getTab() == net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.CREATIVE_TAB.get()) {
			event.accept(ModItems.CRAFTING_UPGRADE_OMEGA_TIER.get());
		}
	}
}
