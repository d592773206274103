// Stand-in for Minecraft's ByteBufCodecs: stream codecs for ints, strings and compound tags.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class ByteBufCodecs {
	public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, text) -> {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// Prefixes a four-byte length, where Minecraft writes a VarInt length and caps it.
		buf.writeInt(bytes.length).writeBytes(bytes);
	}, buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());
	public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of((buf, tag) -> {
		try {
			tag.write(new ByteBufOutputStream(buf));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}, buf -> {
		try {
			return (CompoundTag) Tag.read(Tag.TAG_COMPOUND, new ByteBufInputStream(buf));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	});

	private ByteBufCodecs() {}
}
