// Stand-in for Minecraft's DataComponentType: a kind of item data with its save and network codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
	@Nullable
	private final Codec<T> codec;
	private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

	private DataComponentType(@Nullable Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
		this.codec = codec;
		this.streamCodec = streamCodec;
	}

	public static <T> Builder<T> builder() {
		return new Builder<>();
	}

	@Nullable
	public Codec<T> codec() {
		return codec;
	}

	public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
		return streamCodec;
	}

	public static final class Builder<T> {
		@Nullable
		private Codec<T> codec;
		@Nullable
		private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
			this.streamCodec = streamCodec;
			return this;
		}

		public DataComponentType<T> build() {
			// Demands a stream codec, while Minecraft's builder derives one from the persistent
			// codec when none is set.
			return new DataComponentType<>(codec, Objects.requireNonNull(streamCodec, "a component type needs a stream codec"));
		}
	}
}
