/*
 * Checks that loading as a dedicated server registers the Omega container type under its id but
 * does not register its client settings tab.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;

/** Runs in a JVM of its own (the game loads mods once), loaded as a dedicated server. */
class DedicatedServerLoadTest {
	@Test
	void dedicatedServerRegistersTheContainerButNoClientTab() {
		StandInLoader.load(Dist.DEDICATED_SERVER);
		// The container type is looked up by the item's path in the mod's namespace.
		assertSame(ModItems.OMEGA_CRAFTING_TYPE, UpgradeContainerRegistry.getTypes().get(ResourceLocation.fromNamespaceAndPath(OmegaCraftingMod.MOD_ID, "crafting_upgrade_omega_tier")));
		// A client load does list this type, so its absence here comes from the server dist.
		assertFalse(UpgradeGuiManager.getTabTypes().contains(ModItems.OMEGA_CRAFTING_TYPE));
	}
}
