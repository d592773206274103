package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;

/**
 * Fixed order of the constituent upgrades that the Omega Crafting Upgrade
 * bundles, by index 0..7. Each entry maps a stable index to the
 * {@link DeferredHolder} of the upstream item it wraps.
 */
public enum ConstituentUpgrade {
	/**
	 * Each index must equal the constant's ordinal, because byIndex returns values()[index];
	 * reordering constants without renumbering breaks that lookup.
	 */
	STONECUTTER(0, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.STONECUTTER_UPGRADE),
	CRAFTING(1, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.CRAFTING_UPGRADE),
	SMITHING(2, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.SMITHING_UPGRADE),
	ANVIL(3, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.ANVIL_UPGRADE),
	ADVANCED_JUKEBOX(4, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.ADVANCED_JUKEBOX_UPGRADE),
	AUTO_BLASTING(5, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.AUTO_BLASTING_UPGRADE),
	AUTO_SMELTING(6, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.AUTO_SMELTING_UPGRADE),
	AUTO_SMOKING(7, net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.AUTO_SMOKING_UPGRADE);

	/**
	 * Derived from values(), so adding a constant extends every 0..COUNT-1 loop, including the one
	 * that builds a sub-container per index.
	 */
	public static final int COUNT = values().length;

	/** NBT tag key for the active constituent UI index. */
	public static final String NBT_ACTIVE_UI_INDEX = "activeUiIndex";
	/** NBT tag key for the sub-upgrade data. */
	public static final String NBT_SUB_UPGRADES = "subUpgrades";

	private final int index;
	private final DeferredHolder<Item, ? extends Item> itemHolder;

	ConstituentUpgrade(int index, DeferredHolder<Item, ? extends Item> itemHolder) {
		this.index = index;
		this.itemHolder = itemHolder;
	}

	public int index() {
		return index;
	}

	public Item getItem() {
		// The holder is resolved on each call, so this must not run before item registration has
		// bound it.
		return itemHolder.get();
	}

	public ItemStack createDefaultStack() {
		return new ItemStack(getItem());
	}

	public static ConstituentUpgrade byIndex(int index) {
		// Valid range is 0..COUNT-1; with the eight constants here, byIndex(8) or byIndex(-1)
		// throws instead of returning null.
		if (index < 0 || index >= COUNT) {
			throw new IllegalArgumentException("Invalid constituent upgrade index: " + index);
		}
		return values()[index];
	}

	/**
	 * Returns the fixed index of the constituent upgrade wrapping {@code item}, or {@code -1} if {@code item} is not a
	 * tracked constituent type.
	 */
	public static int indexOf(Item item) {
		for (ConstituentUpgrade upgrade : values()) {
			if (upgrade.getItem() == item) {
				return upgrade.index();
			}
		}
		return -1;
	}

	public static List<ItemStack> createDisplayStacks() {
		return Arrays.stream(values()).map(ConstituentUpgrade::createDefaultStack).toList();
	}

	public static List<IUpgradeItem.UpgradeConflictDefinition> getConflictDefinitions() {
		// One conflict entry per constituent, each matching only that exact item, so the tooltip
		// can name the specific upgrade that clashes.
		return Arrays.stream(values()).map(upgrade -> new IUpgradeItem.UpgradeConflictDefinition(
			item -> item == upgrade.getItem(),
			0,
			Component.translatable("tooltip.sophisticatedbackpacksomegacrafting.conflicts_with", upgrade.createDefaultStack().getHoverName())))
			.toList();
	}
}
