// Stand-in for Minecraft's ItemStack: an item, a count and its data components, with save and network forms.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> stack.save(null), tag -> parse(null, tag).orElse(EMPTY));
	/**
	 * Writes plain ints and string ids rather than Minecraft's wire format of var-ints and
	 * registry ids.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		buf.writeInt(stack.isEmpty() ? 0 : stack.count);
		if (!stack.isEmpty()) {
			ByteBufCodecs.STRING_UTF8.encode(buf, id(BuiltInRegistries.ITEM.getKey(stack.item)));
			buf.writeInt(stack.components.size());
			stack.components.forEach((type, value) -> {
				ByteBufCodecs.STRING_UTF8.encode(buf, id(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)));
				encodeValue(buf, type, value);
			});
		}
	}, buf -> {
		int count = buf.readInt();
		if (count <= 0) {
			return EMPTY;
		}
		String itemId = ByteBufCodecs.STRING_UTF8.decode(buf);
		ItemStack stack = new ItemStack(Objects.requireNonNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId)), itemId), count);
		for (int n = buf.readInt(); n > 0; n--) {
			String typeId = ByteBufCodecs.STRING_UTF8.decode(buf);
			DataComponentType<?> type = Objects.requireNonNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(typeId)), typeId);
			stack.components.put(type, type.streamCodec().decode(buf));
		}
		return stack;
	});

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}

	/**
	 * Copying an empty stack gives a new stack here, not ItemStack.EMPTY as Minecraft's copy
	 * returns.
	 */
	public ItemStack copy() {
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public DataComponentPatch getComponentsPatch() {
		return new DataComponentPatch(components);
	}

	public void applyComponents(DataComponentPatch patch) {
		components.putAll(patch.components());
	}

	/**
	 * Ignores any custom name component, unlike Minecraft, which shows a custom name before the
	 * item's own name.
	 */
	public Component getHoverName() {
		return Component.translatable(getItem().getDescriptionId());
	}

	public Tag save(RegistryAccess registries) {
		CompoundTag tag = new CompoundTag();
		// An empty stack saves as an empty compound here, while Minecraft's save throws on an
		// empty stack and leaves that case to saveOptional.
		if (isEmpty()) {
			return tag;
		}
		tag.putString("id", id(BuiltInRegistries.ITEM.getKey(item)));
		tag.putInt("count", count);
		CompoundTag saved = new CompoundTag();
		components.forEach((type, value) -> {
			ResourceLocation typeId = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
			if (type.codec() != null && typeId != null) {
				saved.put(typeId.toString(), encodeValue(type, value));
			}
		});
		tag.put("components", saved);
		return tag;
	}

	public static Optional<ItemStack> parse(RegistryAccess registries, Tag tag) {
		if (!(tag instanceof CompoundTag compound) || !compound.contains("id", Tag.TAG_STRING)) {
			return Optional.empty();
		}
		Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(compound.getString("id")));
		if (item == null) {
			return Optional.empty();
		}
		// A missing count reads as 0 and so gives an empty stack, where Minecraft's codec defaults
		// the count to 1.
		ItemStack stack = new ItemStack(item, compound.getInt("count"));
		CompoundTag saved = compound.getCompound("components");
		for (String key : saved.getAllKeys()) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
			if (type != null && type.codec() != null) {
				stack.components.put(type, type.codec().decode(saved.get(key)));
			}
		}
		return Optional.of(stack);
	}

	private static String id(@Nullable ResourceLocation id) {
		return Objects.requireNonNull(id, "unregistered").toString();
	}

	@SuppressWarnings("unchecked")
	private static <T> Tag encodeValue(DataComponentType<T> type, Object value) {
		return type.codec().encode((T) value);
	}

	@SuppressWarnings("unchecked")
	private static <T> void encodeValue(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
		type.streamCodec().encode(buf, (T) value);
	}
}
