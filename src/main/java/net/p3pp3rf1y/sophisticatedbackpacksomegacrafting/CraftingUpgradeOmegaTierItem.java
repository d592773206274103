/*
 * Defines the upgrade item that takes a backpack upgrade slot in place of the bundled constituent
 * upgrades. Its shared upgrade type builds a CraftingUpgradeOmegaTierWrapper for each installed
 * stack. It declares a conflict with every constituent item listed in ConstituentUpgrade. It
 * refuses removal while any Omega wrapper in the same storage still holds items.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

public class CraftingUpgradeOmegaTierItem extends UpgradeItemBase<CraftingUpgradeOmegaTierWrapper> {
	/**
	 * One static type for every stack of this item; the constructor reference is what produces
	 * CraftingUpgradeOmegaTierWrapper instances for it.
	 */
	private static final UpgradeType<CraftingUpgradeOmegaTierWrapper> TYPE = new UpgradeType<>(CraftingUpgradeOmegaTierWrapper::new);

	public CraftingUpgradeOmegaTierItem() {
		// Passes the Sophisticated Backpacks server config's maxUpgradesPerStorage setting to the
		// base class.
		super(Config.SERVER.maxUpgradesPerStorage);
	}

	@Override
	public UpgradeType<CraftingUpgradeOmegaTierWrapper> getType() {
		return TYPE;
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		return ConstituentUpgrade.getConflictDefinitions();
	}

	@Override
	public UpgradeSlotChangeResult canRemoveUpgradeFrom(IStorageWrapper storageWrapper, boolean isClientSide, Player player) {
		// Scans every upgrade slot of the storage, not only this stack's. Any Omega wrapper with
		// stored items makes removal fail with the banned-item error and three empty sets;
		// otherwise the base class decides.
		for (IUpgradeWrapper wrapper : storageWrapper.getUpgradeHandler().getSlotWrappers().values()) {
			if (wrapper instanceof CraftingUpgradeOmegaTierWrapper omegaWrapper && omegaWrapper.hasAnyStoredItems()) {
				return UpgradeSlotChangeResult.fail(TranslationHelper.INSTANCE.translError("remove.banned_item"), Collections.emptySet(), Collections.emptySet(), Collections.emptySet());
			}
		}
		return super.canRemoveUpgradeFrom(storageWrapper, isClientSide, player);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
		// Only this one translated line is added; the base class tooltip is not called.
		tooltipComponents.add(Component.translatable("tooltip.sophisticatedbackpacksomegacrafting.crafting_upgrade_omega_tier"));
	}
}
