/*
 * Server-side listeners route three backpack events to one helper. Equipment changes resolve
 * wrappers from both the old and new stacks, block placement from the placer's hands, and block
 * breaking from the backpack block entity. The helper calls persistNow on each Omega wrapper and
 * only then saves the upgrade handler's inventory.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/**
 * Persists the states of any Omega upgrades when their backpack's equipment
 * slot changes or the backpack block is placed or broken. Each of these events
 * on the server triggers {@link CraftingUpgradeOmegaTierWrapper#persistNow()}
 * for every Omega upgrade in the affected backpack.
 */
@EventBusSubscriber(modid = OmegaCraftingMod.MOD_ID)
public class OmegaBackpackLifecycleHandler {
	private OmegaBackpackLifecycleHandler() {}

	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		// Client copies are skipped; persistence runs on the server only.
		if (event.getEntity().level().isClientSide()) {
			return;
		}
		// Both the stack leaving and the stack entering the slot are handled; empty or
		// non-backpack stacks are filtered out in the helper.
		persistOmegaUpgradesInBackpack(event.getFrom());
		persistOmegaUpgradesInBackpack(event.getTo());
	}

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// Placements not made by a player are ignored.
		if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Player player)) {
			return;
		}

		// Both hands are checked since either may hold the placed backpack; if both hold
		// backpacks, both are persisted.
		ItemStack placed = player.getMainHandItem();
		if (placed.getItem() instanceof BackpackItem) {
			persistOmegaUpgradesInBackpack(placed);
		}
		ItemStack offhand = player.getOffhandItem();
		if (offhand.getItem() instanceof BackpackItem) {
			persistOmegaUpgradesInBackpack(offhand);
		}
	}

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (event.getLevel().isClientSide()) {
			return;
		}
		// Breaks of any block whose entity is not a backpack are ignored.
		if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof BackpackBlockEntity backpackBlockEntity)) {
			return;
		}
		persistOmegaUpgradesInWrapper(backpackBlockEntity.getBackpackWrapper());
	}

	private static void persistOmegaUpgradesInWrapper(IBackpackWrapper wrapper) {
		UpgradeHandler upgradeHandler = wrapper.getUpgradeHandler();
		for (IUpgradeWrapper upgradeWrapper : upgradeHandler.getSlotWrappers().values()) {
			if (upgradeWrapper instanceof CraftingUpgradeOmegaTierWrapper omegaWrapper) {
				omegaWrapper.persistNow();
			}
		}
		// Saved after the loop so the inventory is written once, after every Omega wrapper has
		// persisted.
		upgradeHandler.saveInventory();
	}

	private static void persistOmegaUpgradesInBackpack(ItemStack stack) {
		// Guards BackpackWrapper.fromStack from being called on empty or non-backpack stacks.
		if (stack.isEmpty() || !(stack.getItem() instanceof BackpackItem)) {
			return;
		}
		persistOmegaUpgradesInWrapper(BackpackWrapper.fromStack(stack));
	}
}
