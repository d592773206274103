package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/** The game as the tests drive it: the mod loaded by the stand-in loader as a client, with a server running. */
public final class Host {
	public static final MinecraftServer SERVER = new MinecraftServer();

	static {
		StandInLoader.load(Dist.CLIENT);
		SERVER.start();
	}

	private Host() {}

	/** Loads the mod and starts the server, once. */
	public static void start() {}

	/**
	 * Work run in the server thread group counts as server-side, which the persist, sync and tick
	 * paths require.
	 */
	public static void onServer(Runnable work) {
		SidedThreadGroups.runIn(SidedThreadGroups.SERVER, work);
	}

	public static ItemStack omegaStack() {
		return new ItemStack(ModItems.CRAFTING_UPGRADE_OMEGA_TIER.get());
	}

	public static Item backpackItem() {
		return net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BACKPACK.get();
	}

	/** A backpack whose upgrade slots hold the given upgrades, saved on it. */
	public static ItemStack backpackWith(ItemStack... upgrades) {
		ItemStack backpack = new ItemStack(backpackItem());
		for (int slot = 0; slot < upgrades.length; slot++) {
			handler(backpack).setStackInSlot(slot, upgrades[slot]);
		}
		// Saving writes the slot contents into the backpack stack, so wrappers built later from
		// the same stack read them back.
		handler(backpack).saveInventory();
		return backpack;
	}

	public static UpgradeHandler handler(ItemStack backpack) {
		return BackpackWrapper.fromStack(backpack).getUpgradeHandler();
	}

	public static CraftingUpgradeOmegaTierWrapper omega(ItemStack backpack) {
		// Assumes the Omega upgrade sits in upgrade slot 0, as backpackWith(omegaStack(), ...)
		// places it.
		return (CraftingUpgradeOmegaTierWrapper) handler(backpack).getSlotWrappers().get(0);
	}

	public static ItemStack omegaStackIn(ItemStack backpack) {
		return handler(backpack).getStackInSlot(0);
	}

	public static int revision(ItemStack backpack) {
		// -1 means the Omega stack has never been persisted. A fresh stack reads -1, and after its
		// first server persist it reads 1.
		return omegaStackIn(backpack).getOrDefault(ModDataComponents.SUB_UPGRADES_REVISION.get(), -1);
	}
}
