/*
 * Registers three data component types carried by the Omega upgrade stack: the sub-upgrade
 * contents, the active constituent UI index and a revision counter for those contents. Each is
 * marked persistent, so it is saved with the stack, and network-synchronized, so it is sent to
 * clients. None of them exists until register attaches the deferred register to the mod event bus.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
	private ModDataComponents() {}

	/**
	 * Entries added below only become real component types after register(modBus) has run; their
	 * suppliers must not be read before that.
	 */
	private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES = DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, OmegaCraftingMod.MOD_ID);

	/**
	 * Persisted, synced sub-upgrade contents of the Omega upgrade.
	 */
	public static final Supplier<DataComponentType<SubUpgradeContents>> SUB_UPGRADES = DATA_COMPONENT_TYPES.register("sub_upgrades", () ->
			DataComponentType.<SubUpgradeContents>builder()
					.persistent(SubUpgradeContents.CODEC)
					.networkSynchronized(SubUpgradeContents.STREAM_CODEC)
					.build());

	/**
	 * Persisted, synced active constituent UI index.
	 */
	public static final Supplier<DataComponentType<Integer>> ACTIVE_UI_INDEX = DATA_COMPONENT_TYPES.register("active_ui_index", () ->
			DataComponentType.<Integer>builder()
					.persistent(Codec.INT)
					.networkSynchronized(ByteBufCodecs.INT)
					.build());

	/**
	 * Revision counter for {@link #SUB_UPGRADES}.
	 */
	public static final Supplier<DataComponentType<Integer>> SUB_UPGRADES_REVISION = DATA_COMPONENT_TYPES.register("sub_upgrades_revision", () ->
			DataComponentType.<Integer>builder()
					.persistent(Codec.INT)
					.networkSynchronized(ByteBufCodecs.INT)
					.build());

	/**
	 * Must be called while the mod is being constructed, before the bus fires registry events;
	 * OmegaCraftingMod does this first.
	 */
	public static void register(IEventBus modBus) {
		DATA_COMPONENT_TYPES.register(modBus);
	}
}
