// Stand-in for the backpack mod's stream codec helper: a codec that also carries null.
package net.p3pp3rf1y.sophisticatedcore.util;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class StreamCodecHelper {
	private StreamCodecHelper() {}

	public static <B extends ByteBuf, V> StreamCodec<B, V> ofNullable(StreamCodec<B, V> codec) {
		return StreamCodec.of((buf, value) -> {
			buf.writeBoolean(value != null);
			if (value != null) {
				codec.encode(buf, value);
			}
		}, buf -> buf.readBoolean() ? codec.decode(buf) : null);
	}
}
