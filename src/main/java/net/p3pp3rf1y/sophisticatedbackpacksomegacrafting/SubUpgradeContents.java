/*
 * Holds exactly ConstituentUpgrade.COUNT item stacks, one per constituent upgrade, and converts
 * them to and from saved data (CODEC) and network data (STREAM_CODEC). Both decoders pass through
 * fromOptionalList, which fills missing or empty entries with each constituent's default stack,
 * while the public constructor only pads with EMPTY. get, set and asList all work on the same
 * internal list.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class SubUpgradeContents {
	/**
	 * The saved form is a plain list of any length; decoding normalizes it to COUNT entries with
	 * defaults, and encoding writes the live list.
	 */
	public static final Codec<SubUpgradeContents> CODEC = Codec.list(ItemStack.OPTIONAL_CODEC)
			.xmap(SubUpgradeContents::fromOptionalList, SubUpgradeContents::asOptionalList);

	public static final StreamCodec<RegistryFriendlyByteBuf, SubUpgradeContents> STREAM_CODEC = StreamCodec.of(
			(buf, contents) -> {
				// Writes exactly COUNT stacks with no length prefix, so the reader must decode the
				// same count in the same order.
				for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
					ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, contents.get(i));
				}
			},
			buf -> {
				NonNullList<ItemStack> stacks = NonNullList.withSize(ConstituentUpgrade.COUNT, ItemStack.EMPTY);
				for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
					stacks.set(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
				}
				// Empty stacks received over the network become default stacks here, so a decoded
				// slot is never left empty.
				return fromOptionalList(stacks);
			}
	);

	/**
	 * Always COUNT long; set replaces entries but never changes the length.
	 */
	private final NonNullList<ItemStack> stacks = NonNullList.withSize(ConstituentUpgrade.COUNT, ItemStack.EMPTY);

	public SubUpgradeContents(List<ItemStack> stacks) {
		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			// Copies the first COUNT entries, ignores extras and pads with EMPTY; for example a
			// 2-element list keeps entries 0 and 1 and leaves the rest EMPTY, with no default
			// substitution.
			this.stacks.set(i, i < stacks.size() ? stacks.get(i) : ItemStack.EMPTY);
		}
	}

	private static SubUpgradeContents fromOptionalList(List<ItemStack> stacks) {
		NonNullList<ItemStack> normalized = NonNullList.withSize(ConstituentUpgrade.COUNT, ItemStack.EMPTY);
		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			ItemStack stack = i < stacks.size() ? stacks.get(i) : ItemStack.EMPTY;
			// For an empty input list, every index i gets
			// ConstituentUpgrade.byIndex(i).createDefaultStack().
			normalized.set(i, stack.isEmpty() ? ConstituentUpgrade.byIndex(i).createDefaultStack() : stack);
		}
		return new SubUpgradeContents(normalized);
	}

	private static List<ItemStack> asOptionalList(SubUpgradeContents contents) {
		return contents.asList();
	}

	public static SubUpgradeContents createDefault() {
		return fromOptionalList(List.of());
	}

	public ItemStack get(int index) {
		return stacks.get(index);
	}

	public void set(int index, ItemStack stack) {
		stacks.set(index, stack);
	}

	/**
	 * Returns the internal list itself, so writes through it change these contents.
	 */
	public List<ItemStack> asList() {
		return stacks;
	}
}
