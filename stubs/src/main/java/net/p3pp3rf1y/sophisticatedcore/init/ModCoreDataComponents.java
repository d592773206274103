// Stand-in for the backpack mod's data components that hold upgrade inventories.
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCoreDataComponents {
	public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES = DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "sophisticatedcore");
	public static final Supplier<DataComponentType<ItemContainerContents>> LENIENT_CONTAINER = register("lenient_container");
	public static final Supplier<DataComponentType<ItemContainerContents>> COOKING_INVENTORY = register("cooking_inventory");

	private ModCoreDataComponents() {}

	private static Supplier<DataComponentType<ItemContainerContents>> register(String name) {
		return DATA_COMPONENT_TYPES.register(name, () -> DataComponentType.<ItemContainerContents>builder()
				.persistent(ItemContainerContents.CODEC).networkSynchronized(ItemContainerContents.STREAM_CODEC).build());
	}
}
