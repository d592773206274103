/*
 * Tests the payload that carries a saved Omega stack from the server to viewing clients. A server
 * player and a client player view backpacks through menus sharing window id 3, and server saves
 * show up in the client's copy. Sends are limited to one per game tick, target the matching
 * upgrade slot and reach only viewers of that storage. The client drops payloads that name another
 * window, carry null data or point to a slot without an Omega upgrade.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.backpackWith;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStack;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStackIn;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.onServer;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.revision;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.network.SyncOmegaSubUpgradesPayload;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

/** Job 7: a server save is sent to the players viewing the backpack, at most once a game tick, and applied by the client. */
class SyncTest {
	static {
		Host.start();
	}

	/**
	 * The server and client menus share this window id, which the client handler matches payloads
	 * against.
	 */
	private static final int WINDOW = 3;
	private final ItemStack backpack = backpackWith(omegaStack());
	/**
	 * This copy is made before any save and is the backpack the client menu shows; here it changes
	 * through applied payloads.
	 */
	private final ItemStack clientBackpack = backpack.copy();
	private final Player clientPlayer = new Player(new Level(true));

	/**
	 * Adds to the player list a server player viewing the given storage. It also makes the client
	 * player, which views clientBackpack under the same window id, the local player that received
	 * payloads are applied to.
	 */
	private void viewers(ItemStack viewed) {
		ServerPlayer player = new ServerPlayer(Host.SERVER.overworld());
		player.containerMenu = new StorageContainerMenuBase<>(WINDOW, player, BackpackWrapper.fromStack(viewed));
		Host.SERVER.getPlayerList().getPlayers().add(player);
		clientPlayer.containerMenu = new StorageContainerMenuBase<>(WINDOW, clientPlayer, BackpackWrapper.fromStack(clientBackpack));
		Minecraft.getInstance().player = clientPlayer;
	}

	/**
	 * The server and its player list outlive each test, so the viewers added here are removed
	 * afterwards.
	 */
	@AfterEach
	void leave() {
		Host.SERVER.getPlayerList().getPlayers().clear();
	}

	private void putIntoCrafting(int count) {
		onServer(() -> ((CraftingUpgradeWrapper) Host.omega(backpack).getOrCreateVirtualWrapper(1)).getInventory().setStackInSlot(0, new ItemStack(Host.backpackItem(), count)));
	}

	/**
	 * Returns the count of the first stack in crafting sub-upgrade 1 of the client's Omega stack
	 * at the given upgrade slot.
	 */
	private int clientCount(int slot) {
		return Host.handler(clientBackpack).getStackInSlot(slot).get(ModDataComponents.SUB_UPGRADES.get()).get(1).get(net.minecraft.core.component.DataComponents.CONTAINER).stream().findFirst().orElseThrow().getCount();
	}

	@Test
	void serverSaveReachesTheViewerOncePerTick() {
		viewers(backpack);
		// This save comes before the tick below, so the save of 4 is the first in the new tick and
		// is sent.
		putIntoCrafting(2);
		Host.SERVER.overworld().tickTime();
		putIntoCrafting(4);
		assertEquals(4, clientCount(0));
		assertEquals(revision(backpack), revision(clientBackpack));

		// A second save in the same tick is not sent, and the next tick lets 8 through.
		putIntoCrafting(6);
		assertEquals(4, clientCount(0));
		Host.SERVER.overworld().tickTime();
		putIntoCrafting(8);
		assertEquals(8, clientCount(0));
		assertEquals(revision(backpack), revision(clientBackpack));
	}

	@Test
	void aSecondOmegaUpgradeSavesIntoAndSyncsItsOwnSlot() {
		Host.handler(backpack).setStackInSlot(1, omegaStack());
		Host.handler(clientBackpack).setStackInSlot(1, omegaStack());
		viewers(backpack);
		CraftingUpgradeWrapper[] crafting = new CraftingUpgradeWrapper[1];
		onServer(() -> crafting[0] = (CraftingUpgradeWrapper) ((CraftingUpgradeOmegaTierWrapper) Host.handler(backpack).getSlotWrappers().get(1)).getOrCreateVirtualWrapper(1));
		Host.SERVER.overworld().tickTime();
		onServer(() -> crafting[0].getInventory().setStackInSlot(0, new ItemStack(Host.backpackItem(), 5)));
		// Slot 0's Omega stack was never saved, so only slot 1 changed.
		assertEquals(-1, revision(backpack));
		assertEquals(5, clientCount(1));
	}

	@Test
	void nothingIsSentToViewersOfAnotherStorage() {
		viewers(backpackWith(omegaStack()));
		Host.SERVER.overworld().tickTime();
		putIntoCrafting(4);
		// The viewer watches a different backpack, so the client copy never receives a revision.
		assertEquals(-1, revision(clientBackpack));
	}

	@Test
	void clientIgnoresOtherWindowsNullTagsAndSlotsWithoutOmega() {
		viewers(backpack);
		CompoundTag revisionOnly = new CompoundTag();
		revisionOnly.putInt("revision", 9);
		for (SyncOmegaSubUpgradesPayload ignored : new SyncOmegaSubUpgradesPayload[] {
				new SyncOmegaSubUpgradesPayload(WINDOW + 1, 0, revisionOnly), new SyncOmegaSubUpgradesPayload(WINDOW, 0, null), new SyncOmegaSubUpgradesPayload(WINDOW, 1, revisionOnly)}) {
			SyncOmegaSubUpgradesPayload.handlePayload(ignored, () -> clientPlayer);
		}
		assertEquals(-1, revision(clientBackpack));

		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		SyncOmegaSubUpgradesPayload.STREAM_CODEC.encode(buf, new SyncOmegaSubUpgradesPayload(WINDOW, 0, null));
		// Null data comes back out of the stream codec as null.
		assertNull(SyncOmegaSubUpgradesPayload.STREAM_CODEC.decode(buf).data());

		SubUpgradeContents before = omegaStackIn(clientBackpack).get(ModDataComponents.SUB_UPGRADES.get());
		SyncOmegaSubUpgradesPayload.handlePayload(new SyncOmegaSubUpgradesPayload(WINDOW, 0, revisionOnly), () -> clientPlayer);
		assertEquals(9, revision(clientBackpack));
		// A tag holding only a revision updates the revision and leaves the sub-upgrade contents
		// as the same instance.
		assertSame(before, omegaStackIn(clientBackpack).get(ModDataComponents.SUB_UPGRADES.get()));
	}
}
