// Stand-in for Minecraft's BuiltInRegistries: one Registry per key, found by its location.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);
	/**
	 * Holds plain objects here, where Minecraft's menu registry holds menu types.
	 */
	public static final Registry<Object> MENU = new Registry<>(Registries.MENU);
	/** In the order the loader fires RegisterEvent. */
	public static final List<Registry<?>> ALL = List.of(DATA_COMPONENT_TYPE, ITEM, CREATIVE_MODE_TAB, MENU);

	private BuiltInRegistries() {}

	public static Registry<?> byLocation(ResourceLocation location) {
		return ALL.stream().filter(registry -> registry.key().location().equals(location)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Unknown registry " + location));
	}
}
