// Stand-in for Minecraft's CustomData: a free-form compound tag kept on a stack.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class CustomData {
	/**
	 * A tag that is not a compound throws ClassCastException here, where Minecraft's codec gives a
	 * decode error.
	 */
	public static final Codec<CustomData> CODEC = Codec.of(CustomData::copyTag, tag -> of((CompoundTag) tag));
	public static final StreamCodec<ByteBuf, CustomData> STREAM_CODEC = StreamCodec.of((buf, data) -> ByteBufCodecs.COMPOUND_TAG.encode(buf, data.tag),
			buf -> new CustomData(ByteBufCodecs.COMPOUND_TAG.decode(buf)));

	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	public static CustomData of(CompoundTag tag) {
		return new CustomData(tag.copy());
	}

	public CompoundTag copyTag() {
		return tag.copy();
	}
}
