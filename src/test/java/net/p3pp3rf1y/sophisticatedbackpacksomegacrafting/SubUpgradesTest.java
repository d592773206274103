/*
 * Tests how the Omega wrapper keeps its eight sub-upgrades in the Omega stack. A change triggers a
 * save with a revision bump and a custom-data backup. The older custom-data list is migrated when
 * registry access exists. Loose constituents in the backpack's slots are absorbed, auto-cooking
 * sub-upgrades tick on the server, and enabled virtual wrappers appear in the handler's cached
 * lookups. The contents codecs and the constituent index lookups are checked at the end.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.backpackWith;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omega;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStack;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStackIn;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.onServer;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.revision;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.CookingLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

/** Jobs 3, 4 and 5: sub-upgrades persist in the Omega stack, tick on the server and show in storage lookups. */
class SubUpgradesTest {
	static {
		// Loads the mod and starts the shared server before any test here.
		Host.start();
	}

	/**
	 * Backpack items serve as filler content; their counts show which stack ended up where.
	 */
	private static ItemStack item(int count) {
		return new ItemStack(Host.backpackItem(), count);
	}

	/**
	 * Returns the sub-upgrade at this index as saved on the Omega stack in upgrade slot 0.
	 */
	private static ItemStack sub(ItemStack backpack, int index) {
		return omegaStackIn(backpack).get(ModDataComponents.SUB_UPGRADES.get()).get(index);
	}

	private static boolean holds(ItemStack upgrade, int count) {
		return holds(upgrade, DataComponents.CONTAINER, count);
	}

	/**
	 * True when the stack has that container component and any entry in it has exactly this count;
	 * a missing component gives false.
	 */
	private static boolean holds(ItemStack upgrade, DataComponentType<ItemContainerContents> type, int count) {
		ItemContainerContents contents = upgrade.get(type);
		return contents != null && contents.stream().anyMatch(stack -> stack.getCount() == count);
	}

	@Test
	void itemPutIntoSubUpgradeIsSavedIntoTheOmegaStack() {
		ItemStack backpack = backpackWith(omegaStack());
		onServer(() -> {
			// Index 1 holds the crafting upgrade, and its virtual wrapper is built on demand.
			CraftingUpgradeWrapper crafting = (CraftingUpgradeWrapper) omega(backpack).getOrCreateVirtualWrapper(1);
			int before = revision(backpack);
			crafting.getInventory().setStackInSlot(0, item(3));
			// One inventory change causes exactly one save.
			assertEquals(before + 1, revision(backpack));
			omega(backpack).setActiveUiIndex(2);
		});
		assertTrue(holds(sub(backpack, 1), 3));
		// Besides the component, each save writes a custom-data copy holding the eight-entry list
		// and the active index.
		CompoundTag backup = omegaStackIn(backpack).get(DataComponents.CUSTOM_DATA).copyTag();
		assertEquals(8, backup.getList(ConstituentUpgrade.NBT_SUB_UPGRADES, 10).size());
		assertEquals(2, backup.getInt(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX));
		// The wrapper works on the very stack in the handler slot.
		assertSame(omegaStackIn(backpack), omega(backpack).getUpgradeStack());
	}

	/**
	 * Builds an Omega stack in the older format: eight saved constituent stacks in custom data,
	 * with the crafting one at index 1 holding count items, and active index 3.
	 */
	private static ItemStack legacyOmegaStack(int count) {
		ItemStack crafting = ConstituentUpgrade.CRAFTING.createDefaultStack();
		crafting.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(item(count))));
		ListTag list = new ListTag();
		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			// Saving stacks to tags needs the server's registry access.
			list.add((i == 1 ? crafting : ConstituentUpgrade.byIndex(i).createDefaultStack()).save(Host.SERVER.registryAccess()));
		}
		CompoundTag tag = new CompoundTag();
		tag.put(ConstituentUpgrade.NBT_SUB_UPGRADES, list);
		tag.putInt(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX, 3);
		ItemStack stack = omegaStack();
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		return stack;
	}

	@Test
	void legacyCustomDataIsMigratedAndNeedsRegistryAccess() {
		ItemStack backpack = backpackWith(legacyOmegaStack(5));
		// Reading any virtual stack triggers the migration into the component.
		onServer(() -> omega(backpack).getVirtualUpgradeStack(0));
		assertTrue(holds(sub(backpack, 1), 5));
		assertEquals(3, omega(backpack).getActiveUiIndex());

		ItemStack offline = backpackWith(legacyOmegaStack(5));
		// With the server stopped there is no registry access, so the legacy items are not
		// restored. The finally block restarts the server for the tests that follow.
		Host.SERVER.stop();
		try {
			onServer(() -> omega(offline).getVirtualUpgradeStack(0));
		} finally {
			Host.SERVER.start();
		}
		assertFalse(holds(sub(offline, 1), 5));
	}

	@Test
	void looseConstituentsAreMovedInOnAddedAndOnTick() {
		// Runs once through onAdded and once through a server tick; both must absorb the loose
		// upgrades.
		for (boolean byTick : new boolean[] {false, true}) {
			ItemStack jukebox = ConstituentUpgrade.ADVANCED_JUKEBOX.createDefaultStack();
			// The jukebox keeps its items in the lenient container component rather than the plain
			// one.
			jukebox.set(ModCoreDataComponents.LENIENT_CONTAINER.get(), ItemContainerContents.fromItems(List.of(item(5))));
			ItemStack crafting = ConstituentUpgrade.CRAFTING.createDefaultStack();
			crafting.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(item(7))));
			ItemStack backpack = backpackWith(omegaStack(), jukebox, crafting);
			onServer(() -> {
				if (byTick) {
					omega(backpack).tick(null, Host.SERVER.overworld(), BlockPos.ZERO);
				} else {
					omega(backpack).onAdded();
				}
			});
			// Upgrade slots 1 and 2 end up empty, and their items reach sub-upgrade 1 (crafting)
			// and sub-upgrade 4 (advanced jukebox).
			assertTrue(Host.handler(backpack).getStackInSlot(1).isEmpty());
			assertTrue(Host.handler(backpack).getStackInSlot(2).isEmpty());
			assertTrue(holds(sub(backpack, 1), 7));
			assertTrue(holds(sub(backpack, 4), ModCoreDataComponents.LENIENT_CONTAINER.get(), 5));
		}
	}

	@Test
	void onlyTheServerSavesOrChangesTheActiveIndex() {
		ItemStack backpack = backpackWith(omegaStack());
		onServer(() -> omega(backpack).setActiveUiIndex(4));
		int revision = revision(backpack);
		// From the test thread, both this index change and the save below are ignored.
		omega(backpack).setActiveUiIndex(6);
		omega(backpack).persistNow();
		assertEquals(4, omega(backpack).getActiveUiIndex());
		assertEquals(revision, revision(backpack));
		onServer(() -> omega(backpack).persistNow());
		assertEquals(revision + 1, revision(backpack));
	}

	@Test
	void serverTickCooksInTheAutoCookingSubUpgradesAndAClientTickDoesNot() {
		ItemStack backpack = backpackWith(omegaStack());
		onServer(() -> {
			// Indices 5 to 7 hold auto-cooking sub-upgrades, and each gets two items in cooking
			// slot 0.
			for (int index = 5; index < 8; index++) {
				((AutoCookingUpgradeWrapper) omega(backpack).getOrCreateVirtualWrapper(index)).getCookingLogic().getCookingInventory().setStackInSlot(0, item(2));
			}
			// One tick in a client-side level comes first, then COOK_TIME server ticks follow.
			omega(backpack).tick(null, new Level(true), BlockPos.ZERO);
			for (int i = 0; i < CookingLogic.COOK_TIME; i++) {
				omega(backpack).tick(null, Host.SERVER.overworld(), BlockPos.ZERO);
			}
		});
		for (int index = 5; index < 8; index++) {
			CookingLogic logic = ((AutoCookingUpgradeWrapper) omega(backpack).getOrCreateVirtualWrapper(index)).getCookingLogic();
			// Exactly one item has reached slot 2 of each cooking inventory.
			assertEquals(1, logic.getCookingInventory().getStackInSlot(2).getCount(), "index " + index);
		}
	}

	@Test
	void storageLookupsAddEnabledVirtualSubUpgradesAndCacheUntilCleared() {
		ItemStack backpack = backpackWith(omegaStack());
		UpgradeHandler handler = Host.handler(backpack);
		CraftingUpgradeWrapper crafting = (CraftingUpgradeWrapper) omega(backpack).getOrCreateVirtualWrapper(1);
		// The virtual crafting wrapper is found through the handler, although no upgrade slot
		// holds a crafting upgrade.
		List<CraftingUpgradeWrapper> found = handler.getWrappersThatImplement(CraftingUpgradeWrapper.class);
		assertEquals(List.of(crafting), found);
		assertEquals(List.of(omega(backpack)), handler.getWrappersThatImplement(CraftingUpgradeOmegaTierWrapper.class));
		// Main-storage lookups leave virtual sub-upgrades out.
		assertTrue(handler.getWrappersThatImplementFromMainStorage(CraftingUpgradeWrapper.class).isEmpty());

		((UpgradeWrapperBase<?, ?>) crafting).setEnabled(false);
		// Disabling the wrapper changes nothing until the cache is cleared, so the same list
		// instance comes back.
		assertSame(found, handler.getWrappersThatImplement(CraftingUpgradeWrapper.class));
		handler.clearCache();
		assertNotSame(found, handler.getWrappersThatImplement(CraftingUpgradeWrapper.class));
		// After the cache is cleared, the disabled wrapper is left out.
		assertTrue(handler.getWrappersThatImplement(CraftingUpgradeWrapper.class).isEmpty());
	}

	@Test
	void subUpgradeContentsAlwaysHoldEightStacks() {
		// Shorter lists are padded with empty stacks up to eight entries, and longer ones are cut
		// to eight.
		SubUpgradeContents padded = new SubUpgradeContents(List.of(item(1)));
		assertEquals(8, padded.asList().size());
		assertTrue(padded.get(7).isEmpty());
		List<ItemStack> nine = java.util.Collections.nCopies(9, item(1));
		assertEquals(8, new SubUpgradeContents(nine).asList().size());

		// Decoding an empty tag list yields the default constituent stack at every index, unlike
		// the empty padding above.
		SubUpgradeContents decoded = SubUpgradeContents.CODEC.decode(new ListTag());
		for (int i = 0; i < 8; i++) {
			assertSame(ConstituentUpgrade.byIndex(i).getItem(), decoded.get(i).getItem());
		}
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		decoded.get(1).set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(item(4))));
		// A network round trip keeps the contents at index 1 and the item at index 7.
		SubUpgradeContents.STREAM_CODEC.encode(buf, decoded);
		SubUpgradeContents received = SubUpgradeContents.STREAM_CODEC.decode(buf);
		assertTrue(holds(received.get(1), 4));
		assertSame(ConstituentUpgrade.AUTO_SMOKING.getItem(), received.get(7).getItem());
	}

	@Test
	void constituentLookupsAndVirtualWrappersRefuseWhatIsNotAConstituent() {
		// Valid indices run from 0 to 7.
		assertThrows(IllegalArgumentException.class, () -> ConstituentUpgrade.byIndex(8));
		assertThrows(IllegalArgumentException.class, () -> ConstituentUpgrade.byIndex(-1));
		// A non-constituent item has index -1, and the advanced jukebox has index 4.
		assertEquals(-1, ConstituentUpgrade.indexOf(Host.backpackItem()));
		assertEquals(4, ConstituentUpgrade.indexOf(ConstituentUpgrade.ADVANCED_JUKEBOX.getItem()));

		ItemStack stack = omegaStack();
		// Index 0 then holds a backpack item rather than its constituent, so building that virtual
		// wrapper throws.
		stack.set(ModDataComponents.SUB_UPGRADES.get(), new SubUpgradeContents(List.of(item(1))));
		ItemStack backpack = backpackWith(stack);
		assertThrows(IllegalStateException.class, () -> omega(backpack).getOrCreateVirtualWrapper(0));
	}
}
