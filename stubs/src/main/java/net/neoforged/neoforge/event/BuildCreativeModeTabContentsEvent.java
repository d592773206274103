// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: lets mods add items to a creative tab being built.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
	private final CreativeModeTab tab;

	public BuildCreativeModeTabContentsEvent(CreativeModeTab tab) {
		this.tab = tab;
	}

	public CreativeModeTab getTab() {
		return tab;
	}

	public void accept(Item item) {
		// Duplicates are kept here; NeoForge throws.
		tab.getDisplayItems().add(new ItemStack(item));
	}
}
