/*
 * Exercises the Omega item's rules for entering and leaving a backpack's upgrade slots. Adding it
 * is refused while any constituent upgrade already sits in the backpack. Removing it is refused
 * while a stored sub-upgrade still holds items, whether they sit in the sub-upgrade component or
 * in the older custom-data list.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.backpackWith;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;

/** Job 2: the Omega item's conflicts and removal rule. */
class ItemRulesTest {
	static {
		// This runs before the static OMEGA field below is read, because static initializers run
		// in textual order, so the mod is loaded first.
		Host.start();
	}

	private static final CraftingUpgradeOmegaTierItem OMEGA = ModItems.CRAFTING_UPGRADE_OMEGA_TIER.get();

	private static ItemStack craftingWithItem() {
		ItemStack crafting = ConstituentUpgrade.CRAFTING.createDefaultStack();
		// Gives the crafting upgrade a non-empty container, so removal has something to refuse.
		crafting.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Host.backpackItem()))));
		return crafting;
	}

	/**
	 * Puts the Omega stack into upgrade slot 0 of a new backpack and asks whether it may be
	 * removed, either on the server thread or on the caller's. The boolean passed is the inverse
	 * of onServer. A one-element array carries the result out of the lambda, since a lambda cannot
	 * assign a local variable.
	 */
	private static UpgradeSlotChangeResult removal(ItemStack omegaStack, boolean onServer) {
		IStorageWrapper storage = BackpackWrapper.fromStack(backpackWith(omegaStack));
		UpgradeSlotChangeResult[] result = new UpgradeSlotChangeResult[1];
		Runnable check = () -> result[0] = OMEGA.canRemoveUpgradeFrom(storage, !onServer, null);
		if (onServer) {
			Host.onServer(check);
		} else {
			check.run();
		}
		return result[0];
	}

	@Test
	void insertIsRefusedBesideAnyConstituentNamingIt() {
		for (ConstituentUpgrade constituent : ConstituentUpgrade.values()) {
			// Slot 0 stays empty and the constituent sits in slot 1, so the conflict comes from a
			// neighbouring slot.
			IStorageWrapper storage = BackpackWrapper.fromStack(backpackWith(ItemStack.EMPTY, constituent.createDefaultStack()));
			UpgradeSlotChangeResult result = OMEGA.canAddUpgradeTo(storage, omegaStack(), false);
			assertFalse(result.successful(), constituent.name());
			assertEquals("Conflicts with " + constituent.createDefaultStack().getHoverName().getString(), result.errorMessage().getString());
		}
		assertTrue(OMEGA.canAddUpgradeTo(BackpackWrapper.fromStack(backpackWith()), omegaStack(), false).successful());
	}

	@Test
	void removalIsRefusedWhileASubUpgradeHoldsItems() {
		ItemStack withComponent = omegaStack();
		withComponent.set(ModDataComponents.SUB_UPGRADES.get(), new SubUpgradeContents(List.of(ItemStack.EMPTY, craftingWithItem())));
		UpgradeSlotChangeResult refused = removal(withComponent, false);
		assertFalse(refused.successful());
		assertEquals("gui.sophisticatedcore.error.remove.banned_item", refused.errorMessage().getString());

		// The same crafting contents are stored only as a saved tag list under the legacy
		// custom-data key.
		ListTag legacy = new ListTag();
		legacy.add(craftingWithItem().save(Host.SERVER.registryAccess()));
		CompoundTag tag = new CompoundTag();
		tag.put(ConstituentUpgrade.NBT_SUB_UPGRADES, legacy);
		ItemStack withLegacy = omegaStack();
		withLegacy.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		assertFalse(removal(withLegacy, false).successful());

		// A bare Omega stack may be removed both on the server and off it, and so may one holding
		// default contents.
		assertTrue(removal(omegaStack(), true).successful());
		assertTrue(removal(omegaStack(), false).successful());
		ItemStack emptied = omegaStack();
		emptied.set(ModDataComponents.SUB_UPGRADES.get(), SubUpgradeContents.createDefault());
		assertTrue(removal(emptied, false).successful());
	}
}
