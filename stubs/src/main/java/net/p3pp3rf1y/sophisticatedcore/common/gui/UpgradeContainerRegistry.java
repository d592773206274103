// Stand-in for the backpack mod's upgrade container registry: container types by upgrade item id.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public final class UpgradeContainerRegistry {
	private static final Map<ResourceLocation, UpgradeContainerType<?, ?>> TYPES = new LinkedHashMap<>();

	private UpgradeContainerRegistry() {}

	public static void register(ResourceLocation upgradeName, UpgradeContainerType<?, ?> containerType) {
		if (TYPES.putIfAbsent(upgradeName, containerType) != null) {
			throw new IllegalStateException("Upgrade container type already registered for " + upgradeName);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Optional<UpgradeContainerBase<?, ?>> instantiateContainer(Player player, int containerId, IUpgradeWrapper wrapper) {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(wrapper.getUpgradeStack().getItem());
		UpgradeContainerType type = id == null ? null : TYPES.get(id);
		return type == null ? Optional.empty() : Optional.of(type.create(player, containerId, wrapper));
	}

	public static Map<ResourceLocation, UpgradeContainerType<?, ?>> getTypes() {
		return Collections.unmodifiableMap(TYPES);
	}
}
