// Stand-in for Mojang's Codec: turns a value into an NBT tag and back.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Codec<Integer> INT = of(IntTag::valueOf, tag -> ((IntTag) tag).getAsInt());

	/**
	 * Returns the tag directly and throws on a wrong tag type, unlike Mojang's Codec, which works
	 * through DynamicOps and DataResult.
	 */
	Tag encode(A value);

	A decode(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
		return new Codec<>() {
			@Override
			public Tag encode(A value) {
				return encoder.apply(value);
			}

			@Override
			public A decode(Tag tag) {
				return decoder.apply(tag);
			}
		};
	}

	static <A> Codec<List<A>> list(Codec<A> element) {
		return of(values -> {
			ListTag list = new ListTag();
			values.forEach(value -> list.add(element.encode(value)));
			return list;
		}, tag -> ((ListTag) tag).stream().map(element::decode).toList());
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
	}
}
