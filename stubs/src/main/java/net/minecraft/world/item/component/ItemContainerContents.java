// Stand-in for Minecraft's ItemContainerContents: an unchanging list of stacks kept on a stack.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
	public static final Codec<ItemContainerContents> CODEC = Codec.list(ItemStack.OPTIONAL_CODEC).xmap(ItemContainerContents::fromItems, contents -> contents.items);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of((buf, contents) -> {
		buf.writeInt(contents.items.size());
		contents.items.forEach(stack -> ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack));
	}, buf -> {
		List<ItemStack> items = new ArrayList<>();
		for (int n = buf.readInt(); n > 0; n--) {
			items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
		}
		return new ItemContainerContents(items);
	});

	private final List<ItemStack> items;

	private ItemContainerContents(List<ItemStack> items) {
		this.items = items;
	}

	/**
	 * No size limit is checked here, unlike Minecraft, which rejects more than 256 stacks.
	 */
	public static ItemContainerContents fromItems(List<ItemStack> items) {
		return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
	}

	public Stream<ItemStack> stream() {
		return items.stream().map(ItemStack::copy);
	}

	/**
	 * Target slots beyond the stored stacks keep what they held, while Minecraft sets them to
	 * empty.
	 */
	public void copyInto(NonNullList<ItemStack> target) {
		for (int i = 0; i < Math.min(items.size(), target.size()); i++) {
			target.set(i, items.get(i).copy());
		}
	}
}
