// Stand-in for the backpack mod's registrations: the backpack, the eight upgrades the Omega upgrade bundles, its creative tab, their containers and settings tabs.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.ConstituentUpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.ConstituentUpgradeContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.ConstituentUpgradeItem;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.anvil.AnvilUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.smithing.SmithingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.blockconverter.BlockConverterUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox.JukeboxUpgradeWrapper;

public final class ModItems {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "sophisticatedbackpacks");
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, "sophisticatedbackpacks");
	private static final List<Runnable> CONTAINER_REGISTRATIONS = new ArrayList<>();
	private static final List<UpgradeContainerType<?, ?>> CONTAINER_TYPES = new ArrayList<>();

	public static final DeferredHolder<Item, BackpackItem> BACKPACK = ITEMS.register("backpack", BackpackItem::new);
	public static final DeferredHolder<Item, ConstituentUpgradeItem<BlockConverterUpgradeWrapper<?, ?>>> STONECUTTER_UPGRADE = upgrade("stonecutter_upgrade", BlockConverterUpgradeWrapper::new, BlockConverterUpgradeWrapper::getInputInventory);
	public static final DeferredHolder<Item, ConstituentUpgradeItem<CraftingUpgradeWrapper>> CRAFTING_UPGRADE = upgrade("crafting_upgrade", CraftingUpgradeWrapper::new, CraftingUpgradeWrapper::getInventory);
	public static final DeferredHolder<Item, ConstituentUpgradeItem<SmithingUpgradeWrapper>> SMITHING_UPGRADE = upgrade("smithing_upgrade", SmithingUpgradeWrapper::new, SmithingUpgradeWrapper::getInventory);
	public static final DeferredHolder<Item, ConstituentUpgradeItem<AnvilUpgradeWrapper>> ANVIL_UPGRADE = upgrade("anvil_upgrade", AnvilUpgradeWrapper::new, AnvilUpgradeWrapper::getInventory);
	public static final DeferredHolder<Item, ConstituentUpgradeItem<JukeboxUpgradeWrapper>> ADVANCED_JUKEBOX_UPGRADE = upgrade("advanced_jukebox_upgrade", JukeboxUpgradeWrapper::new, JukeboxUpgradeWrapper::getDiscInventory);
	public static final DeferredHolder<Item, ConstituentUpgradeItem<AutoCookingUpgradeWrapper>> AUTO_BLASTING_UPGRADE = cookingUpgrade("auto_blasting_upgrade");
	public static final DeferredHolder<Item, ConstituentUpgradeItem<AutoCookingUpgradeWrapper>> AUTO_SMELTING_UPGRADE = cookingUpgrade("auto_smelting_upgrade");
	public static final DeferredHolder<Item, ConstituentUpgradeItem<AutoCookingUpgradeWrapper>> AUTO_SMOKING_UPGRADE = cookingUpgrade("auto_smoking_upgrade");

	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATIVE_TAB = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
			.icon(() -> new ItemStack(BACKPACK.get()))
			.title(Component.translatable("itemGroup.sophisticatedbackpacks"))
			.displayItems((parameters, output) -> List.of(BACKPACK, STONECUTTER_UPGRADE, CRAFTING_UPGRADE, SMITHING_UPGRADE, ANVIL_UPGRADE, ADVANCED_JUKEBOX_UPGRADE,
					AUTO_BLASTING_UPGRADE, AUTO_SMELTING_UPGRADE, AUTO_SMOKING_UPGRADE).forEach(holder -> output.accept(holder.get())))
			.build());

	private ModItems() {}

	private static <W extends UpgradeWrapperBase<?, ?>> DeferredHolder<Item, ConstituentUpgradeItem<W>> upgrade(String name, UpgradeType.IFactory<W> factory, Function<W, IItemHandler> inventory) {
		DeferredHolder<Item, ConstituentUpgradeItem<W>> holder = ITEMS.register(name, () -> new ConstituentUpgradeItem<>(factory));
		UpgradeContainerType<W, ConstituentUpgradeContainer<W>> type = new UpgradeContainerType<>(
				(player, id, wrapper, containerType) -> new ConstituentUpgradeContainer<>(player, id, wrapper, containerType, inventory.apply(wrapper)));
		CONTAINER_TYPES.add(type);
		CONTAINER_REGISTRATIONS.add(() -> UpgradeContainerRegistry.register(holder.getId(), type));
		return holder;
	}

	private static DeferredHolder<Item, ConstituentUpgradeItem<AutoCookingUpgradeWrapper>> cookingUpgrade(String name) {
		return upgrade(name, AutoCookingUpgradeWrapper::new, wrapper -> wrapper.getCookingLogic().getCookingInventory());
	}

	/** What the backpack mod does at load: its registers, its upgrade containers in the menu pass and, on a client, their settings tabs. */
	public static void registerHandlers(IEventBus modBus) {
		ModCoreDataComponents.DATA_COMPONENT_TYPES.register(modBus);
		ITEMS.register(modBus);
		CREATIVE_MODE_TABS.register(modBus);
		modBus.addListener(RegisterEvent.class, event -> {
			if (event.getRegistryKey().equals(Registries.MENU)) {
				CONTAINER_REGISTRATIONS.forEach(Runnable::run);
			}
		});
		if (FMLEnvironment.dist.isClient()) {
			modBus.addListener(FMLClientSetupEvent.class, event -> CONTAINER_TYPES.forEach(type -> UpgradeGuiManager.registerTab(type, ConstituentUpgradeSettingsTab::new)));
		}
	}
}
