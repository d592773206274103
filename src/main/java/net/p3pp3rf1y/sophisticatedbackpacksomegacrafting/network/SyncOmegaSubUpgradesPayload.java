/*
 * Carries a server-to-client update of an omega crafting upgrade's sub-upgrade data, addressed by
 * menu window id and upgrade slot index. The codec writes two ints and then an optional compound
 * tag. On receipt, the handler checks that the payload still matches the player's open storage
 * menu before it passes the tag to that slot's omega container.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.network;

import io.netty.buffer.ByteBuf;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.CraftingUpgradeOmegaTierContainer;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.OmegaCraftingMod;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.util.StreamCodecHelper;

public record SyncOmegaSubUpgradesPayload(int windowId, int upgradeSlot, @Nullable CompoundTag data) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SyncOmegaSubUpgradesPayload> TYPE =
			new CustomPacketPayload.Type<>(OmegaCraftingMod.id("sync_omega_sub_upgrades"));

	/**
	 * The encoders follow the constructor's parameter order. The nullable wrapper lets the tag be
	 * absent on the wire and decode to null.
	 */
	public static final StreamCodec<ByteBuf, SyncOmegaSubUpgradesPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.INT, SyncOmegaSubUpgradesPayload::windowId,
			ByteBufCodecs.INT, SyncOmegaSubUpgradesPayload::upgradeSlot,
			StreamCodecHelper.ofNullable(ByteBufCodecs.COMPOUND_TAG), SyncOmegaSubUpgradesPayload::data,
			SyncOmegaSubUpgradesPayload::new
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	/**
	 * Drops the update when there is no data, or when the player's open menu is not a storage menu
	 * with the matching window id. That covers a menu that was closed or replaced after the packet
	 * was sent. It also ignores a slot whose container is not an omega-tier crafting container.
	 */
	public static void handlePayload(SyncOmegaSubUpgradesPayload payload, IPayloadContext context) {
		if (payload.data == null) {
			return;
		}

		Player player = context.player();
		if (!(player.containerMenu instanceof StorageContainerMenuBase<?> menu) || menu.containerId != payload.windowId()) {
			return;
		}

		if (menu.getUpgradeContainers().get(payload.upgradeSlot()) instanceof CraftingUpgradeOmegaTierContainer omegaContainer) {
			omegaContainer.applyClientSubUpgradeSync(payload.data());
		}
	}
}
