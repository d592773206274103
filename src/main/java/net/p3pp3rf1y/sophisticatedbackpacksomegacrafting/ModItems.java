/*
 * Declares the mod's registry entries: the Omega upgrade item, a creative tab whose icon and only
 * listed item is that upgrade, and an upgrade container type that builds
 * CraftingUpgradeOmegaTierContainer. Items and tabs go through deferred registers that the mod
 * constructor attaches to the bus. The container type is bound to the item's id only when the menu
 * registry's RegisterEvent arrives.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public class ModItems {
	private ModItems() {}

	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, OmegaCraftingMod.MOD_ID);
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB.location(), OmegaCraftingMod.MOD_ID);

	public static final DeferredHolder<Item, CraftingUpgradeOmegaTierItem> CRAFTING_UPGRADE_OMEGA_TIER =
			ITEMS.register("crafting_upgrade_omega_tier", CraftingUpgradeOmegaTierItem::new);

	/**
	 * The icon and display items call get() inside lambdas, because the item holder resolves only
	 * after item registration.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_TAB = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
			.icon(() -> new ItemStack(CRAFTING_UPGRADE_OMEGA_TIER.get()))
			.title(Component.translatable("itemGroup.sophisticatedbackpacksomegacrafting"))
			.displayItems((featureFlags, output) -> output.accept(CRAFTING_UPGRADE_OMEGA_TIER.get()))
			.build());

	/**
	 * Not a registry entry itself; it is linked to the item through registerContainers.
	 */
	public static final UpgradeContainerType<CraftingUpgradeOmegaTierWrapper, CraftingUpgradeOmegaTierContainer> OMEGA_CRAFTING_TYPE =
			new UpgradeContainerType<>(CraftingUpgradeOmegaTierContainer::new);

	public static void registerContainers(RegisterEvent event) {
		// RegisterEvent fires for each registry, so binding happens only on the menu registry's
		// event.
		if (!event.getRegistryKey().equals(Registries.MENU)) {
			return;
		}
		// Keyed by the item's registry id, which ties this container type to the Omega upgrade
		// item.
		UpgradeContainerRegistry.register(CRAFTING_UPGRADE_OMEGA_TIER.getId(), OMEGA_CRAFTING_TYPE);
	}
}
