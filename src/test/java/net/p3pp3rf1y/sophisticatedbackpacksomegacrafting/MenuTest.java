/*
 * Opens, on the server thread, a backpack menu holding an Omega upgrade and checks the Omega
 * container it builds. The container has one sub-container per constituent, and their slots
 * together make up its slots. The tests also cover slot ownership and transfer rules, and how
 * packets persist, select the active sub-container or add flags to sub-upgrade settings. Results
 * are read back from the Omega stack saved in upgrade slot 0.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.backpackWith;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStack;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStackIn;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.onServer;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.revision;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

/** Job 6: the Omega container in an opened backpack's menu. */
class MenuTest {
	static {
		Host.start();
	}

	/**
	 * JUnit makes a new instance for every test, so each test gets its own backpack and player.
	 */
	private final ItemStack backpack = backpackWith(omegaStack());
	private final ServerPlayer player = new ServerPlayer(Host.SERVER.overworld());
	private CraftingUpgradeOmegaTierContainer container;

	/**
	 * Builds the menu with window id 7 and makes it the player's open menu. It keeps the menu's
	 * first upgrade container in the field that packet() uses, so each test must call open()
	 * first.
	 */
	private CraftingUpgradeOmegaTierContainer open() {
		onServer(() -> {
			StorageContainerMenuBase<?> menu = new StorageContainerMenuBase<>(7, player, BackpackWrapper.fromStack(backpack));
			player.containerMenu = menu;
			container = assertInstanceOf(CraftingUpgradeOmegaTierContainer.class, menu.getUpgradeContainers().get(0));
		});
		return container;
	}

	/**
	 * A sub-upgrade's settings are its custom-data tag, read as empty when absent.
	 */
	private CompoundTag settings(int index) {
		return omegaStackIn(backpack).get(ModDataComponents.SUB_UPGRADES.get()).get(index).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag())).copyTag();
	}

	/**
	 * Sends a packet holding only key=true to the container on the server thread.
	 */
	private void packet(String key) {
		CompoundTag data = new CompoundTag();
		data.putBoolean(key, true);
		onServer(() -> container.handlePacket(data));
	}

	@Test
	void openingBuildsASubContainerPerConstituentWithAllTheirSlots() {
		open();
		assertEquals(ConstituentUpgrade.COUNT, container.getSubContainers().size());
		// The Omega container has exactly as many slots as its sub-containers combined.
		assertEquals(container.getSubContainers().values().stream().mapToInt(sub -> sub.getSlots().size()).sum(), container.getSlots().size());
		assertInstanceOf(CraftingUpgradeWrapper.class, container.getSubContainer(1).getUpgradeWrapper());

		Slot craftingSlot = container.getSubContainer(1).getSlots().get(0);
		((CraftingUpgradeWrapper) container.getSubContainer(1).getUpgradeWrapper()).getInventory().setStackInSlot(0, new ItemStack(Host.backpackItem(), 2));
		Slot foreign = new Slot(new ItemStackHandler(1), 0, 0, 0);
		assertTrue(container.containsSlot(craftingSlot));
		assertFalse(container.containsSlot(foreign));
		assertEquals(2, container.getSlotStackToTransfer(craftingSlot).getCount());
		// Own slots neither merge into storage first nor allow pickup-all, while the foreign slot
		// does both.
		assertFalse(container.mergeIntoStorageFirst(craftingSlot));
		assertTrue(container.mergeIntoStorageFirst(foreign));
		assertFalse(container.allowsPickupAll(craftingSlot));
		assertTrue(container.allowsPickupAll(foreign));
	}

	@Test
	void packetsPersistSelectOrGoToTheActiveSubContainer() {
		open();
		int revision = revision(backpack);
		packet("persist");
		assertEquals(revision + 1, revision(backpack));

		packet("shuffle");
		// With no prior selection, the shuffle flag lands in the advanced jukebox's settings.
		assertTrue(settings(ConstituentUpgrade.ADVANCED_JUKEBOX.index()).contains("shuffle"));
		packet("unknown");
		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			assertFalse(settings(i).contains("unknown"));
		}

		CompoundTag select = new CompoundTag();
		select.putInt("setActiveUiIndex", 3);
		// Selecting index 3 is stored on the Omega stack, and the next flag goes to sub-upgrade 3.
		onServer(() -> container.handlePacket(select));
		assertEquals(3, omegaStackIn(backpack).get(ModDataComponents.ACTIVE_UI_INDEX.get()));
		packet("repeat");
		assertTrue(settings(3).contains("repeat"));
		assertFalse(settings(ConstituentUpgrade.ADVANCED_JUKEBOX.index()).contains("repeat"));
	}

	@Test
	void clientRequestsReachTheServer() {
		// The request is made from the test thread rather than the server thread, and the index
		// still changes.
		open().requestSetActiveUiIndex(5);
		assertEquals(5, container.getActiveUiIndex());
		int revision = revision(backpack);
		container.requestPersist();
		assertEquals(revision + 1, revision(backpack));
		// Both sides are boxed here, and boxing 7 yields the cached Integer, so assertSame holds
		// for this small id.
		assertSame(player.containerMenu.containerId, 7);
	}
}
