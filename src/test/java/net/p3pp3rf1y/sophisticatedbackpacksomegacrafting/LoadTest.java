/*
 * After a client-dist load, verifies that the mod registered its item, its three data components
 * and its upgrade container type. It also checks the version 1 client-bound sync payload, the
 * client settings tab and the mod's own creative tab. A second test checks the item's tooltip and
 * display name.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.network.SyncOmegaSubUpgradesPayload;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;

class LoadTest {
	private static ResourceLocation id(String path) {
		// Delegates to the mod's id helper, so every lookup below uses the same namespace.
		return OmegaCraftingMod.id(path);
	}

	@Test
	void loadingRegistersItemComponentsTabsContainerPayloadAndClientTab() {
		// Calling Host first runs its static setup, which loads the mod and starts the server
		// before any registry is read.
		Item omega = Host.omegaStack().getItem();
		assertSame(omega, BuiltInRegistries.ITEM.get(id("crafting_upgrade_omega_tier")));
		for (String component : List.of("sub_upgrades", "active_ui_index", "sub_upgrades_revision")) {
			assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet().contains(id(component)), component);
		}
		assertSame(ModItems.OMEGA_CRAFTING_TYPE, UpgradeContainerRegistry.getTypes().get(id("crafting_upgrade_omega_tier")));
		PayloadRegistrar.Registration<?> payload = PayloadRegistrar.PAYLOADS.get(SyncOmegaSubUpgradesPayload.TYPE.id());
		assertEquals(id("sync_omega_sub_upgrades"), SyncOmegaSubUpgradesPayload.TYPE.id());
		assertEquals("1", payload.version());
		assertTrue(payload.toClient());
		// The tab is present because the load ran as a client, unlike the dedicated-server case.
		assertTrue(UpgradeGuiManager.getTabTypes().contains(ModItems.OMEGA_CRAFTING_TYPE));

		CreativeModeTab own = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
		assertSame(omega, own.getIconItem().getItem());
		// The mod's own tab lists the Omega item and nothing else.
		assertEquals(List.of(omega), own.getDisplayItems().stream().map(ItemStack::getItem).toList());
		assertEquals("Omega Crafting", own.getDisplayName().getString());
		CreativeModeTab backpacks = net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.CREATIVE_TAB.get();
		// The item is also added to the backpacks tab, and exactly once.
		assertEquals(1, backpacks.getDisplayItems().stream().filter(stack -> stack.getItem() == omega).count());
	}

	@Test
	void tooltipIsTheSingleLineFromTheLangFile() {
		List<Component> tooltip = new ArrayList<>();
		ItemStack stack = Host.omegaStack();
		// An empty tooltip context and the normal flag are enough to produce the single line.
		stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
		assertEquals(1, tooltip.size());
		assertTrue(tooltip.get(0).getString().startsWith("Holds the stonecutter"));
		assertEquals("Omega Crafting Upgrade", stack.getHoverName().getString());
	}
}
